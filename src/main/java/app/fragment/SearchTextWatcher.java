/*
 * Reaches straight into ArtSearchFragment's public views, so it works only after onCreateView has
 * assigned them.
 */
package app.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Toggles the clear button and reloads the search history when the search word is emptied.
 */

public class SearchTextWatcher implements TextWatcher {
    public final ArtSearchFragment owner;
    public SearchTextWatcher(ArtSearchFragment owner){
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reloads the history only when it is not already visible, so repeated empty edits do not
        // query the provider again.
        if (s.length() == 0) {
            if (owner.historyArea.getVisibility() != View.VISIBLE) {
                owner.loadHistory();
            }

            owner.clearButton.setVisibility(View.INVISIBLE);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
