/*
 * Shows a mixed RecyclerView list in which each SectionalItem is either a museum header row or an
 * art row, chosen by the item's view type. The data comes from setSections, and getItemCount
 * returns 0 until it is set, so binding only runs once a list is present. A header row looks up
 * the museum name by id and shows how many arts the item holds. An art row shows the name, author,
 * image and a wrapping set of tag labels. For a tag layout not yet measured, a TagLayoutListener
 * then pins its height to one label row.
 */
package app.guide.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;
import common.util.StringChecker;
import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.SectionalItem;

public class ArtSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the views of one art row: image, name, author and the flex layout that receives the
     * tag labels.
     */
    public static class ArtItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameText;
        public TextView authorText;
        public FlexboxLayout tagLayout;

        public ArtItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_art);
            nameText = itemView.findViewById(R.id.text_name);
            authorText = itemView.findViewById(R.id.text_author);
            tagLayout = itemView.findViewById(R.id.flexbox_tag);
        }
    }

    /**
     * Holds the views of a header row: the museum name and the art count.
     */
    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView countText;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);

            nameText   = itemView.findViewById(R.id.text_name);
            countText  = itemView.findViewById(R.id.text_count);
        }
    }

    /**
     * Supplies the display density, the context for museum lookup and image loading, and the
     * context for tag labels; when null, flexLayoutParams is never created.
     */
    public Activity activity;

    public View.OnClickListener clickListener;

    /**
     * A single instance shared by every tag label; its right and bottom margins of 3.5dp and 2dp
     * become pixels by multiplying by density, e.g. density 3.0 gives 10 (10.5 truncated) and 6
     * pixels.
     */
    public FlexboxLayout.LayoutParams flexLayoutParams;

    /**
     * Each element is either a header or an art row, and its index is the adapter position.
     */
    public List<SectionalItem> sections;

    public String keyword;

    public ArtSectionAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;

        if (this.activity != null) {
            final float density = this.activity.getResources().getDisplayMetrics().density;
            // 라벨 레이아웃 LayoutParam
            this.flexLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.flexLayoutParams.setMargins(0, 0, (int) (3.5f * density), (int) (2.0f * density)); // 간격 조정
        }
    }

    /**
     * Only stores the references; no notify call is made here, so the rows on screen change after
     * a notify on this adapter.
     */
    public void setSections(List<SectionalItem> sections, String keyword) {
        this.sections = sections;
        this.keyword = keyword;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to an art row.
        if (this.sections == null || this.sections.size() <= position) return SectionalItem.Viewtype_item;
        return this.sections.get(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Only the header type gets the header layout; every other type, including unknown ones,
        // becomes a clickable art row.
        if (viewType == SectionalItem.Viewtype_header) {
            final View topView = inflater.inflate(R.layout.inc_listheader_art, parent, false);
            return new SectionHeaderViewHolder(topView);
        }

        final View cView = inflater.inflate(R.layout.inc_listitem_tag_art, parent, false);
        // One listener serves all art rows; it can tell which art was tapped because
        // onBindViewHolder stores the ArtData as the row's tag.
        cView.setOnClickListener(this.clickListener);
        return new ArtItemViewHolder(cView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Not null-checked; binding happens only when getItemCount is above 0, which needs
        // sections to be non-null.
        final SectionalItem section = this.sections.get(position);

        // The branch follows the holder's own type, so it always matches the layout that was
        // actually inflated.
        final int viewType = holder.getItemViewType();

        if (viewType == SectionalItem.Viewtype_header) {
            // On a holder/object mismatch the row is left as it was last bound.
            if (!(holder instanceof SectionHeaderViewHolder) ||
                !(section.getObject() instanceof MuseumArtData)) return;

            SectionHeaderViewHolder museumSection = (SectionHeaderViewHolder) holder;
            MuseumArtData museumArt = (MuseumArtData) section.getObject();
            String museumName = null;
            String artCount = null;
            if (museumArt != null) {
                // The museum is resolved from the item's museum id; if none is found the name
                // stays null and the TextView shows empty text.
                final MuseumData museum = DradeZoUtils.findMuseum(this.activity, museumArt.getM_id());
                if (museum != null) museumName = museum.getName();
                // The count is the size of the art list as text, e.g. 12 arts give "12"; a null
                // list leaves the count empty.
                if (museumArt != null && museumArt.getArt() != null) artCount = String.valueOf(museumArt.getArt().size());
            }
            museumSection.nameText.setText(museumName);
            museumSection.countText.setText(artCount);
        }
        else {
            if (!(holder instanceof ArtItemViewHolder) ||
                !(section.getObject() instanceof ArtData)) return;

            ArtItemViewHolder artHolder = (ArtItemViewHolder) holder;
            final ArtData art = (ArtData) section.getObject();

            // The shared click listener reads this tag to know which art was tapped.
            artHolder.itemView.setTag(art);
            artHolder.nameText.setText(art.getName());
            artHolder.authorText.setText(art.getAuthor());

            // 이미지 로딩
            if (StringChecker.hasText(art.getImage())) {
                // Loads using the art's museum id, with no progress view.
                MuseumUtils.loadImage(this.activity, artHolder.imageView, null, art.getM_id(), art.getImage());
            }
            else {
                // Clears the image so a recycled row does not keep the previous art's picture.
                artHolder.imageView.setImageResource(0);
            }

            // 태그 표시
            if (art.getTagNames() != null && art.getTagNames().size() > 0) {
                artHolder.tagLayout.setVisibility(View.VISIBLE);

                // 모두 제거
                artHolder.tagLayout.removeAllViews();

                // 태그 전체 추가
                for (String tag : art.getTagNames()) {
                    // Blank tags get no label, so a list of only blank tags leaves the layout
                    // visible but empty.
                    if (StringChecker.isBlank(tag)) continue;

                    TextView label = new TextView(this.activity);
                    // Every label gets the same view id, and the raw tag string as its tag.
                    label.setId(R.id.text_tag);
                    label.setTag(tag);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    label.setTextColor(0xff889fae);
                    label.setBackgroundResource(R.drawable.bg_round_tag);
                    label.setText(String.format("# %s", tag));

                    // Each label is added with the same shared LayoutParams instance.
                    artHolder.tagLayout.addView(label, this.flexLayoutParams);
                }

                // 생성된 이후 강제로 1줄만 표시되도록 높이 조정
                if (artHolder.tagLayout.getHeight() == 0) {
                    artHolder.tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TagLayoutListener(this, artHolder));
                }
            }
            else {
                // GONE removes the tag area's space entirely for arts without tags.
                artHolder.tagLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list there are no rows, which keeps onBindViewHolder from reading a null list.
        if (this.sections == null) return 0;
        return this.sections.size();
    }
}
