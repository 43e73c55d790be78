// Stand-in for the Google Maps SDK: the wrapper interface over a binder.
package d.b.a.b.e;

import android.os.IBinder;
import android.os.IInterface;

public interface b extends IInterface {
    class a {
        public static b a(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
