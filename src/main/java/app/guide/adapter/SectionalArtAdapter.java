package app.guide.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.R;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.util.StringChecker;
import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.SectionalItem;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

/**
 * 전체 전시품 데이터 표시를 위한 {@link androidx.recyclerview.widget.RecyclerView}의 어댑터.<br>
 *
 * 여러 미술관의 전시품이 표시될 수 있다.<br>
 */
public class SectionalArtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableItemAdapter<SectionalArtAdapter.ArtItemHolder> {

    /**
     * 전시품이 구분되어 있는 데이터.<br>
     *
     * 각 미술관의 클래스 와 전시품 클래스가 하나의 어댑터로 사용될 수 있다.<br>
     */
    public List<SectionalItem> sections;
    public Activity activity; //!< 참조용 액티비티.
    public View.OnClickListener clickListener; //!< 재활용할 뷰 클릭 리스너.
    public Map<String, Boolean> selectedKeys; //!< 선택된 전시품 아이디.
    public boolean selectionMode; //!< 선택 모드.

    /**
     * 어댑터 생성자.<br>
     * @param activity 전시품을 이미지를 위해 참조하는 액티비티
     * @param listener 재생 클릭 시 리스너
     */
    public SectionalArtAdapter(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.clickListener = listener;
        // Stable ids require getItemId to give every section a distinct number that does not
        // change. getNo() supplies it.
        setHasStableIds(true);
    }

    /**
     * 모든 전시품 데이터를 반환한다.<br>
     * @return 전시품 {@link ArtData} 배열
     */
    public ArrayList<ArtData> getArts() {
        // Returns null when there are no sections, and an empty list when no section holds an
        // ArtData.
        if (this.sections == null) return null;
        ArrayList<ArtData> arts = new ArrayList<>();
        for (SectionalItem section : this.sections) {
            if (section.getObject() instanceof ArtData) {
                arts.add((ArtData) section.getObject());
            }
        }
        return arts;
    }

    /**
     * 주어진 뷰를 선택 및 선택 해제하고 그에 따라 내부 상태 값을 바꾼다.<br>
     * @param view 변경할 뷰 객체
     */
    public void toggleSelection(View view) {
        // The tag is the ArtData set on the item root in onBindViewHolder. A view without a tag is
        // ignored.
        ArtData art = (ArtData) view.getTag();
        if (art == null) return;

        if (this.selectedKeys == null) {
            this.selectedKeys = new HashMap<>();
        }
        // The map works as a set keyed by a_id, and every value is true.
        boolean selected = this.selectedKeys.containsKey(art.getA_id());
        // The checkbox is looked up under the given view, so the view must be the item root.
        View checkbox = view.findViewById(R.id.checkbox);
        if (selected) {
            checkbox.setSelected(false);
            this.selectedKeys.remove(art.getA_id());
        } else {
            checkbox.setSelected(true);
            this.selectedKeys.put(art.getA_id(), true);
        }
    }

    /**
     * 섹션 데이터를 설정하고, 더 이상 없는 전시품의 선택 상태를 지운다.<br>
     * @param sections 전시품{@link ArtData}과 미술관{@link MuseumData}이 구분된 섹션 정보들.
     */
    public void setSections(List<SectionalItem> sections) {
        this.sections = sections;

        // With no sections, every selection is cleared.
        if (this.sections == null || this.sections.size() == 0) {
            if (this.selectedKeys != null) this.selectedKeys.clear();
            return;
        } else if (this.selectedKeys != null && this.selectedKeys.size() > 0) {
            // The keys are copied first, so removing from selectedKeys while looping does not
            // throw ConcurrentModificationException.
            List<String> removeKeys = new ArrayList<>(this.selectedKeys.keySet());
            for (String id : removeKeys) {
                boolean exists = false;
                for (SectionalItem section : sections) {
                    if (!(section.getObject() instanceof ArtData)) continue;
                    if (id.equals(((ArtData) section.getObject()).getA_id())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.selectedKeys.remove(id);
                }
            }
        }
    }

    /**
     * 선택모드를 설정한다.<br>
     * @param enable 선택 모드 사용 여부
     */
    public void setSelectionMode(boolean enable) {
        this.selectionMode = enable;
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull ArtItemHolder holder, int position, int x, int y) {
        // 선택 모드에서 정렬 Handle 을 잡았을 때만 드래그한다.
        if (!this.selectionMode) return false;
        Rect handle = new Rect(0, 0, holder.dragHandle.getWidth(), holder.dragHandle.getHeight());
        ((ViewGroup) holder.itemView).offsetDescendantRectToMyCoords(holder.dragHandle, handle);
        return handle.contains(x, y);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull ArtItemHolder holder, int position) {
        return null;
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // An art is dropped only among the arts of its own museum, never on a header.
        Object from = this.sections.get(fromPosition).getObject();
        Object to = this.sections.get(toPosition).getObject();
        return from instanceof ArtData && to instanceof ArtData
                && ((ArtData) from).getM_id().equals(((ArtData) to).getM_id());
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // When nothing moves, the list is left alone and no order is written.
        if (fromPosition == toPosition) return;

        // Remove, then insert at toPosition. For example, [A, B, C] with 0 to 2 becomes [B, C, A].
        SectionalItem fromObject = this.sections.remove(fromPosition);
        this.sections.add(toPosition, fromObject);

        // 드래그 대상인 항목과 같은 미술관에 속한 전시품의 아이디를 모아
        // 순서를 갱신한다.
        String targetMuseumId = (fromObject.getObject() instanceof ArtData)
                ? ((ArtData)fromObject.getObject()).getM_id() : null;
        // A moved header stays at its new place, and no order is saved for it.
        if (targetMuseumId == null) return;

        // The ids of all arts with the dragged item's m_id are collected in the new list order,
        // wherever they now sit.
        List<String> orderedIds = new ArrayList<>();
        for (SectionalItem section : sections) {
            if (!(section.getObject() instanceof ArtData)) continue;
            ArtData art = (ArtData) section.getObject();
            if (targetMuseumId.equals(art.getM_id())) {
                orderedIds.add(art.getA_id());
            }
        }
        boolean result = DatabaseProvider.updateFavoriteOrder(
                activity, orderedIds.toArray(new String[0]));

        // 저장에 실패하면 원래 위치로 되돌린다.
        if (!result) {
            fromObject = this.sections.remove(toPosition);
            this.sections.add(fromPosition, fromObject);
        }
    }

    @Override
    public int getItemCount() {
        return this.sections == null ? 0 : this.sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Past the end, or with no sections, the art item type is returned.
        return this.sections != null && this.sections.size() > position ? this.sections.get(position).getViewType() : SectionalItem.Viewtype_item;
    }

    @Override
    public long getItemId(int position) {
        // 0 is returned past the end, so valid sections should not use 0 as their number.
        return this.sections != null && this.sections.size() > position ? this.sections.get(position).getNo() : 0L;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every type other than the museum header inflates an art row.
        if (viewType == SectionalItem.Viewtype_header) {
            View view = inflater.inflate(kr.co.prilaro.tengo.dradezo.R.layout.inc_listheader_art, parent, false);
            return new MuseumHeaderHolder(view);
        } else {
            View view = inflater.inflate(kr.co.prilaro.tengo.dradezo.R.layout.inc_listitem_favorite_art, parent, false);
            view.setOnClickListener(clickListener);
            return new ArtItemHolder(view, clickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SectionalItem section = this.sections.get(position);

        // The instanceof checks below leave the holder untouched when the view type and the
        // section's object do not match.
        switch (holder.getItemViewType()) {
            case SectionalItem.Viewtype_header:
                if (holder instanceof MuseumHeaderHolder && (section.getObject() instanceof MuseumArtData)) {
                    MuseumHeaderHolder h = (MuseumHeaderHolder) holder;
                    MuseumArtData m = (MuseumArtData) section.getObject();

                    String museumName = null;
                    String artCount = null;
                    if (m != null) {
                        // The museum is looked up on each bind. When it is not found, the name is
                        // null and the text is cleared.
                        MuseumData md = DradeZoUtils.findMuseum(this.activity, m.getM_id());
                        museumName = (md != null) ? md.getName() : null;
                        // The count is the size of m.getArt(), or no text when that list is null.
                        artCount = (m.getArt() != null) ? String.valueOf(m.getArt().size()) : null;
                    }

                    // 미술관 이름 표시.
                    h.nameText.setText(museumName);
                    // 전시품 개수 표시.
                    h.countText.setText(artCount);
                }
                break;
            default:
                if (holder instanceof ArtItemHolder && (section.getObject() instanceof ArtData)) {
                    ArtItemHolder h = (ArtItemHolder) holder;
                    ArtData art = (ArtData) section.getObject();
                    // toggleSelection reads this tag to find the item.
                    h.itemView.setTag(art);

                    // 전시품 이름.
                    h.nameText.setText(art.getName());

                    // 작가.
                    h.authorText.setText(art.getAuthor());

                    // 썸네일 이미지.
                    if (StringChecker.isNotEmpty(art.getThumbOrImage())) {
                        // No progress view is passed for this row.
                        MuseumUtils.loadImage(this.activity, h.artImage, null, art.getM_id(), art.getThumbOrImage());
                    } else {
                        h.artImage.setImageResource(0);
                    }

                    if (this.selectionMode) {
                        h.checkBox.setVisibility(View.VISIBLE);
                        // Holders are recycled, so the check state is rebuilt from selectedKeys on
                        // every bind.
                        h.checkBox.setSelected(this.selectedKeys != null && this.selectedKeys.containsKey(art.getA_id()));
                        // 선택 모드에서는 재생 버튼을 숨긴다.
                        h.playButton.setVisibility(View.GONE);
                        // 정렬 Handle.
                        h.dragHandle.setVisibility(View.VISIBLE);
                    } else {
                        h.checkBox.setVisibility(View.GONE);
                        // 음성 데이터가 있으면 재생 버튼을 노출한다.
                        if (StringChecker.isNotEmpty(art.getVoiceUrl())) {
                            // The tag gives the shared listener the item behind the play button.
                            h.playButton.setTag(art);
                            h.playButton.setVisibility(View.VISIBLE);
                        } else {
                            h.playButton.setVisibility(View.GONE);
                        }
                        // 정렬 Handle.
                        h.dragHandle.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}.<br>
     * 미술관{@link MuseumData} 데이터를 표시하기 위해 필요한 뷰를 캐싱하는 {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}.<br>
     * 섹션 헤더로 사용한다.<br>
     */
    public static class MuseumHeaderHolder extends RecyclerView.ViewHolder {

        /**
         * 미술관 헤더의 생성자.<br>
         * @param itemView 미술관 헤더에 필요한 미술관 이름,개수 정보가 담긴 뷰
         */
        public MuseumHeaderHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(kr.co.prilaro.tengo.dradezo.R.id.text_name);
            this.countText = itemView.findViewById(kr.co.prilaro.tengo.dradezo.R.id.text_count);
        }

        public TextView nameText; //!< 미술관 이름.
        public TextView countText; //!< 전시품 개수.
    }

    /**
     * {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}.<br>
     * <code>RecyclerView</code>의 리스트 개별 아이템만 담당한다.<br>
     */
    public static class ArtItemHolder extends AbstractDraggableItemViewHolder {

        /**
         * {@link androidx.recyclerview.widget.RecyclerView}의 리스트 개별 아이템 생성자.<br>
         * @param itemView 전시품 데이터를 담은 아이템 뷰
         * @param clickListener 재생 버튼 클릭 시 리스너
         */
        public ArtItemHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            // The checkbox id comes from appcompat's R. toggleSelection looks it up with the same
            // id, so the layout has to use it.
            this.checkBox = itemView.findViewById(R.id.checkbox);
            this.artImage = itemView.findViewById(kr.co.prilaro.tengo.dradezo.R.id.image_art);
            this.nameText = itemView.findViewById(kr.co.prilaro.tengo.dradezo.R.id.text_name);
            this.authorText = itemView.findViewById(kr.co.prilaro.tengo.dradezo.R.id.text_author);
            this.playButton = itemView.findViewById(kr.co.prilaro.tengo.dradezo.R.id.btn_play);
            this.playButton.setOnClickListener(clickListener);
            this.dragHandle = itemView.findViewById(kr.co.prilaro.tengo.dradezo.R.id.handle_drag);
        }

        public View checkBox; //!< 다중 선택 체크박스.
        public ImageView artImage; //!< 전시품 이미지.
        public TextView nameText; //!< 전시품 이름.
        public TextView authorText; //!< 작가 이름.
        public View playButton; //!< 전시품 재생.
        public View dragHandle; //!< 드래그 핸들.
    }

}
