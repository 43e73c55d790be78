// Stand-in for the Google Maps SDK: marker options.
package d.b.a.b.h.h;

import com.google.android.gms.maps.model.LatLng;

public class c_2 {
    public LatLng a_4;
}
