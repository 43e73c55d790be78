/*
 * Handles "press back twice to exit": the first press shows a toast, and a second press within two
 * seconds finishes the activity.
 */
package app.dradezo.task;

import android.app.Activity;
import android.widget.Toast;

import app.resources.StringIds;

public class BackPressHandler {
    public Activity activity;
    public long lastBackTime = 0;
    public Toast toast = null;

    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    public void handleBack() {
        // The window is 2000 ms; a press at t=5000 lets a press up to t=7000 close the activity.
        long lastClick = lastBackTime + (2 * 1000);
        long currentClick = System.currentTimeMillis();

        if (currentClick > lastClick) {
            lastBackTime = currentClick;
            toast = Toast.makeText(activity, StringIds.msg_press_back_close, Toast.LENGTH_SHORT);
            toast.show();
        } else if (currentClick <= lastClick) {
            activity.finish();

            toast.cancel();
        }
    }
}
