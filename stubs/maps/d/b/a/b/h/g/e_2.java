// Stand-in for the Google Maps SDK: the map fragment's delegate.
package d.b.a.b.h.g;

public interface e_2 {
}
