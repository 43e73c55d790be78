/*
 * Formats distances in metres as short text, applies three UI settings to a map, and attaches a
 * map fragment inside a scrolling container after a one-second delay. The attach step queues or
 * registers the map-ready callback, puts the fragment into the container, and wires the fragment's
 * touch listener to the enclosing ScrollView.
 */
package app.dradezo.helper;

import android.util.Log;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;

import app.museum.ui.TouchOverlayFragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;

import java.text.DecimalFormat;

public class MapUtils {
    /**
     * Shared by every formatDistance call; its pattern is re-applied on each call, so the pattern
     * left by an earlier call has no effect.
     */
    public static DecimalFormat distanceFormat = new DecimalFormat();

    public static String formatDistance(float distance) {
        StringBuilder sb = new StringBuilder();
        // Below one kilometre the fraction is truncated, not rounded: 999.9 gives "999m".
        if (distance < 1000.0f) {
            sb.append((int) distance);
            sb.append("m");
        } else {
            // From 1 km up to 100 km one decimal is kept: 1500 gives "1.5km". Digits and
            // separators follow the default locale.
            if (distance < 100000.0f) {
                distanceFormat.applyPattern("#,##0.0");
            } else {
                // From 100 km up only whole kilometres are shown: 1234567 gives "1,235km".
                distanceFormat.applyPattern("#,##0");
            }
            sb.append(distanceFormat.format(distance / 1000.0f));
            sb.append("km");
        }
        return sb.toString();
    }

    /**
     * A null map is ignored; ableCustomLocation goes to the first settings call and the other two
     * get fixed false and true values.
     */
    public static void configureMap(GoogleMap map, boolean ableCustomLocation) {
        if (map == null) return;
        try {
            map.getUiSettings().c(ableCustomLocation);
            map.getUiSettings().b(false);
            map.getUiSettings().a(true);
        } catch (SecurityException e) {
            // A SecurityException from the settings calls is logged and swallowed, so the method
            // never throws it.
            Log.d("<<< tengoAG >>>", e.toString(), e);
        }
    }

    /**
     * 1초 뒤에 지도 fragment를 붙이고 지도 콜백을 등록한다.
     */
    public static void attachMapAsync(FragmentManager fragmentManager, int containerViewId, ScrollView scrollView, OnMapReadyCallback callback) {
        // Any missing argument, or a zero container id, skips the whole attach without error.
        if (fragmentManager == null || containerViewId == 0 || scrollView == null) {
            return;
        }
        // View.postDelayed runs the task on the UI thread after 1000 ms, which the main-thread
        // precondition below depends on.
        scrollView.postDelayed(() -> {
            try {
                TouchOverlayFragment mapFragment = new TouchOverlayFragment();
                // Throws when not on the main thread; the catch below logs it and no fragment is
                // attached.
                Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
                SupportMapFragment.LifecycleDelegate delegateHolder = mapFragment.lifecycleDelegate;
                IMapFragmentDelegate delegate = delegateHolder.mapDelegate;
                // A ready delegate gets the callback at once; otherwise it waits in the pending
                // list until the delegate exists.
                if (delegate != null) {
                    ((SupportMapFragment.MapFragmentDelegate) delegate).getMapAsync(callback);
                } else {
                    // 지도가 아직 준비되지 않았으면 콜백을 대기 목록에 넣는다.
                    delegateHolder.pendingCallbacks.add(callback);
                }

                // Runs after the callback is registered so the map-ready callback is already in
                // place when the fragment is added.
                DradeZoUtils.replaceFragment(fragmentManager, mapFragment, containerViewId);
                // The overlay calls this listener without a null check on touch down and up, so it
                // must be set before touches arrive; it stops the ScrollView from taking the map's
                // drag gestures.
                mapFragment.listener = () -> scrollView.requestDisallowInterceptTouchEvent(true);
            } catch (Exception e) {
                Log.d("<<< tengoAG >>>", e.toString(), e);
            }
        }, 1000);

    }
}
