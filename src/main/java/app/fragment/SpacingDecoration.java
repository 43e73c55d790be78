/*
 * Adds a fixed right-side gap in pixels after items of a RecyclerView; ArtListFragment uses it on
 * the museum strip.
 */
package app.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingDecoration(ArtListFragment artListFragment, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the right edge is set, so the last item gets the gap too.
        outRect.right = spacing;
    }

}
