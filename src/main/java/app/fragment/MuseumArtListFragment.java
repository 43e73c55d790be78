/*
 * Lists one museum's artworks in a RecyclerView that switches between one and two columns, loading
 * them off the main thread. onCreateView reads the museum from the arguments, sets up the list,
 * restores the shared view mode and starts LoadArtsTask, whose result becomes adapter.items.
 * Clicks from rows and their buttons come back to onClick, which opens the art pages, toggles a
 * favourite or plays a work through MainActivity. The chosen layout is kept in the static
 * MainActivity.artViewMode, so a new instance opens in the last mode.
 */
package app.fragment;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.LayoutMode;
import app.guide.adapter.ArtAdapter;
import app.dradezo.helper.DradeZoUtils;
import app.callback.VoidCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

public class MuseumArtListFragment extends Fragment
		implements View.OnClickListener, VoidCallback {

	public View progressView;
	public RecyclerView recyclerView;
	public GridLayoutManager layoutManager;
	public ArtAdapter adapter;

	public MuseumData museum;
	public LayoutMode viewMode;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.item_art) {
			// Row views carry their position as an Integer tag; the favourite and play buttons
			// carry their ArtData.
			int pos = (int) view.getTag();
			// items is null until loading finishes, or after a load that returned null, so taps
			// then do nothing.
			if (adapter.items != null && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).showArtPages(museum, adapter.items, pos, this);
			}
		} else if (view.getId() == R.id.btn_favorite) {
			ArtData art = (ArtData) view.getTag();
			if (art != null) {
				// The selected state flips only when the stored favourite list was actually
				// changed, so the button keeps matching what is saved.
				if (view.isSelected()) {
					if (DradeZoUtils.removeArtIds(view.getContext(), new String[]{art.getA_id()}))
						view.setSelected(false);
				} else {
					if (DradeZoUtils.addArtId(view.getContext(), art.getA_id()))
						view.setSelected(true);
				}
			}
		} else if (view.getId() == R.id.btn_play) {
			ArtData art = (ArtData) view.getTag();
			if (art != null && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).playArt(adapter.items, art);
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			museum = args.getParcelable("extra_content");
		}

		View layout = inflater.inflate(R.layout.fragment_museum_artlist, container, false);
		progressView = layout.findViewById(R.id.progress);
		recyclerView = layout.findViewById(R.id.recycler_view);
		recyclerView.setAdapter(adapter = new ArtAdapter(getActivity(), this));
		// Starts with one column; setViewMode sets two for Grid.
		layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// 18.5 dp, truncated: at density 3 this is 55 px.
		int decoSpacing = (int) (18.5f * getResources().getDisplayMetrics().density);
		recyclerView.addItemDecoration(new GridSpacingDecoration(this, decoSpacing));

		// Must run after recyclerView and layoutManager are set, because setViewMode does nothing
		// while recyclerView is null. It restores the mode last stored in
		// MainActivity.artViewMode.
		setViewMode(MainActivity.artViewMode);

		// The museum id is the search key, and no decoration is passed.
		new LoadArtsTask(this, progressView, museum.getM_id(), null).execute();
		return layout;
	}

	/**
	 * This fragment is passed as the callback to ArtAdapter and to showArtPages; onDone rebinds
	 * every row.
	 */
	@Override
	public void onDone() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setViewMode(LayoutMode viewMode) {
		// Does nothing before the view exists or when the mode is unchanged, so passing the
		// current mode starts no animation.
		if (recyclerView != null && this.viewMode != viewMode) {
			this.viewMode = viewMode;
			MainActivity.artViewMode = viewMode;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// endTransitions exists from API 23; it stops a transition still running from an
				// earlier switch before a new one starts.
				TransitionManager.endTransitions(recyclerView);
			}
			// Records the current layout so that the span change below is animated.
			TransitionManager.beginDelayedTransition(recyclerView);
			layoutManager.setSpanCount((viewMode == LayoutMode.Grid) ? 2 : 1);
			// Rebinds every row after the column count changes.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows the progress view, searches for artListKey in the background and hands the list to the
	 * fragment's adapter.
	 */
	public static class LoadArtsTask extends AsyncTask<Void, Void, ArrayList<ArtData>> {
		public String artListKey;
		public WeakReference<View> progressRef; // 데이터 로딩 시에만 표시할 프로그레스.
		public MuseumArtListFragment fragment;

		public LoadArtsTask(MuseumArtListFragment fragment, View progressView, String artListKey, GridSpacingDecoration decoration) {
			this.fragment = fragment;
			if (progressView != null) {
				progressRef = new WeakReference<>(progressView);
			}
			this.artListKey = artListKey;
		}

		@Override
		public void onPreExecute() {
			if (progressRef != null && progressRef.get() != null) {
				progressRef.get().setVisibility(View.VISIBLE);
			}
		}

		@Override
		public ArrayList<ArtData> doInBackground(Void... voids) {
			// Runs off the main thread and returns null when the fragment is no longer attached;
			// that null then becomes adapter.items.
			FragmentActivity activity = fragment.getActivity();
			return (activity != null) ?
					DradeZoUtils.searchArts(activity, artListKey, null) :
					null;
		}


		@Override
		public void onPostExecute(ArrayList<ArtData> result) {
			if (progressRef != null && progressRef.get() != null) {
				// INVISIBLE rather than GONE keeps the progress view's space in the layout.
				progressRef.get().setVisibility(View.INVISIBLE);
			}

			fragment.adapter.items = result;
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
