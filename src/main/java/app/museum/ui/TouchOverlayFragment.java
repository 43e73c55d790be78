/*
 * Extends the map fragment by laying a transparent full-size layer over the map view it creates.
 * That layer reports every touch down and up to the listener and then passes the event on
 * unchanged, so the map still receives its gestures. MapUtils uses the listener to stop an
 * enclosing ScrollView from intercepting touches.
 */
package app.museum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class TouchOverlayFragment extends SupportMapFragment {

    public interface TouchListener {
        void onTouch();
    }

    /**
     * Must be assigned before the first touch, because dispatchTouchEvent calls it without
     * checking for null.
     */
    public TouchListener listener;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);

        // Added last to the map's view group, so it sits on top and is offered each touch before
        // the map.
        FrameLayout frameLayout = new TouchInterceptLayout(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The layer covers the whole map view; it only observes events.
        if (view != null)
            ((ViewGroup) view).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // getAction is compared whole, so only single-pointer down and up trigger the
            // listener; moves do not.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                listener.onTouch();
            }

            // A childless, non-clickable FrameLayout returns false here, so the event falls
            // through to the map beneath.
            return super.dispatchTouchEvent(event);
        }
    }
}
