package app.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.BookInfo;

/**
 * 이미지 ViewPager를 위한 PagerAdapter.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public LayoutInflater inflater; //!< LayoutInflater to use.
    public List<BookInfo> books; //!< 이미지 정보.

    /**
     * 어댑터 생성자.<br>
     * @param context 레이아웃 인플레이터를 얻을 컨텍스트
     */
    public ImagePagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 볼 수 있는 페이지 수를 반환한다.<br>
     * @return 페이지 수
     */
    @Override
    public int getCount() {
        return this.books == null ? 0 : this.books.size();
    }

    /**
     * 주어진 인덱스의 데이터 아이템을 반환한다.<br>
     * @param position 찾을 데이터의 위치
     * @return 해당 위치의 데이터, 없으면 null
     */
    public BookInfo getItem(int position) {
        // Returns null when books is null or the position is past the end.
        return this.books != null && this.books.size() > position ? this.books.get(position) : null;
    }

    /**
     * 주어진 위치의 페이지를 생성하고 ViewPager에 붙인다.<br>
     * @param container 페이지 아이템을 담을 용기
     * @param position 페이지 아이템을 표시할 위치
     * @return 생성된 페이지 뷰
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView pageItem = (ImageView) inflater.inflate(R.layout.inc_pageritem_image, container, false);
        // books must be non-null here. ViewPager only asks for positions below getCount(), which
        // is 0 when books is null.
        BookInfo item = this.books.get(position);
        pageItem.setImageResource(item.getImageResId());
        // PagerAdapter does not attach the page itself, so it has to be added to the container
        // here.
        container.addView(pageItem);
        return pageItem;
    }

    /**
     * 주어진 페이지를 파괴하고 ViewPager에서 제거한다.<br>
     * @param container 페이지 아이템이 담겨있는 용기
     * @param position 페이지 아이템을 표시하고 있던 위치
     * @param object 파괴할 페이지 아이템
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view is its own key object, so an identity check is enough.
        return view == object;
    }

}
