// Stand-in for the Google Maps SDK: the camera-update factory's delegate, set when a map is created.
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;

public final class CameraUpdateFactory {
    public static ICameraUpdateFactoryDelegate delegate;
}
