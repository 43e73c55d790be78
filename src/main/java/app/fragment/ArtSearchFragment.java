/*
 * Free-text art search screen with a saved history of search words. The editor's search action,
 * the search button and a tap on a history word all go through submitSearch. It saves the word
 * through the content provider, puts it at the top of the history list and starts a SearchTask,
 * which queries off the main thread and hands the list to showResults. The screen switches between
 * three states: the history area, the result area, or the empty message. SearchTextWatcher brings
 * the history back when the field is emptied.
 */
package app.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.StringChecker;

import app.dradezo.helper.DradeZoUtils;

import app.guide.adapter.SearchHistoryAdapter;
import app.guide.adapter.SearchResultAdapter;

import app.resources.StringIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

public class ArtSearchFragment extends Fragment implements View.OnClickListener {

    public EditText searchWord;
    public View clearButton;

    public TextView emptyView;
    public View progressView;
    public RecyclerView historyList;

    public SearchHistoryAdapter historyAdapter;

    public TextView resultCount;
    public SearchResultAdapter resultAdapter;

    public View historyArea;
    public View resultArea;
    /**
     * Null when the fragment has no activity at creation; every keyboard call checks it first.
     */
    public InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_art_search, container, false);

        if (getActivity() != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        root.findViewById(R.id.btn_back).setOnClickListener(this);

        searchWord =  root.findViewById(R.id.edit_search_word);  // 기본뷰의 검색 EditText
        // Returning false lets the editor's default handling of the action run as well.
        searchWord.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
            }
            return false;
        });
        searchWord.addTextChangedListener(new SearchTextWatcher(this));  // 리스너

        clearButton =  root.findViewById(R.id.btn_delete_search_word);

        clearButton.setOnClickListener(this);

        root.findViewById(R.id.btn_search).setOnClickListener(this);

        emptyView = root.findViewById(R.id.view_empty);
        progressView = root.findViewById(R.id.progress);

        historyArea = root.findViewById(R.id.area_search_history);
        
        root.findViewById(R.id.btn_delete_history_all).setOnClickListener(this);
        historyList = root.findViewById(R.id.recycler_search_history);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new SearchHistoryAdapter(getActivity(), this);
        historyList.setAdapter(historyAdapter);

        resultArea = root.findViewById(R.id.area_search_result);
        resultCount = root.findViewById(R.id.text_search_count);
        RecyclerView resultList = root.findViewById(R.id.recycler_search_result);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultAdapter = new SearchResultAdapter(getActivity(), this);
        resultList.setAdapter(resultAdapter);

        // All areas start hidden; loadHistory decides whether the history or the empty message
        // becomes visible.
        emptyView.setVisibility(View.INVISIBLE);

        progressView.setVisibility(View.INVISIBLE);
        historyArea.setVisibility(View.INVISIBLE);
        resultArea.setVisibility(View.INVISIBLE);
        clearButton.setVisibility(View.INVISIBLE);

        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchWord, 0);  //소프트 키보드 보여주게
        }

        loadHistory();

        return root;
    }

    /**
     * Loads the saved search words, newest first.
     */
    public final void loadHistory() {
        List<String> words = null;
        Context context = getActivity();
        if (context != null) {
            // A cursor with no rows leaves words null, and a query error is logged; both end in
            // the no-history message below.
            try (Cursor cursor = context.getContentResolver().query(DatabaseProvider.searchWordUri, null, null, null, "_no DESC")) {
                if (cursor != null && cursor.moveToFirst()) {
                    int wordIndex = cursor.getColumnIndex("_word");
                    words = new ArrayList<>();
                    do {
                        words.add(cursor.getString(wordIndex));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Log.d("<<< tengoAG >>>", e.toString(), e);
            }
        }
        if (words == null || words.size() == 0) {
            showEmptyMessage(getString(R.string.msg_no_search_history));
        } else {
            emptyView.setVisibility(View.INVISIBLE);

            historyArea.setVisibility(View.VISIBLE);
            resultArea.setVisibility(View.INVISIBLE);

            // The adapter gets this list itself, so submitSearch and the delete handler later edit
            // it in place.
            historyAdapter.items = words;
            historyAdapter.notifyDataSetChanged();
            historyList.scheduleLayoutAnimation();
        }
    }

    /**
     * Shows the message and hides both lists; the progress view is left untouched.
     */
    public final void showEmptyMessage(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);

        historyArea.setVisibility(View.INVISIBLE);
        resultArea.setVisibility(View.INVISIBLE);
    }

    /**
     * Blank or whitespace-only input shows a notice instead of searching. Otherwise the trimmed
     * word is saved, added to the history and searched.
     */
    public final void submitSearch() {
        String word = searchWord.getText().toString().trim();

        if (word.equals("")) {
            FragmentActivity activity = getActivity();
            String titleText = activity.getString(R.string.label_notice);
            String messageText = activity.getString(R.string.msg_input_search_word);
            if(activity == null || activity.isFinishing())
            {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if(titleText != null)  builder.setTitle(titleText);
            final AlertDialog dialog = builder.setCancelable(false)
                    .setMessage(messageText)
                    .setPositiveButton(StringIds.label_ok, null)
                    .create();
            dialog.show();
            // Closes the non-cancelable notice after 3000 ms if OK has not been pressed by then.
            new Handler().postDelayed(() -> {
                DradeZoUtils.dismissIfShowing(dialog);
            }, 3000);

        } else {
            // insert history
            boolean updated = false;
            Context context = historyAdapter.activity;
            // The word is saved only when it is not empty.
            if (context != null && !StringChecker.isEmpty(word)) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("_word", word);
                    values.put("reg_date", System.currentTimeMillis());

                    // Counts as saved only when the provider returns a row Uri. Exceptions are
                    // swallowed and leave updated false, and the search still runs.
                    updated = context.getContentResolver().insert(DatabaseProvider.searchWordUri, values) != null;
                } catch (Exception ignored) {
                }
            }

            // add the new word to the top of the list
            if (updated) {
                // The list is null when the history was empty at load time.
                if (historyAdapter.items == null) {
                    historyAdapter.items = new ArrayList<>();
                }

                // Inserted locally at index 0 and announced to the adapter, so the history is not
                // queried again.
                historyAdapter.items.add(0, word);
                historyAdapter.notifyItemInserted(0);
            }

            emptyView.setVisibility(View.INVISIBLE);
            historyArea.setVisibility(View.INVISIBLE);
            resultArea.setVisibility(View.VISIBLE);

            // Each submit starts a new task, even while an earlier one is still running.
            new SearchTask(this, progressView, word, null).execute(); // 검색부가 돌아가는 부분
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                DradeZoUtils.popBackStackIfAny(getFragmentManager());
                break;
            }

            case R.id.btn_delete: {
                // Delete buttons in history rows carry their word as the tag.
                String word = (String) v.getTag();    // history에 들어가 있는 mLists
                if (word == null) {
                    break;
                }

                if (historyAdapter.items != null) {
                    // The row is removed only after the provider delete succeeds; indexOf finds
                    // the first copy of the word.
                    int position = historyAdapter.items.indexOf(word);
                    if (position >= 0 && DradeZoUtils.deleteWord(historyAdapter.activity, word)) {
                        historyAdapter.items.remove(position);
                        historyAdapter.notifyItemRemoved(position);
                    }
                }

                if (historyAdapter.getItemCount() == 0) // mLists 의 전부가 다 없어졌을 때
                {
                    showEmptyMessage(getString(R.string.msg_no_search_history));
                }
                break;
            }

            case R.id.btn_delete_history_all: {
                // On failure the list stays as it is; on success the empty message replaces the
                // history.
                if (!DradeZoUtils.deleteWord(getActivity(), null)) {
                    break;
                }
                showEmptyMessage(getString(R.string.msg_no_search_history));
                break;
            }

            case R.id.item_history: {
                String word = (String) v.getTag();
                if (word != null) {
                    // Setting the text fires SearchTextWatcher first, then the search runs with
                    // the tapped word.
                    searchWord.setText(word);
                    submitSearch();
                }
                break;
            }

            case R.id.btn_search: {
                submitSearch();
                break;
            }

            case R.id.item_art: { // 검색 후 아래 결과를 클릭했을 때
                // Result rows carry the art under one tag key and the adapter position under
                // another; the position indexes resultAdapter.artList directly.
                ArtData art = (ArtData) v.getTag(com.google.android.material.R.id.content);
                int position = (int) v.getTag(R.id.position);
                if (art != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showArtPages(null, resultAdapter.artList, position, null);
                }
                break;
            }

            case R.id.btn_delete_search_word: {
                // Clearing the text fires SearchTextWatcher, which hides this button and shows the
                // history again.
                searchWord.setText(null);
                break;
            }

        }
    }

    /**
     * Runs searchArts in the background and shows the progress view while it runs. The task holds
     * the fragment strongly but the progress view only weakly, so a collected view is simply not
     * toggled.
     */
    public static class SearchTask extends AsyncTask<Void, Void, ArrayList<ArtData>> {

        public ArtSearchFragment owner;
        public WeakReference<View> progressRef;
        public String keyword;

        public SearchTask(ArtSearchFragment owner, View progressView, String keyword, SearchTextWatcher searchTextWatcher) {
            this.owner = owner;
            if (progressView != null) {
                progressRef = new WeakReference<>(progressView);
            }
            this.keyword = keyword;
        }

        @Override
        public void onPreExecute() {
            // show progress
            if (progressRef != null && progressRef.get() != null) {
                progressRef.get().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public ArrayList<ArtData> doInBackground(Void... voids) {
            FragmentActivity activity = owner.getActivity();
            // A detached fragment returns null, and onPostExecute then shows nothing.
            if (activity == null) {
                return null;
            }

            return DradeZoUtils.searchArts(activity, null, keyword);
        }

        @Override
        public void onPostExecute(ArrayList<ArtData> arts) {
            // hide progress
            if (progressRef != null && progressRef.get() != null) {
                progressRef.get().setVisibility(View.INVISIBLE);
            }

            // A fragment left before the search ended shows nothing.
            if (!owner.isAdded()) {
                return;
            }

            // call result
            deliverResults(owner, keyword, arts);
        }
    }

    /**
     * Static hop from the finished task back to the fragment instance.
     */
    public static void deliverResults(ArtSearchFragment owner, String keyword, ArrayList<ArtData> arts) {
        owner.showResults(keyword, arts);
    }


    /**
     * A null or empty list shows the no-result message with the keyword filled in, and the
     * keyboard stays up. Otherwise the count, keyword and list go to the result adapter and the
     * keyboard is hidden.
     */
    public final void showResults(String keyword, ArrayList<ArtData> arts) {
        if (arts == null || arts.size() == 0) {
            showEmptyMessage(getString(R.string.msg_no_search_result, keyword));
        } else {
            resultCount.setText(String.valueOf(arts.size()));

            resultAdapter.keyword = keyword;
            resultAdapter.artList = arts;
            resultAdapter.notifyDataSetChanged();
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchWord.getWindowToken(), 0);  // 이 함수를 쓰면 키보드 사라짐
            }
        }
    }
}
