// Stand-in for the Google Maps SDK: marker options.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public LatLng position;
}
