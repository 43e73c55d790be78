// Stand-in for the Google Maps SDK: the map fragment; its map view is a plain view, no tiles.
package d.b.a.b.h;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import d.b.a.b.h.g.h_2;

import java.util.ArrayList;
import java.util.List;

public class e_2 extends Fragment {
    public final b a_4 = new b();

    /** Creates the map, with the camera-update factory, and hands it to the waiting callbacks. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        d.b.a.b.d.m.e_2.f_3 = new h_2(new Binder() {
            // Call 9: a camera update to the given position and zoom.
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 9) return false;
                LatLng target = data.readInt() != 0 ? LatLng.CREATOR.createFromParcel(data) : null;
                reply.writeNoException();
                reply.writeStrongBinder(new d.b.a.b.h.a.b(target, data.readFloat()));
                return true;
            }
        });
        a delegate = new a(new d.b.a.b.h.a());
        a_4.a = delegate;
        for (c_2 callback : a_4.h) delegate.a(callback);
        a_4.h.clear();
        return new FrameLayout(inflater.getContext());
    }

    /** The map delegate once the map exists, and the callbacks waiting for it. */
    public static class b {
        public d.b.a.b.h.g.e_2 a;
        public final List<c_2> h = new ArrayList<>();
    }

    /** The map delegate: hands its map to a callback. */
    public static class a implements d.b.a.b.h.g.e_2 {
        private final d.b.a.b.h.a b;

        a(d.b.a.b.h.a map) {
            b = map;
        }

        public void a(c_2 callback) {
            callback.a(b);
        }
    }
}
