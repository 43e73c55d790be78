/*
 * Shows four fixed books as swipeable cards with a tab indicator, a title that follows the
 * selected card, and a button that opens the current book's description screen. onCreateView sets
 * up the pager, its negative page margin and CardPageTransformer, fills ImagePagerAdapter.books,
 * then sets the first title. Page changes reach onPageSelected, which reads the title from the
 * adapter. The detail button reads the adapter item at the pager's current position.
 * CardPageTransformer shrinks each card by its distance from the pager centre and moves it down,
 * waiting until the card has been measured.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.guide.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.BookInfoDescActivity;
import kr.co.prilaro.tengo.dradezo.data.BookInfo;

public class BookInfoFragment extends BaseFragment
		implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Set in onCreateView; showTitle and onPageSelected write the current book's title into it.
	 */
	public TextView titleView;
	public ViewPager viewPager;
	public ImagePagerAdapter pagerAdapter;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_tab_bookinfo, container, false);
		layout.findViewById(R.id.btn_book_detail).setOnClickListener(this);
		titleView = layout.findViewById(R.id.text_title);

		// Pager.
		final float pagerWidth = getResources().getDisplayMetrics().widthPixels;
		// Plain arithmetic: a 1074 px dimension gives a pager height of 795 px, and the
		// transformer's height cap below is that times 842/626.
		final float pagerHeight = getResources().getDimension(R.dimen.book_pager_height) * 795.0f / 1074.0f;

		viewPager = layout.findViewById(R.id.view_pager);
		// Keeps up to three pages alive on each side, so with four books every card stays created
		// and transformed.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageTransformer(false, new CardPageTransformer(viewPager, pagerHeight * 842.0f / 626.0f));
		// Width minus height is halved, truncated and doubled, then 2.5 dp (truncated) is taken
		// off: width 1080, height 795 and density 3 give 142*2 - 7 = 277, and the negative margin
		// pulls neighbours 277 px inward so they show beside the current card.
		int pagerMargin = (int) ((pagerWidth - pagerHeight) / 2.0f) * 2 - (int) (2.5f * getResources().getDisplayMetrics().density);
		viewPager.setPageMargin(-pagerMargin);

		viewPager.setAdapter(pagerAdapter = new ImagePagerAdapter(getActivity()));
		viewPager.addOnPageChangeListener(this);

		// Indicator.
		TabLayout indicator = layout.findViewById(R.id.indicator);
		// With autoRefresh true the indicator rebuilds its dots when the adapter changes, so the
		// notifyDataSetChanged below gives it four.
		indicator.setupWithViewPager(viewPager, true);

		List<BookInfo> info = new ArrayList<>();
		info.add(new BookInfo(R.drawable.img_ad_book1, R.string.book_info1_title, R.string.book_info1_desc));
		info.add(new BookInfo(R.drawable.img_ad_book2, R.string.book_info2_title, R.string.book_info2_desc));
		info.add(new BookInfo(R.drawable.img_ad_book3, R.string.book_info3_title, R.string.book_info3_desc));
		info.add(new BookInfo(R.drawable.img_ad_book4, R.string.book_info4_title, R.string.book_info4_desc));
		pagerAdapter.books = info;
		pagerAdapter.notifyDataSetChanged();
		// The title otherwise changes only in onPageSelected, so the first card's title is set
		// here.
		showTitle(0);

		return layout;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A null item leaves the previous title in place.
		BookInfo bookInfo = pagerAdapter.getItem(position);
		if (bookInfo != null) {
			titleView.setText(bookInfo.getTitle());
		}
	}

	public final void showTitle(int index) {
		BookInfo bookInfo = pagerAdapter.getItem(index);
		if (bookInfo == null) {
			return;
		}
		titleView.setText(bookInfo.getTitle());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_book_detail) {
			BookInfo bookInfo = pagerAdapter.getItem(viewPager.getCurrentItem());
			if (bookInfo == null) {
				return;
			}

			Intent intent = new Intent(getActivity(), BookInfoDescActivity.class);
			intent.putExtra("extra_content", bookInfo);

			// Options stay null, and the activity starts without a shared-element animation,
			// unless the pager child at the current item's index is an ImageView with a transition
			// name.
			ActivityOptionsCompat options = null;
			if (viewPager != null) {
				View v2 = viewPager.getChildAt(viewPager.getCurrentItem());
				if (v2 instanceof ImageView) {
					String transitionName = ViewCompat.getTransitionName(v2);
					if (transitionName != null) {
						options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v2, transitionName);
					}
				}
			}

			if (options == null) {
				startActivity(intent);
			} else {
				startActivity(intent, options.toBundle());
			}

		}
	}

	public class CardPageTransformer implements ViewPager.PageTransformer {
		public ViewPager pager;
		public float maxHeight;

		public CardPageTransformer(ViewPager pager, float maxHeight) {
			this.pager = pager;
			this.maxHeight = maxHeight;
		}

		/**
		 * Scale falls with the page centre's distance from the pager centre: pager 1080, page 795
		 * wide at left 1000, scroll 0 gives centre 1397, offset 857, a quarter of that 214.25, and
		 * scale 1 - 214.25/1080 ≈ 0.80.
		 */
		public final void applyTransform(View page) {
			int pageLeft = page.getLeft();
			int pageOffsetLeft = pageLeft - pager.getScrollX();
			int pageCenterPos = pageOffsetLeft + (page.getMeasuredWidth() / 2);
			int centerCompensation = pageCenterPos - (pager.getMeasuredWidth() / 2);
			float maxCompensation = 0.25f * centerCompensation; // 25%만큼 양쪽으로 사라지도록 오차.

			float scale = 1 - Math.abs(maxCompensation / pager.getMeasuredWidth());
			// Below 0.25 the page keeps whatever scale it last had; that takes a page centre more
			// than three pager widths from the pager centre.
			if (scale < 0.25f) {
				return;
			}

			page.setScaleX(scale);
			page.setScaleY(scale);

			// reduce height as scale
			float base = this.maxHeight < pager.getHeight() ? this.maxHeight : pager.getHeight();
			// With base 1000 and scale 0.8 this is 200, so the card moves 100 px down.
			float height = base - base * scale;

			// shift down by half of the reduced height.
			page.setTranslationY(height / 2.0f);
		}

		@Override
		public void transformPage(@NonNull final View page, float position) {
			// Before layout a page has width 0 and its offset would be wrong, so the transform
			// waits for the next global layout; the listener removes itself after one run.
			if (page.getMeasuredWidth() == 0) {
				// layout이 끝나기 전까지 기다림.
				page.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						applyTransform(page);
						page.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			} else {
				applyTransform(page);
			}
		}
	}
}
