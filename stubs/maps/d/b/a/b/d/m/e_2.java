// Stand-in for the Google Maps SDK: its preconditions, and the camera-update factory set when a map is created.
package d.b.a.b.d.m;

import android.os.Looper;

public final class e_2 {
    public static d.b.a.b.h.g.a f_3;

    public static void b(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T a(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
