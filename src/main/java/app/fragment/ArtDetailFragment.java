/*
 * Shows one artwork as a page of the art pager. onCreateView reads the art and an optional museum
 * from the arguments, fills the image, texts, tags and museum block, and routes every button to
 * onClick. Scrolling fades in the top bar through onScrollChanged. Adding or removing a favorite
 * sets a flag on the owning ArtPagerFragment, which reports the change when its view is destroyed.
 * The two banner slots are filled at random from stored banners whether or not an art was given.
 */
package app.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.flexbox.FlexboxLayout;

import common.util.StringChecker;

import app.guide.LanguageHelper;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;
import app.dradezo.task.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.ArtImageViewerActivity;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.BannerData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.view.CustomScrollView;

public class ArtDetailFragment extends Fragment implements View.OnClickListener, CustomScrollView.OnScrollViewListener {

	// Fields
	public ArtData art;

	// Views
	public ImageView artImage;
	public ImageView banner;
	public ImageView banner2;

	/**
	 * Set only when an art is present; the scroll listener that uses topLogo and topButtons is
	 * registered in that same branch.
	 */
	public View topLogo;
	public View topButtons;

	// ArtPagerFragment
	public ArtPagerFragment artPager;

	/**
	 * Keeps only the banners whose position equals pos, picks one at random, shows its image and
	 * stores its link in the view tag for onClick. The view is set GONE when pos is null, no
	 * banners are stored, none match, or the chosen banner has no image; a banner without an image
	 * is not replaced by another.
	 */
	public final void loadBanner(BannerData.BannerPos pos, ImageView view) {
		FragmentActivity me = getActivity();
		ArrayList<BannerData> all;
		List<BannerData> list = null;

		if (pos != null && (all = DradeZoUtils.loadBanners(me)) != null) {
			list = new ArrayList<BannerData>();
			for (BannerData b : all) {
				if (pos == b.getBannerPos())
					list.add(b);
			}
		}

		if (list != null && list.size() != 0) {
			int nIdx = 0;
			if (list.size() > 1) {
				// With three matches nextInt(3) gives index 0, 1 or 2; a single match skips the
				// random call and uses index 0.
				nIdx = MuseumUtils.random.nextInt(list.size());
			}

			BannerData data = list.get(nIdx);
			if (StringChecker.isNotEmpty(data.getImage())) {
				view.setVisibility(View.VISIBLE);
				view.setTag(data.getLink());
				ImageLoader.getInstance(getActivity()).displayImage(data.getImage(), view, null, true, null);
				// Returning here skips the GONE below, which handles every other case.
				return;
			}
		}

		view.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {
		String link;

		// All tag chips share R.id.text_tag and both banners share one case, so a single case
		// handles each group.
		switch (v.getId()) {
			case R.id.btn_back:
				// Pops the back stack of the manager that holds the parent fragment, not this
				// fragment's own manager.
				if (getParentFragment() != null)
					DradeZoUtils.popBackStackIfAny(getParentFragment().getFragmentManager());
				break;

			case R.id.btn_play_audio:
				// go to the audio guide
				if (art != null && getActivity() instanceof MainActivity) {
					MainActivity ma = (MainActivity) getActivity();
					// Passes the whole shared art list along with this art.
					ma.playArt(DradeZoUtils.arts, art);
				}
				break;

			case R.id.btn_share:
				FragmentActivity me = getActivity();
				if (me == null)
					return;

				// The message is the art name, a newline, then the share URL filled with the
				// language code, museum id and art id.
				String msg = art.getName() + "\n" +
						getString(R.string.url_share_art, LanguageHelper.getLanguageCode(me), art.getM_id(), art.getA_id());

				StringChecker.shareText(me, msg);
				break;

			case R.id.btn_favorite:
				// 등록/삭제
				if (art != null) {
					// A selected button removes and an unselected one adds. The button flips only
					// when the store call returns true, so a failed call leaves it unchanged. Each
					// success also sets favoriteChanged on the pager, which ArtPagerFragment reads
					// in onDestroyView.
					if (v.isSelected() && DradeZoUtils.removeArtIds(v.getContext(), new String[]{art.getA_id()})) {
						v.setSelected(false);

						// flag
						if (artPager != null)
							artPager.favoriteChanged = true;
					} else if (!v.isSelected() && DradeZoUtils.addArtId(v.getContext(), art.getA_id())) {
						v.setSelected(true);

						// flag
						if (artPager != null)
							artPager.favoriteChanged = true;
					}
				}
				break;

			case R.id.btn_magnify:
				Intent intent = new Intent(getActivity(), ArtImageViewerActivity.class);
				intent.putExtra("extra_content", art);

				// A shared-element transition is used only when the activity exists and the art
				// image has a transition name; otherwise the viewer starts with no options.
				ActivityOptionsCompat options = null;
				String transitionName = ViewCompat.getTransitionName(artImage);
				if (getActivity() != null && transitionName != null) {
					options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), artImage, transitionName);
				}
				if (options == null)  {
					startActivity(intent);
				} else {
					startActivity(intent, options.toBundle());
				}
				break;

			case R.id.image_banner:
			case R.id.image_banner2:
				// The tag holds the link stored by loadBanner; an empty link does nothing.
				link = (String) v.getTag();
				if (StringChecker.isNotEmpty(link)) {
					StringChecker.openLink(getActivity(), link);
				}
				break;

			case R.id.text_tag:
				// The tag holds the plain tag name set when the chip was built, without the
				// leading "# ".
				String tag = (String) v.getTag();
				if (tag != null && getActivity() instanceof MainActivity)
					((MainActivity) getActivity()).showSearchResult(tag);
				break;
		}
	}

	@Override
	public void onScrollChanged(CustomScrollView sv, int l, int t, int oldl, int oldt) {
		// The background alpha is t clamped to 0..255. At t = 100 the bar gets alpha 100 and the
		// logo about 0.39; both reach full opacity at t = 255.
		int a = t > 255 ? 255 : t;
		a = a < 0 ? 0 : a;
		int color = Color.argb(a, 0x4b, 0x99, 0xff);
		topButtons.setBackgroundColor(color);

		topLogo.setAlpha(t / 255.0f);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MuseumData museum = null;
		Bundle args = getArguments();
		if (args != null) {
			museum = args.getParcelable("extra_museum");
			art = args.getParcelable("extra_content");
		}

		View root = inflater.inflate(R.layout.fragment_art_view_page, container, false);

		// Everything up to the banners depends on art; without one, the layout keeps its defaults
		// and only the banners are loaded.
		if (art != null) {
			// Without a passed museum, falls back to a lookup by the art's museum id.
			if (museum == null)
				museum = DradeZoUtils.findMuseum(getActivity(), art.getM_id());

			this.topButtons = root.findViewById(R.id.area_top_buttons);

			root.findViewById(R.id.btn_back)
					.setOnClickListener(this);

			this.topLogo = root
					.findViewById(R.id.image_top_logo);
			this.topLogo.setAlpha(0f);

			root.findViewById(R.id.btn_share)
					.setOnClickListener(this);

			View btn = root.findViewById(R.id.btn_favorite);
			btn.setOnClickListener(this);
			// Starts selected when the art id is already stored; onClick uses this state to choose
			// between add and remove.
			btn.setSelected(DradeZoUtils.containsArtId(getActivity(), art.getA_id()));

			((CustomScrollView) root.findViewById(R.id.scroll_view))
					.setOnScrollViewListener(this);

			// 가로/세로 비율
			float wPer = 0.82125604f;
			// The image height is capped at a fixed fraction of screen width: on a 1080 px screen,
			// (int)(1080 × 0.82125604) = 886 px. ArtImageLoadListener uses the same fraction as
			// its aspect threshold.
			int maxHeight = (int)(getResources().getDisplayMetrics().widthPixels * wPer);
			this.artImage = root.findViewById(R.id.image_art);
			this.artImage.setMaxHeight(maxHeight);

			// Loading needs both a museum, whose id is passed to the loader, and an image name;
			// the listener may then blur the result into the second view.
			if (museum != null && StringChecker.isNotEmpty(art.getImage())) {
				ImageView imageBlur = root.findViewById(R.id.image_art_blur);
				imageBlur.setMaxHeight(maxHeight);

				MuseumUtils.loadImage(getActivity(), artImage, root.findViewById(R.id.progress),
						museum.getM_id(), art.getImage(), false,
						new ArtImageLoadListener(this, imageBlur));
			}

			root.findViewById(R.id.btn_magnify)
					.setOnClickListener(this);

			((TextView) root.findViewById(R.id.text_name))
					.setText(art.getName());

			String nameOrigin = art.getOriginName();
			// With origin name A, year1 1889 and year2 1890, the text is "A, 1889 ~ 1890"; an
			// empty year is left out together with its separator.
			if (!StringChecker.isEmpty(art.getProductionYear1()))
				nameOrigin += ", " + art.getProductionYear1();
			if (!StringChecker.isEmpty(art.getProductionYear2()))
				nameOrigin += " ~ " + art.getProductionYear2();
			((TextView) root.findViewById(R.id.text_name_origin))
					.setText(nameOrigin);

			((TextView) root.findViewById(R.id.text_author))
					.setText(art.getAuthor());
			((TextView) root.findViewById(R.id.text_author_origin))
					.setText(art.getOriginAuthor());
			((TextView) root.findViewById(R.id.text_description))
					.setText(art.getBaselineData());

			// Hidden when the art has no voice URL, so the audio case in onClick only runs for
			// arts that have one.
			if (!StringChecker.isNotEmpty(art.getVoiceUrl())) {
				root.findViewById(R.id.btn_play_audio).setVisibility(View.GONE);
			} else {
				root.findViewById(R.id.btn_play_audio).setOnClickListener(this);
			}

			// museum info.
			if (museum == null)
				root.findViewById(R.id.area_museum).setVisibility(View.GONE);
			else {
				// Without a logo the logo view is hidden instead of loaded.
				if (StringChecker.isNotEmpty(museum.getLogo()))
					MuseumUtils.loadImage(getActivity(), (ImageView) root.findViewById(R.id.image_museum_logo), null, null, museum.getLogo());
				else
					root.findViewById(R.id.image_museum_logo).setVisibility(View.GONE);

				String museumInfo = museum.getName();
				// The place, when present, goes on a second line under the museum name.
				if (!StringChecker.isEmpty(art.getPlace()))
					museumInfo += "\n" + art.getPlace();
				((TextView) root.findViewById(R.id.text_museum_name))
						.setText(museumInfo);
			}

			// tags
			if (art.getTagNames() == null || art.getTagNames().size() <= 0) {
				// Hidden when the tag list is null or empty.
				root.findViewById(R.id.flexbox_tag).setVisibility(View.GONE);
			} else {
				FlexboxLayout flexbox = root.findViewById(R.id.flexbox_tag);
				// Margins are 4 dp right and 8 dp bottom.
				FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, (int)(getResources().getDisplayMetrics().density * 4), (int)(getResources().getDisplayMetrics().density * 8));

				for (String name : art.getTagNames()) {
					// Empty names are skipped, so a list of only empty names leaves the flexbox
					// visible but empty.
					if (StringChecker.isEmpty(name))
						continue;

					TextView tv = new TextView(getActivity());
					// Each chip gets the shared id so onClick handles all of them in one case, and
					// its tag carries the name.
					tv.setId(R.id.text_tag);
					tv.setTag(name);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
					tv.setTextColor(0xff687d82);
					tv.setBackgroundResource(R.drawable.bg_round_tag_button);
					tv.setText(String.format("# %s", name));
					tv.setOnClickListener(this);
					flexbox.addView(tv, lp);
				}
			}
		}

		// Banners are set up outside the art branch, so they load even when no art was passed.
		banner = root.findViewById(R.id.image_banner);
		banner.setOnClickListener(this);
		banner2 = root.findViewById(R.id.image_banner2);
		banner2.setOnClickListener(this);
		loadBanner(BannerData.BannerPos.ART_VIEW, banner);
		loadBanner(BannerData.BannerPos.ART_VIEW2, banner2);
		return root;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
