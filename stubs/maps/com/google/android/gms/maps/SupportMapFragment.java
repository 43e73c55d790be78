// Stand-in for the Google Maps SDK: the map fragment; its map view is a plain view, no tiles.
package com.google.android.gms.maps;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.internal.CameraUpdateFactoryDelegateProxy;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    public final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();

    /** Creates the map, with the camera-update factory, and hands it to the waiting callbacks. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CameraUpdateFactory.delegate = new CameraUpdateFactoryDelegateProxy(new Binder() {
            // Call 9: a camera update to the given position and zoom.
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 9) return false;
                LatLng target = data.readInt() != 0 ? LatLng.CREATOR.createFromParcel(data) : null;
                reply.writeNoException();
                reply.writeStrongBinder(new GoogleMap.CameraUpdateBinder(target, data.readFloat()));
                return true;
            }
        });
        MapFragmentDelegate delegate = new MapFragmentDelegate(new GoogleMap());
        lifecycleDelegate.mapDelegate = delegate;
        for (OnMapReadyCallback callback : lifecycleDelegate.pendingCallbacks) delegate.getMapAsync(callback);
        lifecycleDelegate.pendingCallbacks.clear();
        return new FrameLayout(inflater.getContext());
    }

    /** The map delegate once the map exists, and the callbacks waiting for it. */
    public static class LifecycleDelegate {
        public IMapFragmentDelegate mapDelegate;
        public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    }

    /** The map delegate: hands its map to a callback. */
    public static class MapFragmentDelegate implements IMapFragmentDelegate {
        private final GoogleMap map;

        MapFragmentDelegate(GoogleMap map) {
            this.map = map;
        }

        public void getMapAsync(OnMapReadyCallback callback) {
            callback.onMapReady(map);
        }
    }
}
