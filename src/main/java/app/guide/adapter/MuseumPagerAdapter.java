/*
 * Supplies the two pages of a museum screen: page 1 is the museum info and every other position is
 * the museum's art list. Each call to getItem builds a new fragment that receives the museum as a
 * Parcelable under "extra_content". Only the visible fragment is moved to the resumed state.
 */
package app.guide.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.MuseumArtListFragment;
import app.fragment.MuseumInfoFragment;

import kr.co.prilaro.tengo.dradezo.data.MuseumData;

public class MuseumPagerAdapter extends FragmentPagerAdapter {

    public FragmentManager fragmentManager;

    public MuseumData museum;

    public MuseumPagerAdapter(FragmentManager fm, MuseumData museum) {
        // With this behavior, pages off screen are kept at most started, not resumed.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.museum = museum;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1, including 0, yields the art list page.
        if (position == 1) {
            Fragment fragment = new MuseumInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_content", this.museum);
            fragment.setArguments(bundle);
            return fragment;
        }
        Fragment fragment = new MuseumArtListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_content", this.museum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Two pages, matching the two branches in getItem.
        return 2;
    }
}
