/*
 * Callback with one no-argument method that signals some work has finished.
 */
package app.callback;

public interface VoidCallback {
    void onDone();
}
