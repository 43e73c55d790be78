/*
 * Extends ScrollView to forward each scroll position change to one optional listener, passing
 * itself along with the new and old offsets so a single listener can serve several views.
 */
package kr.co.prilaro.tengo.dradezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Reports scroll changes to the registered listener.
 */
public class CustomScrollView extends ScrollView {

    /**
     * Holds at most one listener: a later setOnScrollViewListener call replaces it, and setting
     * null stops the notifications.
     */
    public OnScrollViewListener listener;

    public interface OnScrollViewListener {
        void onScrollChanged(CustomScrollView sv, int l, int t, int oldl, int oldt);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // With no listener set, scroll changes are handled by ScrollView alone.
        if(listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.listener = listener;
    }
}
