// Stand-in for the Google Maps SDK: the map; its markers and camera are kept in public fields.
package d.b.a.b.h;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import d.b.a.b.h.g.n;

import java.util.ArrayList;
import java.util.List;

public final class a {
    /** The map's delegate: call 4 moves the camera to the update it is given. */
    public final n a = new n(new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 4) return false;
            b update = (b) data.readStrongBinder();
            target = update.a;
            zoom = update.b;
            reply.writeNoException();
            return true;
        }
    });
    public final List<d.b.a.b.h.h.c_2> markers = new ArrayList<>();
    public LatLng target;
    public float zoom;
    private final i settings = new i();

    public i a() {
        return settings;
    }

    public void a(d.b.a.b.h.h.c_2 options) {
        markers.add(options);
    }

    /** A camera update: a position and a zoom. */
    static final class b extends Binder {
        final LatLng a;
        final float b;

        b(LatLng target, float zoom) {
            a = target;
            b = zoom;
        }
    }
}
