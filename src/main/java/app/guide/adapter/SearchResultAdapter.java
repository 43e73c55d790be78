/*
 * Lists art search results, highlighting the current keyword in each name and author and showing a
 * thumbnail or image when one exists. artList and keyword are public fields read at bind time, and
 * the count is 0 while artList is null. Each row stores its ArtData and its bound position as
 * keyed tags for the shared click listener.
 */
package app.guide.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.dradezo.helper.MuseumUtils;
import common.util.StringChecker;
import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.ArtData;

public class SearchResultAdapter extends RecyclerView.Adapter {

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameText;
        public TextView authorText;

        public static View getItemView(SearchResultViewHolder holder) {
            return holder.itemView;
        }

        public SearchResultViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_art);
            nameText = itemView.findViewById(R.id.text_name);
            authorText = itemView.findViewById(R.id.text_author);
        }
    }

    public Activity activity;

    public View.OnClickListener clickListener;

    /**
     * Read directly at bind time; changes show after a notify on the adapter.
     */
    public ArrayList<ArtData> artList;

    /**
     * Passed to StringChecker.highlight for both name and author on every bind.
     */
    public String keyword;

    public SearchResultAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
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

        View view = inflater.inflate(R.layout.inc_listitem_search_result, parent, false);
        view.setOnClickListener(this.clickListener);

        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder artHolder = (SearchResultViewHolder) holder;

        ArtData art = this.artList.get(position);

        // Keyed tags keep two values on one view: the ArtData under the content id and the int
        // position under R.id.position, as of the last bind.
        SearchResultViewHolder.getItemView(artHolder).setTag(com.google.android.material.R.id.content, art);
        SearchResultViewHolder.getItemView(artHolder).setTag(R.id.position, position);
        // The keyword is highlighted with the color string "#4b99ff".
        artHolder.nameText.setText(StringChecker.highlight(art.getName(), this.keyword, "#4b99ff"));
        artHolder.authorText.setText(StringChecker.highlight(art.getAuthor(), this.keyword, "#4b99ff"));

        if (StringChecker.hasText(art.getThumbOrImage())) {
            // Made visible again, since a recycled row may have been hidden for an art without an
            // image.
            artHolder.imageView.setVisibility(View.VISIBLE);
            MuseumUtils.loadImage(this.activity, artHolder.imageView, null,
                    art.getM_id(), art.getThumbOrImage());
        }
        else {
            // INVISIBLE keeps the image's space so rows stay aligned.
            artHolder.imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (this.artList == null) return 0;
        return this.artList.size();
    }
}
