package app.guide.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragment.BaseFragment;
import app.fragment.BookInfoFragment;
import app.fragment.CouponFragment;
import app.fragment.FavoriteFragment;
import app.fragment.MuseumTabFragment;
import app.fragment.SettingFragment;

/**
 * 메인 ViewPager를 위한 FragmentStatePagerAdapter.<br>
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public boolean refreshAll; //!< 전체 페이지를 새로 그려야 하면 true.
    public FragmentManager fragmentManager;
    public BaseFragment[] pages;

    /**
     * 어댑터 생성자.<br>
     * 하위 프래그먼트들을 보유하고 있다.<br>
     *
     * @param fm 프래그먼트를 구성하기 위한 프래그먼트 매니저
     */
    public MainPagerAdapter(FragmentManager fm) {
        // Only the current tab reaches RESUMED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.refreshAll = false;
        this.fragmentManager = fm;
        // The fragments are created once here, and their order fixes the tab positions 0 to 4.
        this.pages = new BaseFragment[] {
                new MuseumTabFragment(), // 미술관 탭.
                new FavoriteFragment(), // 즐겨찾기 탭.
                new BookInfoFragment(), // 안내 탭.
                new CouponFragment(), // 관람권 탭.
                new SettingFragment(), // 설정 탭.
        };
    }

    /**
     * 주어진 위치의 프래그먼트에게 새로고침을 요구한다.<br>
     * @param container 페이지를 담고 있는 ViewPager
     * @param position 새로고침할 페이지 위치
     */
    public void refreshPage(ViewGroup container, int position) {
        if (container == null) return;
        // 요청하는 페이지 오브젝트를 가져온다.
        BaseFragment object = (BaseFragment) super.instantiateItem(container, position);
        // 각 페이지에 refresh method 호출.
        object.refresh();
    }

    @Override
    public int getCount() {
        return (this.pages == null) ? 0 : this.pages.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside pages gets an empty Fragment.
        return (this.pages != null && this.pages.length > 0 && position < this.pages.length) ?
                this.pages[position] : new Fragment();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // While refreshAll is true, every page reports POSITION_NONE, so notifyDataSetChanged
        // destroys and rebuilds all of them. Nothing here sets it back to false.
        if (this.refreshAll) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
