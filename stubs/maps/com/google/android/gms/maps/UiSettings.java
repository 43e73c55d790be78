// Stand-in for the Google Maps SDK: the map's UI settings; the plain map view has no controls to switch.
package com.google.android.gms.maps;

public class UiSettings {
    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
