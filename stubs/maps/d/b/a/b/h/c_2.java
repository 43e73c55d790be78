// Stand-in for the Google Maps SDK: the map-ready callback.
package d.b.a.b.h;

public interface c_2 {
    void a(a map);
}
