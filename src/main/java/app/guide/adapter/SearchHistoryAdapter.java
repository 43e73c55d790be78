/*
 * Shows the search history as text rows, each with a delete button. The row and its delete button
 * share one click listener, and both carry the history string as their tag. The listener therefore
 * gets the string either way and must tell the two actions apart by the clicked view. The item
 * list is a public field, and the count is 0 while it is null.
 */
package app.guide.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.prilaro.tengo.dradezo.R;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    public static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public View deleteButton;

        public static View getItemView(SearchHistoryViewHolder holder) {
            return holder.itemView;
        }

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.text_name);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }

    public Activity activity;

    public View.OnClickListener clickListener;

    /**
     * Read directly by binding and counting; replacing or changing it needs a notify on the
     * adapter before the rows reflect it.
     */
    public List<String> items;

    public SearchHistoryAdapter(Activity activity, View.OnClickListener clickListener) {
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

        View view = inflater.inflate(R.layout.inc_listitem_search_history, parent, false);
        // The row click uses the same listener as the delete button.
        view.setOnClickListener(this.clickListener);

        return new SearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHistoryViewHolder historyHolder = (SearchHistoryViewHolder) holder;

        // Not null-checked; reached only when getItemCount is above 0, so items is set.
        String name = this.items.get(position);

        SearchHistoryViewHolder.getItemView(historyHolder).setTag(name);
        historyHolder.nameText.setText(name);

        // The delete button repeats the row's tag and listener, so the listener can tell a delete
        // (the btn_delete view) from a row tap.
        historyHolder.deleteButton.setTag(name);
        historyHolder.deleteButton.setOnClickListener(this.clickListener);
    }

    @Override
    public int getItemCount() {
        if (this.items == null) return 0;
        return this.items.size();
    }
}
