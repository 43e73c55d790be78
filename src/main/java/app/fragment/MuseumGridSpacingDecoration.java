/*
 * Spaces the items of the museum tab's RecyclerView, reading the host fragment's layout manager on
 * every call.
 */
package app.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Grid spacing decoration for Museum tab */
public class MuseumGridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final MuseumTabFragment host;
    public final int spacing;

    public MuseumGridSpacingDecoration(MuseumTabFragment host, int spacing) {
        this.host = host;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager = host.layoutManager;
        // With two columns, even adapter positions sit in the left column and odd ones in the
        // right. Each gets half the spacing toward the other column, so the gap adds up to
        // spacing: with spacing 16, item 0 gets 8 on its right, item 1 gets 8 on its left, and
        // both get 16 below.
        if (layoutManager != null && layoutManager.getSpanCount() == 2) {
            int position = parent.getChildAdapterPosition(view);
            if (position % 2 == 0) {
                outRect.set(0, 0, spacing / 2, spacing);
            } else {
                outRect.set(spacing / 2, 0, 0, spacing);
            }
        } else {
            // Any other span count, or a null layout manager, gets bottom spacing only.
            outRect.bottom = spacing;
        }
    }
}
