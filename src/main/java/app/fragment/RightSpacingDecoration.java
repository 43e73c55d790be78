/*
 * Adds the same right-hand gap, in pixels as given by the caller, after every item of the
 * RecyclerView it decorates; the fragment argument is not kept.
 */
package app.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Right spacing decoration */
public class RightSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public RightSpacingDecoration(FavoriteFragment fragment, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = spacing;
    }
}
