/*
 * Runs once after the tag flex layout of an art row has been laid out. It fixes the layout's
 * height to that of its first label, with width matching the parent, so the wrapping layout shows
 * a single row of tags. It then unregisters itself.
 */
package app.guide.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class TagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ArtSectionAdapter.ArtItemViewHolder holder;

    public TagLayoutListener(ArtSectionAdapter adapter, ArtSectionAdapter.ArtItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        // The first label's measured height after layout serves as the height of one tag row.
        final View frame = holder.tagLayout.getChildAt(0);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frame.getHeight());
        // The new params replace the layout's own, so any earlier margins are dropped.
        holder.tagLayout.setLayoutParams(layoutParams); // 높이 고정

        // Unregistering keeps the height from being reset on every later layout pass.
        holder.tagLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
