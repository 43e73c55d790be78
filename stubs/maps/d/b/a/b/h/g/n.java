// Stand-in for the Google Maps SDK: the proxy to a map (call 4: move the camera).
package d.b.a.b.h.g;

import android.os.IBinder;

public class n extends d.b.a.b.g.e.a {
    public n(IBinder remote) {
        super(remote);
    }
}
