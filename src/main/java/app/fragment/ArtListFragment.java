/*
 * Shows every art whose tag matches the tag passed in the arguments, grouped under museum headers,
 * with a horizontal strip of museums above that filters the list. onCreateView queries the content
 * provider once, moves the matched tag to the front of each art's tag list, and buckets the arts
 * by museum id into artsByMuseum. It then builds the strip from an "ALL" entry plus only the
 * museums that have arts. filterByMuseum flattens the chosen buckets into header and item rows for
 * the section adapter. Clicks on the back button, an art row or a museum chip all arrive through
 * onClick.
 */
package app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.adapter.ArtSectionAdapter;
import app.guide.adapter.MuseumAdapter;

import app.dradezo.helper.DradeZoUtils;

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

public class ArtListFragment extends Fragment implements View.OnClickListener {

    /**
     * Top horizontal strip; its adapter's museums list also fixes the order of sections in
     * filterByMuseum.
     */
    public RecyclerView museumList;
    public MuseumAdapter museumAdapter;

    public RecyclerView artList;
    public ArtSectionAdapter artAdapter;

    public View emptyView;
    /**
     * Arts keyed by museum id; stays null when the search found nothing, which turns
     * filterByMuseum into a no-op.
     */
    public Map<String, MuseumArtData> artsByMuseum;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the tag stays null, and String.format and the LIKE pattern then use
        // the text "null".
        String tagName = null;
        Bundle args = getArguments();

        if (args != null) {
            tagName = args.getString("extra_content");
        }

        View root = inflater.inflate(R.layout.fragment_tag_artlist, container, false);

        root.findViewById(R.id.btn_back).setOnClickListener(this);

        TextView text_tag = root.findViewById(R.id.text_tag);
        text_tag.setText(String.format("# %s", tagName));

        emptyView = root.findViewById(R.id.view_empty);

        // 상단 박물관 목록
        museumList = root.findViewById(R.id.recycler_museum);  // 상단 ( 전체 )
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        museumList.setLayoutManager(layoutManager);
        museumAdapter = new MuseumAdapter(getActivity(), this);
        museumList.setAdapter(museumAdapter);

        // Converts 8.5 dp to pixels and truncates; on a screen density of 2.0 this gives 17 px of
        // right spacing per museum chip.
        int width = (int) (getResources().getDisplayMetrics().density * 8.5f);
        museumList.addItemDecoration(new SpacingDecoration(this, width));


        // 밑에 작품 전부가
        artList = root.findViewById(R.id.recycler_art);  // 하단 ( 작품들 )
        artList.setLayoutManager(new LinearLayoutManager(getActivity()));
        artAdapter = new ArtSectionAdapter(getActivity(), this);
        artList.setAdapter(artAdapter);

        emptyView.setVisibility(View.INVISIBLE);

        // 태그 이름으로 작품 검색
        ArrayList<ArtData> arts;
        // Substring match on tag_name, so a tag "art" also matches rows tagged "artist". The
        // cursor is closed by try-with-resources, and any exception is logged and treated as no
        // result.
        try (Cursor cursor = getActivity().getContentResolver().query(DatabaseProvider.artUri, null, "tag_name LIKE ?", new String[]{"%" + tagName + "%"}, null)) {
            arts = DradeZoUtils.readArts(cursor);
        } catch (Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            arts = null;
        }

        // An empty result clears both adapters and shows the empty view in place of the lists.
        if (arts == null || arts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            museumAdapter.museums = null;
            museumAdapter.notifyDataSetChanged();
            artAdapter.setSections(null, tagName);
            artAdapter.notifyDataSetChanged();
        }
        else {
            ArrayList<MuseumData> allMuseumList = DradeZoUtils.loadMuseums(getActivity());

            ArrayList<MuseumData> museumList = new ArrayList<>();
            // Synthetic first chip with the id "ALL"; filterByMuseum treats this id like null and
            // shows every museum.
            MuseumData museum = new MuseumData();

            museum.setM_id("ALL");
            museum.setName(getString(R.string.label_all));

            museumList.add(museum);

            artsByMuseum = new HashMap<>();

            for (ArtData art : arts) {
                String m_id = art.getM_id();
                // Moves the exact matching tag to index 0 so it is listed first. Single-tag lists,
                // and lists where the tag is already first or absent, are left as they are.
                // Example: [a, b, tag] becomes [tag, a, b].
                if (art.getTagNames() != null && art.getTagNames().size() > 1) {
                    for (int i = 0; i < art.getTagNames().size(); i++) {
                        if (art.getTagNames().get(i).equals(tagName)) {
                            if (i == 0) {
                                break;
                            }
                            String tag  = art.getTagNames().remove(i);
                            art.getTagNames().add(0, tag);
                            break;
                        }
                    }
                }

                // Creates the bucket on the first art of a museum; putting an existing bucket back
                // stores the same object again.
                MuseumArtData museumArt = artsByMuseum.get(m_id);
                if (museumArt == null) {
                    museumArt = new MuseumArtData();
                    museumArt.setM_id(m_id);
                }

                museumArt.addArt(art);

                artsByMuseum.put(m_id, museumArt);
            }

            // Chips follow the order of loadMuseums, not query order. Arts whose museum id is not
            // in that list get a bucket but no chip, so filterByMuseum never reaches them.
            for (MuseumData m : allMuseumList) {
                if (artsByMuseum.containsKey(m.getM_id())) {
                    museumList.add(m);
                }
            }

            // Animates the strip's change on the next layout pass, so it has to be called before
            // the adapter is updated.
            TransitionManager.beginDelayedTransition(this.museumList);  // 일종의 애니메이션

            museumAdapter.museums = museumList;  // 여기서 데이터값 주소 할당
            // Marks the ALL chip as selected to match the unfiltered list that
            // filterByMuseum(null) builds next.
            museumAdapter.selectedCode = "ALL";
            museumAdapter.notifyDataSetChanged();
            this.museumList.scrollToPosition(0);

            filterByMuseum(null);
        }

        return root;
    }

    /**
     * Rebuilds the art rows for one museum id, or for all museums when m_id is null or "ALL".
     * Walks the strip's museums in order and emits a header row followed by one row per art. Each
     * row's first argument is its index in the flat list: two arts under one museum give 0
     * (header), 1 and 2.
     */
    public final void filterByMuseum(String m_id) {
        if (artsByMuseum == null) {
            return;
        }

        ArrayList<MuseumData> museumList = museumAdapter.museums;
        if (museumList == null) {
            return;
        }

        List<SectionalItem> sections = new ArrayList<>();

        for (MuseumData museum : museumList) {
            // The ALL chip has no bucket of its own, so the null check below skips it.
            if (m_id == null || TextUtils.equals("ALL", m_id) || TextUtils.equals(m_id, museum.getM_id())) {
                MuseumArtData museumArt = artsByMuseum.get(museum.getM_id());
                if (museumArt == null || museumArt.getArt() == null || museumArt.getArt().size() <= 0) {  // 해당 박물관에 작품이 없으면 건너뜀
                    continue;
                }

                SectionalItem museumItem = new SectionalItem(sections.size(), SectionalItem.Viewtype_header, museumArt);
                sections.add(museumItem);

                for (ArtData art : museumArt.getArt()) {
                    sections.add(new SectionalItem(sections.size(), SectionalItem.Viewtype_item, art));
                }
            }
        }

        // Replaces the whole row list, then scrolls back to the top and replays the layout
        // animation.
        artAdapter.sections = sections;
        artAdapter.notifyDataSetChanged();
        artList.smoothScrollToPosition(0);
        artList.startLayoutAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                DradeZoUtils.popBackStackIfAny(getFragmentManager());
                break;
            }

            case R.id.item_art: {
                // Art rows carry their ArtData in the view tag.
                ArtData art = (ArtData) v.getTag();

                if (!(getActivity() instanceof MainActivity) || art == null || art.getA_id() == null) {
                    break;
                }

                List<SectionalItem> sections = artAdapter.sections;
                if (sections == null) {
                    break;
                }

                // Counts only art rows and skips headers, so position indexes the pager list, not
                // the adapter. Example: header, a1, a2, header, a3 with a3 tapped gives position
                // 2. If several arts share the id, the last one wins.
                int position = 0;
                ArrayList<ArtData> artList = new ArrayList<>();
                int i = 0;
                for (SectionalItem item : sections) {
                    if (item.getObject() instanceof ArtData) {
                        ArtData a = (ArtData) item.getObject();
                        if (art.getA_id().equals(a.getA_id())) {
                            position = i;
                        }
                        artList.add(a);
                        ++i;
                    }
                }
                ((MainActivity) getActivity()).showArtPages(null, artList, position, null);
                break;
            }

            case R.id.item_museum: {

                MuseumData museum = (MuseumData) v.getTag();
                if (museum != null) {
                    // Highlights the tapped chip, then filters; the ALL chip passes "ALL" and
                    // restores every section.
                    museumAdapter.selectedCode = museum.getM_id();
                    museumAdapter.notifyDataSetChanged();
                    filterByMuseum(museum.getM_id());
                }
                break;
            }

        }
    }

}
