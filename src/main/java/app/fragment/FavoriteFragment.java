/*
 * Lists favourite arts grouped by museum, with a horizontal strip of museum filters and a
 * draggable list of section headers and art rows. reloadFavorites reads the favourites from the
 * content provider and groups them by museum id into artsByMuseum. It then fills the strip with a
 * synthetic "ALL" entry followed by the museums that have favourites, and calls filterByMuseum to
 * rebuild the sections. Both adapters are given this fragment, and onClick handles their item taps
 * as well as the buttons. Edit mode switches the art adapter into selection mode, whose
 * selectedKeys map is what select-all and delete work on.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dradezo.helper.DradeZoUtils;
import app.callback.VoidCallback;
import app.guide.adapter.MuseumAdapter;
import app.guide.adapter.SectionalArtAdapter;
import app.resources.StringIds;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.SectionalItem;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

public class FavoriteFragment extends BaseFragment implements View.OnClickListener, VoidCallback {

    public RecyclerView museumList;
    public RecyclerView favoriteList;
    public View emptyView;
    public View selectAllButton;
    public View editArea;
    public View editButton;

    public MuseumAdapter museumAdapter;
    public SectionalArtAdapter favoriteAdapter;

    /**
     * Maps museum id to that museum's favourite arts in query order. It is null until the first
     * load with results and is rebuilt on each such load. filterByMuseum reads it.
     */
    public Map<String, MuseumArtData> artsByMuseum;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_favorite, container, false);

        // 전체선택 버튼
        selectAllButton = view.findViewById(R.id.btn_select_all);
        selectAllButton.setOnClickListener(this);

        // 편집 버튼 영역
        editArea = view.findViewById(R.id.area_edit_button);

        // 삭제 버튼
        View deleteButton = view.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        // 완료 버튼
        view.findViewById(R.id.btn_complete).setOnClickListener(this);

        // 편집 버튼
        editButton = view.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);

        // 빈 목록 뷰
        emptyView = view.findViewById(R.id.view_empty);

        // 박물관 목록
        museumList = view.findViewById(R.id.recycler_museum);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        museumList.setLayoutManager(layoutManager);
        // The assignment inside the call also stores the adapter in the field used by
        // reloadFavorites and onClick.
        museumList.setAdapter(museumAdapter = new MuseumAdapter(getActivity(), this));

        // Converts 8.5dp to pixels, truncating: a density of 2.0 gives 17px and 3.0 gives 25 (from
        // 25.5).
        int spacing = (int)(getResources().getDisplayMetrics().density * 8.5f);
        museumList.addItemDecoration(new RightSpacingDecoration(this, spacing));

        // 즐겨찾기 목록
        favoriteList = view.findViewById(R.id.recycler_favorites);
        favoriteList.setLayoutManager(new LinearLayoutManager(getActivity()));
        favoriteList.setItemAnimator(new DraggableItemAnimator());

        RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();
        // The adapter's onCheckCanDrop keeps each art within its own museum.
        dragMgr.setCheckCanDropEnabled(true);
        favoriteAdapter = new SectionalArtAdapter(getActivity(), this);

        // 어댑터를 감싸는 래퍼 어댑터 생성
        RecyclerView.Adapter wrappedAdapter = dragMgr.createWrappedAdapter(favoriteAdapter);
        favoriteList.setAdapter(wrappedAdapter);

        // RecyclerView 연결
        dragMgr.attachRecyclerView(favoriteList);

        // No data is loaded here, so everything starts hidden until reloadFavorites decides which
        // controls to show.
        emptyView.setVisibility(View.INVISIBLE);
        selectAllButton.setVisibility(View.INVISIBLE);
        editArea.setVisibility(View.INVISIBLE);
        favoriteAdapter.setSelectionMode(false);

        return view;
    }

    @Override public void refresh() {
        reloadFavorites(true);
    }

    /**
     * 즐겨찾기 아트를 불러와 박물관 목록과 아트 목록을 갱신한다.
     * @param resetEditMode 편집모드 리셋 여부
     */
    public final void reloadFavorites(boolean resetEditMode) {
        // Gives "order_idx DESC, reg_date DESC": the highest order index comes first and ties go
        // to the newest registration. Grouping keeps this order within each museum.
        String sortBy = String.format("%s DESC, %s DESC", "order_idx", "reg_date");

        ArrayList<ArtData> arts = null;
        try {
            // Read favorite arts
            Uri uri = DatabaseProvider.favoriteArtJoinUri;
            // The cursor is closed by try-with-resources. Any failure, including a null activity,
            // is logged and treated like an empty result.
            try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, sortBy)) {
                arts = DradeZoUtils.readArts(cursor);
            }
        } catch (Exception exc) {
            Log.d("<<< tengoAG >>>", exc.toString(), exc);
            arts = null;
        }

        // 즐겨찾은 아트(arts)가 없는 경우
        if (arts == null || arts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.INVISIBLE);
            editArea.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);

            museumAdapter.museums = null;
            museumAdapter.notifyDataSetChanged();

            favoriteAdapter.setSections(null);
            favoriteAdapter.notifyDataSetChanged();
            return;
        }

        // After a deletion the call passes false, so the user stays in edit mode.
        if (resetEditMode) this.setEditMode(false);

        // 박물관 목록 불러오기 (museums)
        ArrayList<MuseumData> museums = DradeZoUtils.loadMuseums(getActivity());

        // 박물관 목록 어댑터 아이템
        ArrayList<MuseumData> museumAdapterItems = new ArrayList<>();
        {
            MuseumData allMuseum = new MuseumData();
            // The id "ALL" is what selectedCode and filterByMuseum test for.
            allMuseum.setM_id("ALL");
            allMuseum.setName(getString(R.string.label_all));
            museumAdapterItems.add(allMuseum);
        }

        // arts 에 있는 안의 박물관만 수록
        artsByMuseum = new HashMap<>();
        {
            // Groups arts by museum id and creates a group the first time an id is seen. For arts
            // A(m1), B(m2), C(m1) this gives m1:[A,C] and m2:[B].
            for (ArtData art : arts) {
                MuseumArtData group = artsByMuseum.get(art.getM_id());
                if (group == null) {
                    // museum 미확인
                    group = new MuseumArtData();
                    group.setM_id(art.getM_id());
                }
                group.addArt(art);
                artsByMuseum.put(art.getM_id(), group);
            }

            // Strip order follows loadMuseums, not favourite order. A group whose id is not among
            // the loaded museums gets no strip entry, and filterByMuseum does not show it.
            for (MuseumData museum : museums) {
                if (artsByMuseum.containsKey(museum.getM_id())) {
                    museumAdapterItems.add(museum);
                }
            }
        }

        museumAdapter.museums = museumAdapterItems;
        // Resets the highlighted entry to "ALL" to match the unfiltered list built just below.
        museumAdapter.selectedCode = "ALL";
        museumAdapter.notifyDataSetChanged();

        // 결과 뷰에 반영
        museumList.scrollToPosition(0);
        museumList.startLayoutAnimation();

        filterByMuseum(null);
    }

    /**
     * 편집모드 설정
     * @param flag 편집모드 여부
     */
    public final void setEditMode(boolean flag) {
        if (flag == true) {
            selectAllButton.setVisibility(View.VISIBLE);
            editArea.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        } else {
            // 선택모드 초기화
            if (favoriteAdapter.selectedKeys != null) {
                favoriteAdapter.selectedKeys.clear();
            }
            selectAllButton.setVisibility(View.INVISIBLE);
            editArea.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }

        // Called before the visibility and mode changes so that they animate.
        TransitionManager.beginDelayedTransition(favoriteList);
        favoriteAdapter.selectionMode = flag;
        favoriteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit: {
                setEditMode(true);
                break;
            }
            case R.id.btn_delete: {
                // The listener captures this map, so deletion uses whatever keys are selected when
                // OK is pressed; the dialog cannot be cancelled by tapping outside it.
                final Map<String, Boolean> selectedKeys = favoriteAdapter.selectedKeys;
                if (selectedKeys == null || selectedKeys.size() == 0) {
                    // 삭제할 아트가 하나도 선택 안된 경우 (noti)
                    DradeZoUtils.showToast(getActivity(), R.string.msg_select_delete_art);
                    break;
                }
                Activity activity = getActivity();
                DialogInterface.OnClickListener listener = (d, w) -> {
                    String[] artIds = selectedKeys.keySet().toArray(new String[0]);
                    // The selection is cleared and the list reloaded only if removal reports
                    // success; false keeps edit mode on.
                    if (DradeZoUtils.removeArtIds(getActivity(), artIds)) {
                        if (favoriteAdapter.selectedKeys != null) {
                            favoriteAdapter.selectedKeys.clear();
                        }
                        // 즐겨찾기 목록 다시 불러오기
                        reloadFavorites(false);
                    }
                };
                // Skips the dialog when the activity is gone or finishing.
                if (activity != null && !activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.label_notice);
                    builder.setCancelable(false).setMessage(R.string.msg_request_delete_art)
                            .setPositiveButton(StringIds.label_ok, listener)
                            .setNegativeButton(StringIds.label_cancel, null).show();
                }
                break;
            }
            case R.id.btn_complete: {
                setEditMode(false);
                break;
            }
            case R.id.item_museum: {
                MuseumData museum = (MuseumData)view.getTag();
                if (museum == null) break;

                museumAdapter.selectedCode = museum.getM_id();
                museumAdapter.notifyDataSetChanged();

                filterByMuseum(museum.getM_id());
                break;
            }
            case R.id.item_art: {
                // In selection mode a tap toggles the art's selection instead of opening it.
                if (favoriteAdapter.selectionMode == true) {
                    favoriteAdapter.toggleSelection(view);
                    break;
                }

                ArtData art = (ArtData)view.getTag();
                if (!(getActivity() instanceof MainActivity)) break;
                if (art == null || art.getA_id() == null) return;

                ArrayList<ArtData> arts = favoriteAdapter.getArts();
                if (arts == null) return;

                // Finds the tapped art's position among the adapter's arts; if it is not found,
                // pages open at index 0. For arts [x, y, z] with y tapped, the index is 1.
                int selectedIndex = 0;
                int index = 0;
                for (ArtData item : arts) {
                    if (art.getA_id().equals(item.getA_id())) {
                        selectedIndex = index;
                    }
                    index++;
                }
                ((MainActivity)getActivity()).showArtPages(null, arts, selectedIndex, this);

                break;
            }
            case R.id.btn_select_all: {
                // Counts only the art rows in the current sections, since header rows hold group
                // data. If the selection size equals that count (3 of 3), everything is cleared;
                // otherwise every shown art is added (2 of 3 becomes 3).
                if (favoriteAdapter.sections == null) break;

                if(favoriteAdapter.selectedKeys == null){
                    favoriteAdapter.selectedKeys = new HashMap<>();
                }

                // 현재 아트목록에서 아트 개수 세기
                {
                    int artCount = 0;
                    for(SectionalItem obj : favoriteAdapter.sections){
                        if(obj.getObject() instanceof ArtData) artCount += 1;
                    }
                    if (artCount == 0) break;

                    // 이미 전부 선택된 경우 해제!
                    if (artCount == favoriteAdapter.selectedKeys.size()) {
                        favoriteAdapter.selectedKeys.clear();
                    } else {
                        // selectedKeys 에 추가!
                        for (SectionalItem obj : favoriteAdapter.sections) {
                            if(obj.getObject() instanceof ArtData) {
                                ArtData artData = (ArtData) obj.getObject();
                                favoriteAdapter.selectedKeys.put(artData.getA_id(), true);
                            }
                        }
                    }
                }

                favoriteAdapter.notifyDataSetChanged();

                break;
            }
            // Plays the tapped art against the adapter's whole current art list; this is the last
            // case, so no break is needed.
            case R.id.btn_play: {
                ArtData art = (ArtData)view.getTag();
                if (art == null) break;
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).playArt(favoriteAdapter.getArts(), art);
                }
            }
        }
    }

    @Override
    public void onDone() {
        reloadFavorites(true);
    }

    /**
     * A null code or "ALL" keeps every strip museum in strip order; any other code keeps only that
     * museum.
     */
    public final void filterByMuseum(String museumCode) {
        if(artsByMuseum == null) return;

        ArrayList<MuseumData> museums = museumAdapter.museums;
        if(museums == null) return;

        List<SectionalItem> sectionalArts = new ArrayList<>();

        for (MuseumData museum : museums) {
            // museum 코드가 null 이거나 '전체'이거나 두 개가 일치하면 섹션 만든다!
            if (museumCode == null || "ALL".equals(museumCode) || museumCode.equals(museum.getM_id())) {
                MuseumArtData artData = artsByMuseum.get(museum.getM_id());
                if (artData != null && artData.getArt() != null) {
                    int artCount = artData.getArt().size();
                    if (artCount <= 0) continue; // 해당 박물관에 art 가 하나도 없닫!

                    // 박물관 헤더
                    sectionalArts.add(new SectionalItem(sectionalArts.size(), SectionalItem.Viewtype_header, artData));
                    for (ArtData art : artData.getArt()) {
                        // 박물과 섹션 List
                        sectionalArts.add(new SectionalItem(sectionalArts.size(), SectionalItem.Viewtype_item, art));
                    }
                }
            }
        }

        favoriteAdapter.setSections(sectionalArts);
        // 박물과 섹션 notify
        {
            favoriteAdapter.notifyDataSetChanged();
            favoriteList.smoothScrollToPosition(0);
            favoriteList.startLayoutAnimation();
        }
    }
}
