package app.guide.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.fragment.ArtDetailFragment;
import app.fragment.ArtPagerFragment;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

/**
 * 개별 전시품 정보가 들어가는 {@link androidx.viewpager.widget.ViewPager}의 어댑터.<br>
 */
public class ArtPagerAdapter extends FragmentPagerAdapter {

    public MuseumData museum; //!< 미술관 데이터.
    public ArrayList<ArtData> arts; //!< 전시품들.
    public ArtPagerFragment listener; //!< 개별 전시품 정보가 들어갈 뷰페이저 프래그먼트.

    /**
     * 어댑터 생성자.<br>
     * 부모 클래스를 호출해주고 리스너를 따로 보관한다.<br>
     * <code>ArtPagerFragment</code> 자체가 각 개별 전시품 프래그먼트에 참조되므로 따로 보관하는 부분.<br>
     * @param fm 프래그먼트를 구성하기 위한 프래그먼트 매니저
     */
    public ArtPagerAdapter(FragmentManager fm, ArtPagerFragment listener) {
        // Only the visible page reaches RESUMED, and the other pages stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.arts == null ? 0 : this.arts.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // 프래그먼트에 전달할 arguments 준비
        ArtData art = this.arts.get(position);

        // 프래그먼트 생성
        fragment = new ArtDetailFragment();
        Bundle args = new Bundle();
        // Whatever reads these arguments has to use the same key strings.
        args.putParcelable("extra_museum", this.museum);
        args.putParcelable("extra_content", art);
        fragment.setArguments(args);

        // 개별 전시품 정보가 들어가는 프래그먼트와 각 전시품 정보가 들어가는 프래그먼트 간 관계 전달
        ArtDetailFragment detail = (ArtDetailFragment) fragment;
        // When listener is null, artPager is left unset on the detail fragment.
        if (this.listener != null) {
            detail.artPager = this.listener;
        }

        return fragment;
    }

    @Override
    public long getItemId(int position) {
        return this.arts.get(position).getA_id().hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are made again for the current arts after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
