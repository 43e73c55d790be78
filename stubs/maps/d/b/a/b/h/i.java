// Stand-in for the Google Maps SDK: the map's UI settings; the plain map view has no controls to switch.
package d.b.a.b.h;

public class i {
    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
