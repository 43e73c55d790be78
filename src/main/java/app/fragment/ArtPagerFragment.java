/*
 * Pages through the shared art list with ArtPagerAdapter, starting at the position given in the
 * arguments. ArtDetailFragment pages set favoriteChanged, and when this view is destroyed the
 * loader callback runs so the caller can react.
 */
package app.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.guide.adapter.ArtPagerAdapter;
import app.callback.VoidCallback;
import app.dradezo.helper.DradeZoUtils;

import java.util.ArrayList;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

public class ArtPagerFragment extends Fragment {
	// Fields
	public ArtPagerAdapter adapter;
	public ViewPager pager;

	/**
	 * Set by ArtDetailFragment after a favorite is added or removed; read only in onDestroyView.
	 */
	public boolean favoriteChanged;
	public VoidCallback loader;

	/**
	 * Replaces the adapter's museum and list with the current shared list and jumps to page. Needs
	 * onCreateView to have run, because adapter and pager are set there. Does nothing when the
	 * list is null or empty.
	 */
	public void showArt(MuseumData museum, int page) {
		ArrayList<ArtData> aList = DradeZoUtils.arts;
		if (aList == null || aList.size() == 0)
			return;

		adapter.museum = museum;
		adapter.arts = aList;
		adapter.notifyDataSetChanged();

		pager.setCurrentItem(page);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		MuseumData museum = null;
		int page = 0;
		if (args != null) {
			museum = args.getParcelable("extra_museum");
			page = args.getInt("extra_position", 0);
		}

		ArrayList<ArtData> aList = DradeZoUtils.arts;
		// With no arts there is nothing to page, so the fragment pops itself and returns no view.
		if (aList == null || aList.size() == 0) {
			DradeZoUtils.popBackStackIfAny(getFragmentManager());
			return null;
		}

		View root = inflater.inflate(R.layout.fragment_art_view, container, false);
		pager = root.findViewById(R.id.pager_content);
		pager.setPageMarginDrawable(new ColorDrawable(0xffeeeeee));
		// The margin is in pixels and is painted by the color drawable between pages.
		pager.setPageMargin(10);

		adapter = new ArtPagerAdapter(getChildFragmentManager(), this);
		adapter.museum = museum;
		adapter.arts = aList;
		pager.setAdapter(adapter);
		// The pager already starts at page 0, so only later pages need setting.
		if (page > 0)
			pager.setCurrentItem(page);

		return root;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Uses the same slide pair for every transition, whatever nextAnim is.
		return AnimationUtils.loadAnimation(getActivity(),
				enter ? R.anim.slide_in_right2left : R.anim.slide_out_left2right);
	}

	@Override
	public void onDestroyView() {
		// The loader runs only if a favorite changed during this view's life.
		if (favoriteChanged && loader != null)
			loader.onDone();

		super.onDestroyView();
	}
}
