/*
 * Shows museums in a RecyclerView with a scrolling row of nation tabs above it that filter the
 * list. onCreateView builds the views, applies the layout mode stored in the static
 * MainActivity.museumViewMode, and gives the adapter coordinates, either cached in DradeZoUtils or
 * from a LocationHelper callback. It then starts NationLoadTask, which loads museums and nation
 * data off the main thread; on completion populateNations rebuilds the tabs and hands the museums
 * to the adapter. Tab clicks set the adapter's nation and re-filter; the view-type button toggles
 * between one and two columns.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.LayoutMode;
import app.guide.adapter.MuseumListAdapter;
import app.dradezo.task.LocationHelper;
import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.NationData;

public class MuseumTabFragment extends BaseFragment implements View.OnClickListener {

	public ViewGroup nationContainer;
	public View progressView;
	public RecyclerView recyclerView;
	public MuseumListAdapter adapter;
	public GridLayoutManager layoutManager;
	public HorizontalScrollView nationScroll;
	public ImageView viewTypeButton;
	/**
	 * Built in onCreateView before any tab exists; createTab applies it to every tab, so tabs must
	 * be created only after onCreateView has run.
	 */
	public ColorStateList tabTextColor;
	/**
	 * Stays null when cached coordinates exist or there is no activity, which is why onDestroy and
	 * onRequestPermissionsResult check it first.
	 */
	public LocationHelper locator;

	// -------------------------------------------------------------------

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_museum, container, false);

		tabTextColor = MuseumUtils.getColorStateList(getActivity(), R.drawable.textcolor_default);

		view.findViewById(R.id.btn_search).setOnClickListener(this);

		viewTypeButton = view.findViewById(R.id.btn_viewtype);
		viewTypeButton.setOnClickListener(this);
		
		nationScroll = view.findViewById(R.id.scroll_nations);
		nationContainer = view.findViewById(R.id.area_nations);
		
		progressView = view.findViewById(R.id.progress);
		
		recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setAdapter(adapter = new MuseumListAdapter(getActivity(), this));
		recyclerView.setLayoutManager(layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false) );
		recyclerView.addItemDecoration(new MuseumGridSpacingDecoration(this, (int)(getResources().getDisplayMetrics().density * 18.5f)));
		applyViewMode(MainActivity.museumViewMode);

		// last known location, only if both coordinates are set
		double[] location;
		// A zero in either coordinate counts as unknown, so latitude 0.0 with longitude 10.0 still
		// triggers a location request.
		if(DradeZoUtils.lastLatitude != 0.0 && DradeZoUtils.lastLongitude != 0.0) {
			location = new double[]{DradeZoUtils.lastLatitude, DradeZoUtils.lastLongitude};
		} else {
			location = null;
		}
		if(location == null) {
			FragmentActivity activity = getActivity();
			if(activity != null) {
				// Stores the fix in DradeZoUtils so later instances take the cached branch,
				// recomputes distances and the filter, then unregisters the helper's listener
				// after handling this fix.
				locator = new LocationHelper(activity, null, (latitude, longitude) -> {
					DradeZoUtils.lastLatitude = latitude;
					DradeZoUtils.lastLongitude = longitude;

					adapter.latitude = latitude;
					adapter.longitude = longitude;
					adapter.updateDistances();
					adapter.applyNationFilter();
					adapter.notifyDataSetChanged();

					LocationManager manager = locator.locationManager;
					if(manager != null) {
						LocationListener listener = locator.locationListener;
						if(listener != null)
							manager.removeUpdates(listener);
					}
				});

				locator.requestLocation();
			}
		} else {
			// No notifyDataSetChanged here; populateNations notifies once the load task has given
			// the adapter its museum list.
			adapter.latitude = location[0];
			adapter.longitude = location[1];
			adapter.updateDistances();
			adapter.applyNationFilter();
		}

        // Started after the adapter has its coordinates, so populateNations can compute distances
        // right away in the cached case.
        new NationLoadTask(this, progressView).execute();
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Covers the case where the location callback never fired and its listener is still
		// registered.
		if(locator != null) {
			LocationManager manager = locator.locationManager;
			if(manager != null) {
				LocationListener listener = locator.locationListener;
				if(listener != null)
					manager.removeUpdates(listener);
			}
		}

		super.onDestroy();
	}

	// -------------------------------------------------------------------

	@Override
	public void refresh() {
		// Only syncs the adapter's mode with the shared static value; the span count is changed
		// solely in applyViewMode.
		if(recyclerView != null)
			recyclerView.startLayoutAnimation();

		if(adapter != null)
			adapter.viewMode = MainActivity.museumViewMode;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_museum: // 박물관 선택
			MuseumData museum = (MuseumData) v.getTag();
			if (museum != null && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).showMuseumInfo(museum);
			}
			break;
		case R.id.btn_search: // 검색 (from 메인)
			if(getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).showSearch();
			}
			break;
		case R.id.btn_viewtype: // 단일화면 ( <-> 더블)
			// Grid becomes Linear and any other value becomes Grid; the static field lets a new
			// fragment instance restore the choice in onCreateView.
			LayoutMode newValue = MainActivity.museumViewMode == LayoutMode.Grid ? LayoutMode.Linear : LayoutMode.Grid;
			MainActivity.museumViewMode = newValue;
			applyViewMode(newValue);			
			break;
		case R.id.tab_button: // 국가탭 선택
			// 1. 선택 대상
			NationData tag = (NationData) v.getTag();
			if(tag != null) {
				// 2. 태그 선정
				for (int i=0; i<nationContainer.getChildCount(); i++) {
					// Matches by nation code rather than by object, taking the first child with an
					// equal code; its index drives selectTab. A child without a tag or code is
					// skipped.
					NationData child = (NationData) nationContainer.getChildAt(i).getTag();
					if(child != null && child.getNationCode() != null &&
							child.getNationCode().equals(tag.getNationCode())) {
						// 3. 선택UI + 목록변경
						selectTab(i);
						// Begun before the adapter changes so the filtered list animates into
						// place.
						TransitionManager.beginDelayedTransition(recyclerView);

						adapter.nation = child;
						adapter.applyNationFilter();
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		}
	}
	
	// -------------------------------------------------------------------
	
	public final void selectTab(int index) {
		// Casts every child to TextView, so the container must hold only tabs made by createTab.
		// The selected flag drives the tab's color state list and background.
		for (int i=0, n=nationContainer.getChildCount(); i<n; i++) {
			TextView v = (TextView) nationContainer.getChildAt(i);
			v.setSelected(
					(i == index)
					);
			v.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	/**
	 * Grid uses two spans and shows the list icon, i.e. the icon for the mode a click would switch
	 * to; Linear uses one span and the grid icon.
	 */
	public final void applyViewMode(LayoutMode mode) {
		int spanCount = 1;
		int resId;
		if(mode == LayoutMode.Grid) { // 상태값이 더블(그리드)이고
			resId = R.drawable.btn_viewtype_list;
			spanCount = 2;
		} else {
			resId = R.drawable.btn_viewtype_grid;
		}

		viewTypeButton.setImageResource(resId);

		// The adapter learns the new mode at once; it is notified again inside the posted block
		// after the span count changes.
		adapter.viewMode = mode;
		adapter.notifyDataSetChanged();

		viewTypeButton.setSelected(mode != LayoutMode.Grid);

		// Copied into an effectively final local so the lambda can capture it.
		int finalSpanCount = spanCount;
		// Posted so the span change runs on a later pass of the main thread rather than in the
		// middle of the current layout.
		recyclerView.post(() -> {
				// 만약 이전 layout의 Transition이 남아있으면 그 Transition이 끝낼 수 있도록 도와준다.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					TransitionManager.endTransitions(recyclerView);

				TransitionManager.beginDelayedTransition(recyclerView);

				layoutManager.setSpanCount(finalSpanCount);

				adapter.notifyDataSetChanged();
		});
	}
	
	// -------------------------------------------------------------------
	@SuppressLint("StaticFieldLeak")
    public static class NationLoadTask extends AsyncTask<Void, Void, NationLoadTask.LoadResult> {

		public class LoadResult {
			public ArrayList<MuseumData> museums;
			public ArrayList<NationData> nations;
		}

		/**
		 * The progress view is held weakly, but owner is a strong reference, which keeps the
		 * fragment alive while the task runs.
		 */
		public WeakReference<View> progressRef;
		public MuseumTabFragment owner;

		public NationLoadTask(MuseumTabFragment owner, View progress) {
			super();
			
			this.owner = owner;
			
			if(progress != null)
				progressRef = new WeakReference<>(progress);
		}
		
		@Override
		public void onPreExecute() {
            if(progressRef != null && progressRef.get() != null)
                progressRef.get().setVisibility(View.VISIBLE);
		}

		@Override
        public LoadResult doInBackground(Void... params) {
            // Reads the fragment's activity from the background thread.
            FragmentActivity activity = owner.getActivity();
            // A detached fragment yields a null result. onPostExecute then shows only the "ALL"
            // tab and sets a null museum list, if the fragment is back by then.
            if(activity == null)
                return null;

            ArrayList<MuseumData> museums = DradeZoUtils.loadMuseums(activity);

            LoadResult result = new LoadResult();

            // museums --------------------------------
            if(museums != null) {
                // A copy of the loaded list; result.museums stays null when loadMuseums returns
                // null.
                result.museums = new ArrayList<>();
                result.museums.addAll(museums);
            }

            // nations ---------------------------------
            if(DradeZoUtils.nationSnapshot == null) {
                // Collects codes in first-appearance order with duplicates skipped; codes A, B, A,
                // C give A, B, C.
                ArrayList<String> nationCodes = new ArrayList<>();
                for(MuseumData item : DradeZoUtils.museums) {
                    String _code = item.getNationCode();
                    if (!nationCodes.contains(_code))
                        nationCodes.add(_code);
                }

                ArrayList<NationData> nations = DradeZoUtils.loadNations(activity);
                if (nations != null) {
                    // If loadNations returns null the snapshot stays null, so the next task tries
                    // again.
                    if (DradeZoUtils.nationSnapshot == null) {
                        DradeZoUtils.nationSnapshot = new ArrayList<>();
                    } else {
                        DradeZoUtils.nationSnapshot.clear();
                    }

                    // Tabs follow the order in which nation codes first appear in
                    // DradeZoUtils.museums, not the order from loadNations. A code with no
                    // matching NationData gets no tab.
                    for (String nationCode : nationCodes) {
                        for (NationData nation : nations) {
                            if (nationCode.equals(nation.getNationCode())) {
                                DradeZoUtils.nationSnapshot.add(nation);
                                break;
                            }
                        }
                    }
                }
            }

            // Hands over the shared cached list itself, not a copy.
            result.nations = DradeZoUtils.nationSnapshot;

            return result;
		}

        @Override
        public void onPostExecute(LoadResult result) {
            // Runs even when the fragment has been detached, so the spinner never stays visible.
            if(progressRef != null && progressRef.get() != null)
                progressRef.get().setVisibility(View.INVISIBLE);

            // A fragment left before the task ended has no views to fill.
            if(!owner.isAdded())
                return;

            if(result == null)
                populateNations(owner, null, null);
            else
                populateNations(owner, result.museums, result.nations);
        }
    }

	/**
	 * Runs on the main thread from onPostExecute. Rebuilds every tab from scratch: a synthetic ALL
	 * tab at index 0, then one per nation in list order, all sharing one LayoutParams object. It
	 * then resets scroll and selection to the first tab and gives items to the adapter, which
	 * recomputes distances and the filter. A null nations list leaves only the ALL tab.
	 */
	public static void populateNations(MuseumTabFragment owner, ArrayList<MuseumData> items, ArrayList<NationData> nations)
	{
		owner.nationContainer.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Converts 25 dp to pixels; at density 2.0 the margin is 50 px.
		params.rightMargin = (int) (25 * owner.getResources().getDisplayMetrics().density);

		NationData data = new NationData();
		data.setNationCode("ALL");
		data.setName(owner.getString(R.string.label_all));

		owner.nationContainer.addView(owner.createTab(data), params);
		if(nations != null){ // 국가목록 구성
			for(NationData _data : nations) {
				owner.nationContainer.addView(owner.createTab(_data), params);
			}
		}

		owner.nationScroll.scrollTo(0, 0);
		owner.selectTab(0); // 초기화

		owner.adapter.allMuseums = items;
		owner.adapter.updateDistances();
		owner.adapter.applyNationFilter();
		owner.adapter.notifyDataSetChanged();
	}
	
	// -------------------------------------------------------------------
	
	public final TextView createTab(NationData tag) {
		// Every tab shares the id R.id.tab_button, so onClick routes them all to one case and
		// tells them apart by their NationData tag. A null tag leaves the tab blank and its clicks
		// are ignored.
		TextView view = new TextView(getActivity());
		view.setId(R.id.tab_button);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextColor(tabTextColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
		view.setBackgroundResource(R.drawable.bg_tab_nation);

		if(tag != null) {
			view.setTag(tag);
			view.setText(tag.getName());
		}

		view.setOnClickListener(this);
		
		return view;
	}

	// -------------------------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(locator != null) {
			// Requests a location again only when DradeZoUtils.allGranted accepts this request
			// code against 123 and the grant results; without a locator nothing is asked.
			if (DradeZoUtils.allGranted(requestCode, 123, grantResults))
				locator.requestLocation();
		}
	}
}
