/*
 * ViewPager whose swipe paging can be switched off: while pagingEnabled is false, both touch hooks
 * return false without reaching ViewPager, so touches are neither intercepted from children nor
 * turn pages.
 */
package kr.co.prilaro.tengo.dradezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SimpleControlViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public SimpleControlViewPager(Context context) {
        super(context);
    }

    public SimpleControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Short-circuit means ViewPager is consulted only when paging is on.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
