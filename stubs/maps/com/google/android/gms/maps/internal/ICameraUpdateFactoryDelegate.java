// Stand-in for the Google Maps SDK: the camera-update factory.
package com.google.android.gms.maps.internal;

public interface ICameraUpdateFactoryDelegate {
}
