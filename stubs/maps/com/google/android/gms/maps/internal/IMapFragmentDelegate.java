// Stand-in for the Google Maps SDK: the map fragment's delegate.
package com.google.android.gms.maps.internal;

public interface IMapFragmentDelegate {
}
