package app.guide.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import common.util.StringChecker;
import app.dradezo.helper.MuseumUtils;

/**
 * 미술관리스트를 표시하는 {@link RecyclerView}를 위한 어댑터.<br>
 */
public class MuseumAdapter extends RecyclerView.Adapter {

    public Activity activity; //!< 정보를 제공하는 액티비티.
    public View.OnClickListener clickListener; //!< 클릭 리스너.
    public ArrayList<MuseumData> museums; //!< 미술관 데이터.
    public String selectedCode; //!< 선택된 미술관 아이디.
    public ViewGroup.LayoutParams layoutParams; //!< 레이아웃 파라미터.

    /**
     * 어댑터 생성자.<br>
     * 클릭 리스너를 가지고 있다.<br>
     * @param activity 액티비티 정보
     * @param clickListener 클릭 리스너
     */
    public MuseumAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        // When activity is null, layoutParams stays null.
        if (activity != null) {
            float density = activity.getResources().getDisplayMetrics().density;
            // Half of 245 by 165 in dp, that is 122.5 dp by 82.5 dp. At density 2.0 this is 245 by
            // 165 px, and at 3.0 it is 367 by 247 px (cut off by the int cast).
            layoutParams = new ViewGroup.LayoutParams((int) (245f / 2.0f * density), (int) (165f / 2.0f * density));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.inc_listitem_horizontal_museum, parent, false);
        // Every item shares one LayoutParams instance.
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(clickListener);
        return new MuseumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MuseumViewHolder holder = (MuseumViewHolder) viewHolder;

        MuseumData museum = this.museums.get(position);
        // The tag gives the shared click listener the museum behind the item.
        MuseumViewHolder.getItemView(holder).setTag(museum);
        holder.nameText.setText(museum.getName());
        if ("ALL".equals(museum.getM_id())) {
            // 전체 미술관은 로컬 이미지를 사용한다.
            holder.imageView.setImageResource(R.drawable.img_entire_museum);
        } else if (StringChecker.isNotEmpty(museum.getImage())) {
            // No progress view and no museum id are passed when loading this image.
            MuseumUtils.loadImage(this.activity, holder.imageView, null, null, museum.getImage());
        } else {
            holder.imageView.setImageResource(0);
        }

        // The selected museum gets an almost clear cover (alpha 0.05), and the others are dimmed
        // at 0.6. A null selectedCode leaves every item dimmed.
        if (museum.getM_id().equals(this.selectedCode)) {
            holder.nameText.setSelected(true);
            holder.filterView.setAlpha(0.05f);
        } else {
            holder.nameText.setSelected(false);
            holder.filterView.setAlpha(0.6f);
        }
    }

    @Override
    public int getItemCount() {
        return this.museums == null ? 0 : this.museums.size();
    }

    /**
     * {@link MuseumData}를 표시하기 위해 필요한 뷰를 캐싱하는 {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}.<br>
     */
    public static class MuseumViewHolder extends RecyclerView.ViewHolder {

        /**
         * 미술관{@link MuseumData} 아이템의 생성자.<br>
         * 표시하기 위한 뷰를 캐싱한다.<br>
         * @param itemView 미술관 정보를 담은 아이템 뷰
         */
        public MuseumViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_museum);
            filterView = itemView.findViewById(R.id.view_filter);
            nameText = itemView.findViewById(R.id.text_name);
        }

        public ImageView imageView; //!< 미술관 이미지.
        public View filterView; //!< 커버 뷰.
        public TextView nameText; //!< 미술관 이름.

        /**
         * 뷰홀더가 가지고 있는 루트 뷰를 반환한다.<br>
         * @param holder 대상 {@link MuseumViewHolder}
         */
        public static View getItemView(MuseumViewHolder holder) {
            return holder.itemView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0; // always 0
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so stable ids must not be turned on for this adapter.
        return 0; // not supported
    }
}
