package kr.co.prilaro.tengo.dradezo.data;

/**
 * Plain holder; fields are public, so the accessors are optional.
 */
public class ServerData {

    public long getTime() {
        return time;
    }
    public long time;


    public String getSource() {
        return source;
    }
    public String source;


    public void setTime(long time) {
        this.time = time;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
