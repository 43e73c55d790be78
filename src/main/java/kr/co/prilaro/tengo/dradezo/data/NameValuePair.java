package kr.co.prilaro.tengo.dradezo.data;

/**
 * One named string value of a request; the value may be null.
 */
public class NameValuePair {

	public String name;
	public String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
