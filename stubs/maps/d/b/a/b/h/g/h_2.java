// Stand-in for the Google Maps SDK: the proxy to the camera-update factory (call 9: position and zoom).
package d.b.a.b.h.g;

import android.os.IBinder;

public class h_2 extends d.b.a.b.g.e.a implements a {
    public h_2(IBinder remote) {
        super(remote);
    }
}
