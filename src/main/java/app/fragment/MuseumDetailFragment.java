/*
 * Shows one museum with two tabs over a ViewPager, back and share buttons, and a button that
 * switches art lists between grid and linear layout. Tabs and pager stay in step both ways: tab
 * clicks set the page, and page changes call selectTab. toggleViewType treats the button's
 * selected state as the current mode and pushes the new mode to every MuseumArtListFragment in the
 * adapter's fragment manager.
 */
package app.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import common.util.StringChecker;

import app.guide.LanguageHelper;
import app.guide.LayoutMode;
import app.guide.adapter.MuseumPagerAdapter;

import app.dradezo.helper.DradeZoUtils;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

public class MuseumDetailFragment extends Fragment implements View.OnClickListener {
	public MuseumData museum;
	public MuseumPagerAdapter adapter;

	public TextView[] tabs;
	public ImageView viewTypeButton;
	public ViewPager pager;

	/**
	 * A selected button picks Grid, shows the list icon and ends unselected. An unselected button
	 * picks Linear, shows the grid icon and ends selected. Only list fragments present in the
	 * manager at the time of the call are updated.
	 */
	public final void toggleViewType() {
		final LayoutMode viewMode;

		if (viewTypeButton.isSelected()) {
			viewTypeButton.setImageResource(R.drawable.btn_viewtype_list);
			viewMode = LayoutMode.Grid;
		}  else {
			viewTypeButton.setImageResource(R.drawable.btn_viewtype_grid);
			viewMode = LayoutMode.Linear;
		}

		// toggle
		viewTypeButton.setSelected(!viewTypeButton.isSelected());

		for (Fragment f : adapter.fragmentManager.getFragments()) {
			if (!(f instanceof MuseumArtListFragment))
				continue;

			((MuseumArtListFragment) f).setViewMode(viewMode);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null)
			museum = args.getParcelable("extra_content");

		// Without a museum the fragment pops itself and returns no view.
		if (museum == null) {
			DradeZoUtils.popBackStackIfAny(getFragmentManager());
			return null;
		}

		View root = inflater.inflate(R.layout.fragment_museum, container, false);
		root.findViewById(R.id.btn_back)
				.setOnClickListener(this);

		root.findViewById(R.id.btn_share)
				.setOnClickListener(this);

		(viewTypeButton = root.findViewById(R.id.btn_viewtype))
				.setOnClickListener(this);

		// Tab order matches the pager's page numbers: index 0 is main art, 1 is visit info.
		tabs = new TextView[2];
		int i = 0;
		(tabs[i++] = root.findViewById(R.id.tab_main_art))
				.setOnClickListener(this);
		(tabs[i++] = root.findViewById(R.id.tab_visit_info))
				.setOnClickListener(this);

		pager = root.findViewById(R.id.pager_content);
		adapter = new MuseumPagerAdapter(getChildFragmentManager(), museum);
		pager.setAdapter(adapter);
		// Keeps the tab highlight in step when the user swipes.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {}

			@Override
			public void onPageSelected(int i) {
				selectTab(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {}
		});

		// The button starts selected only when the stored mode is Grid, so the first call keeps the
		// stored mode: Grid with the button unselected, else Linear with the button selected.
		viewTypeButton.setSelected(MainActivity.artViewMode == LayoutMode.Grid);
		toggleViewType();
		// The title shrinks from 20 sp down to 10 sp in 1 sp steps to fit.
		TextView tv = root.findViewById(R.id.text_title);
		tv.setText(museum.getName());

		// AutoSizeText
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 10, 20, 1, TypedValue.COMPLEX_UNIT_SP);

		// 선택된 페이지 초기화
		selectTab(0);

		return root;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return AnimationUtils.loadAnimation(getActivity(),
				enter ? R.anim.slide_in_right2left : R.anim.slide_out_left2right);
	}

	/**
	 * Bolds and selects the tab at index and clears the others. The view-type button shows only on
	 * the first tab; INVISIBLE keeps its space on the others.
	 */
	public final void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTypeface(null, (index == i ? Typeface.BOLD : Typeface.NORMAL));
			tabs[i].setSelected(index == i);
		}
		viewTypeButton.setVisibility((index == 0) ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				DradeZoUtils.popBackStackIfAny(getFragmentManager());
				break;

			case R.id.btn_share:
				FragmentActivity me = getActivity();
				if (me == null)
					return;

				// The message is the museum name, a newline, then the share URL filled with the
				// language code and museum id.
				String msg = museum.getName() + "\n" +
						getString(R.string.url_share_museum, LanguageHelper.getLanguageCode(me), museum.getM_id());

				StringChecker.shareText(me, msg);
				break;

			case R.id.btn_viewtype:
				toggleViewType();
				break;

			case R.id.tab_main_art:
				// When the page actually changes, the page listener updates the tabs.
				pager.setCurrentItem(0);
				break;

			case R.id.tab_visit_info:
				pager.setCurrentItem(1);
				break;
		}
	}
}
