// Stand-in for the Google Maps SDK: the camera-update factory.
package d.b.a.b.h.g;

public interface a {
}
