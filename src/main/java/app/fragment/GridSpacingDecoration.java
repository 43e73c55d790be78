/*
 * Adds spacing below RecyclerView items, and also splits it between the columns when the owner's
 * grid has two spans.
 */
package app.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	public final MuseumArtListFragment owner;
	public final int spacing;

	public GridSpacingDecoration(MuseumArtListFragment owner, int spacing) {
		this.owner = owner;
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		GridLayoutManager layoutManager = owner.layoutManager;
		// The layout manager is read from the owner on each call, so a new span count applies on
		// the next layout.
		if (layoutManager != null && layoutManager.getSpanCount() == 2) {
			int pos = parent.getChildAdapterPosition(view);
			// With spacing 20, even positions get right 10 and odd ones left 10, giving 20 between
			// columns; both get bottom 20.
			if (pos % 2 == 0)
				outRect.set(0, 0, spacing / 2, spacing);
			else
				outRect.set(spacing / 2, 0, 0, spacing);
		} else {
			outRect.bottom = spacing;
		}
	}
}
