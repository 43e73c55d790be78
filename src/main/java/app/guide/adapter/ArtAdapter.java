package app.guide.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import common.util.StringChecker;
import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;
import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.ArtData;

/**
 * {@link RecyclerView.Adapter} 구현체.
 *
 * 전시품 리스트({@link ArtData})를 표시하는 어댑터.<br>
 */
public class ArtAdapter extends RecyclerView.Adapter {

    public Activity activity; //!< 참조용 액티비티.
    public View.OnClickListener clickListener; //!< 재활용할 뷰 클릭 리스너.
    public ArrayList<ArtData> items; //!< 전시품 데이터.
    public LinearLayout.LayoutParams itemLayoutParams;
    public int lastAnimatedPosition = -1; //!< 마지막으로 애니메이션을 동작한 아이템의 위치.

    /**
     * 어댑터 생성자.<br>
     * @param activity 액티비티
     * @param clickListener 전시품 클릭 시 리스너
     */
    public ArtAdapter(Activity activity, View.OnClickListener clickListener) {
        // The activity must not be null, because its resources are read here.
        this.activity = activity;
        this.clickListener = clickListener;

        // 이미지 영역 높이는 화면 너비의 694/1440.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // For example, 1440 px wide gives 694 px, and 1080 px gives 520 px (520.5 is cut off by
        // the int cast).
        int itemHeight = (int) (screenWidth * 694f / 1440f);
        // One LayoutParams instance is shared by every item's image area, so changing it changes
        // all rows.
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 이미지 영역의 높이를 화면 너비에 맞춘다.
        View view = inflater.inflate(R.layout.inc_listitem_art, parent, false);
        View imageArea = view.findViewById(R.id.area_image);
        imageArea.setLayoutParams(itemLayoutParams);

        // The same listener also gets the favorite and play clicks through the holder, so it must
        // tell them apart by the view.
        view.setOnClickListener(clickListener);
        return new ArtViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ArtViewHolder holder = (ArtViewHolder) viewHolder;
        ArtData art = items.get(position);
        // The root view's tag is the position at bind time, and it is only updated when the item
        // is bound again.
        ArtViewHolder.getItemView(holder).setTag(position);

        // 이름 표시.
        holder.titleText.setText(art.getName());

        // 작가 표시.
        holder.authorText.setText(art.getAuthor());

        // 썸네일 표시.
        if (StringChecker.isNotEmpty(art.getThumbOrImage())) {
            MuseumUtils.loadImage(activity, holder.bgImage, holder.progressBar,
                    art.getM_id(), art.getThumbOrImage());
        } else {
            // Resource 0 clears the image a recycled view may still show from an earlier item.
            holder.bgImage.setImageResource(0);
        }

        // 즐겨찾기 여부.
        holder.favoriteButton.setTag(art);
        holder.favoriteButton.setSelected(DradeZoUtils.containsArtId(activity, art.getA_id()));

        // 재생 버튼 표시.
        if (StringChecker.isNotEmpty(art.getVoiceUrl())) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setTag(art);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            holder.playButton.setVisibility(View.INVISIBLE);
        }

        // 아이템이 처음 노출될 때 애니메이션 동작
        if (position > lastAnimatedPosition) {
            View layout = holder.itemView;
            Animation slideBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_from_bottom);
            layout.startAnimation(slideBottom);

            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 전시품 리스트({@link ArtData})를 표시하는 뷰를 캐싱하는 {@link RecyclerView.ViewHolder}.<br>
     */
    public static class ArtViewHolder extends RecyclerView.ViewHolder {

        /**
         * {@link RecyclerView.ViewHolder}의 생성자.<br>
         * 뷰 요소들을 찾아서 캐싱해둔다.<br>
         * @param itemView 전시품 데이터의 루트 뷰
         * @param clickListener 재생, 즐겨찾기 클릭 시 리스너
         */
        public ArtViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.image_bg);
            titleText = itemView.findViewById(R.id.text_name);
            authorText = itemView.findViewById(R.id.text_author);
            favoriteButton = itemView.findViewById(R.id.btn_favorite);
            favoriteButton.setOnClickListener(clickListener);
            playButton = itemView.findViewById(R.id.btn_play);
            playButton.setOnClickListener(clickListener);
            progressBar = itemView.findViewById(R.id.progress);
        }

        public ImageView bgImage; //!< 배경(썸네일) 이미지
        public View progressBar; //!< 배경(썸네일) 이미지 로딩 시 표시되는 프로그래스
        public TextView titleText; //!< 전시품 이름
        public View playButton; //!< 재생 버튼
        public TextView authorText; //!< 작가
        public View favoriteButton; //!< 전시품 즐겨찾기

        /**
         * 뷰홀더가 가지고 있는 루트 뷰를 반환한다.<br>
         * @param holder 대상 {@link ArtViewHolder}
         */
        public static View getItemView(ArtViewHolder holder) {
            return holder.itemView;
        }
    }

}
