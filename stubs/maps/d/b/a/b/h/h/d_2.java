// Stand-in for the Google Maps SDK: the unchecked exception that wraps a RemoteException.
package d.b.a.b.h.h;

import android.os.RemoteException;

public class d_2 extends RuntimeException {
    public d_2(RemoteException e) {
        super(e);
    }
}
