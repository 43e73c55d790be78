// Stand-in for the Google Maps SDK: the map; its markers and camera are kept in public fields.
package com.google.android.gms.maps;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.internal.GoogleMapDelegateProxy;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    /** The map's delegate: call 4 moves the camera to the update it is given. */
    public final GoogleMapDelegateProxy delegate = new GoogleMapDelegateProxy(new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 4) return false;
            CameraUpdateBinder update = (CameraUpdateBinder) data.readStrongBinder();
            target = update.target;
            zoom = update.zoom;
            reply.writeNoException();
            return true;
        }
    });
    public final List<MarkerOptions> markers = new ArrayList<>();
    public LatLng target;
    public float zoom;
    private final UiSettings settings = new UiSettings();

    public UiSettings getUiSettings() {
        return settings;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /** A camera update: a position and a zoom. */
    static final class CameraUpdateBinder extends Binder {
        final LatLng target;
        final float zoom;

        CameraUpdateBinder(LatLng target, float zoom) {
            this.target = target;
            this.zoom = zoom;
        }
    }
}
