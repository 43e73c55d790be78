/*
 * Lists museums in either a list or a grid layout, filtered by nation and ordered by distance from
 * a stored position. updateDistances writes each museum's distance from latitude/longitude into
 * allMuseums and sorts that list. applyNationFilter rebuilds filteredMuseums from allMuseums in
 * the same order, so sorting before filtering keeps the filtered rows in distance order. Binding
 * and counting read only filteredMuseums. Each bound row carries its MuseumData as the view tag
 * for the shared click listener. A row slides in the first time a position past the furthest one
 * animated so far is bound.
 */
package app.guide.adapter;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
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
import java.util.Collections;
import java.util.Comparator;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MapUtils;
import app.dradezo.helper.MuseumUtils;
import app.guide.LayoutMode;
import common.util.StringChecker;
import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.CityData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.NationData;

public class MuseumListAdapter extends RecyclerView.Adapter {

    public static class MuseumViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameText;
        public TextView originNameText;
        public TextView distanceText;
        public TextView nationText;
        public View progressView;

        public static View getItemView(MuseumViewHolder holder) {
            return holder.itemView;
        }

        public MuseumViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image_bg);
            nameText = itemView.findViewById(R.id.text_name);
            originNameText = itemView.findViewById(R.id.text_name_origin);
            distanceText = itemView.findViewById(R.id.text_distance);
            nationText = itemView.findViewById(R.id.text_nation);
            progressView = itemView.findViewById(R.id.progress);
        }
    }

    /**
     * The full set; updateDistances sorts it in place and writes distances into its elements.
     */
    public ArrayList<MuseumData> allMuseums;

    /**
     * The only list read by getItemCount and onBindViewHolder; it is rebuilt by applyNationFilter.
     */
    public ArrayList<MuseumData> filteredMuseums;

    public Activity activity;

    public View.OnClickListener clickListener;

    /**
     * Picks the grid or the list layout in onCreateViewHolder and the view type in
     * getItemViewType.
     */
    public LayoutMode viewMode;

    public NationData nation;

    /**
     * Fixed once in the constructor from the screen width.
     */
    public int itemHeight;

    /**
     * Together with longitude, this is the reference point for distances; a 0 in either skips
     * updateDistances.
     */
    public double latitude;

    public double longitude;

    /**
     * Starts at -1, so position 0 is animated on its first bind; scrolling back to lower positions
     * does not animate again.
     */
    public int lastAnimatedPosition = -1;

    /**
     * 거리 오름차순 정렬 비교자
     */
    public Comparator<MuseumData> distanceComparator = (m1, m2) -> {
        float d = Float.compare(m1.getDistance(), m2.getDistance());
        if (d == 0) return Integer.compare(m2.getImportance(), m1.getImportance());
        // The Float.compare result is mapped to exactly 1 or -1.
        return d > 0 ? 1 : -1;
    };

    public MuseumListAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;

        // Dereferences activity, so it must not be null; a 1440 px wide screen gives a height of
        // 760, and a 1080 px one gives 570.
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        itemHeight = (int) (screenWidth * 760f / 1440f); // 폭 대비 760/1440 비율의 높이
    }

    public final void applyNationFilter() {
        // Clears and reuses the existing list instance instead of replacing it.
        if (this.filteredMuseums == null) this.filteredMuseums = new ArrayList<>();
        else this.filteredMuseums.clear();

        // With no source list, the filtered list stays empty and no rows show.
        if (this.allMuseums == null) return;

        // null이면 전체 국가
        if (this.nation == null || this.nation.getNationCode() == null ||
                "ALL".equals(this.nation.getNationCode())) {

            this.filteredMuseums.addAll(this.allMuseums);
        }
        else {
            for (MuseumData data : this.allMuseums) {
                // An exact, case-sensitive code match; museums with a null code never match a
                // specific nation.
                if (this.nation.getNationCode().equals(data.getNationCode())) {
                    this.filteredMuseums.add(data);
                }
            }
        }
    }

    public final void updateDistances() {
        // A 0 latitude or longitude is treated as an unknown position, so nothing is computed or
        // sorted.
        if (this.latitude == 0 || this.longitude == 0) return;
        if (this.allMuseums == null) return;

        float[] distanceBetween = new float[1];

        for (MuseumData data : this.allMuseums) {
            // 좌표 미지정값 무시
            if (data.getLatitude() == 0 || data.getLongitude() == 0) continue;

            // Writes the distance in meters into the first array slot, reused across the loop.
            Location.distanceBetween(
                    this.latitude, this.longitude,
                    data.getLatitude(), data.getLongitude(),
                    distanceBetween);
            data.setDistance(distanceBetween[0]);
        }

        Collections.sort(this.allMuseums, distanceComparator);
    }

    @Override
    public int getItemViewType(int position) {
        // The type changes with the mode (list 1, grid 2), so holders inflated for one layout are
        // not reused in the other.
        return this.viewMode == LayoutMode.Grid ? 2 : 1;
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

        View view;
        // In grid mode only the image area gets the fixed height; in list mode the whole row does.
        if (this.viewMode == LayoutMode.Grid) {
            view = inflater.inflate(R.layout.inc_griditem_museum, parent, false);
            View artListImage = view.findViewById(R.id.area_image);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.itemHeight);
            artListImage.setLayoutParams(layoutParams);
        }
        else {
            view = inflater.inflate(R.layout.inc_listitem_museum, parent, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.itemHeight);
            view.setLayoutParams(layoutParams);
        }

        view.setOnClickListener(this.clickListener);

        return new MuseumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MuseumViewHolder museumHolder = (MuseumViewHolder) holder;

        MuseumData data = this.filteredMuseums.get(position);

        MuseumViewHolder.getItemView(museumHolder).setTag(data);

        // The label is built as "nation city", e.g. a nation name plus a city name found within
        // that nation; if the nation is not found the label is empty.
        NationData _nation = DradeZoUtils.findNation(this.activity, data.getNationCode());
        String nat = null;
        if (_nation != null) {
            nat = _nation.getName();
            CityData city = DradeZoUtils.findCity(_nation, data.getCityId());
            if (city != null) {
                // When the nation has no name, the label is just the city name.
                nat = (nat == null ? "" : nat + " ") + city.getName();
            }
        }
        museumHolder.nameText.setText(data.getName());
        museumHolder.originNameText.setText(data.getOriginName());
        museumHolder.nationText.setText(nat);

        // A distance of 0 is taken as not computed; INVISIBLE hides the text but keeps its space.
        if (data.getDistance() == 0) {
            museumHolder.distanceText.setVisibility(View.INVISIBLE);
        }
        else {
            museumHolder.distanceText.setVisibility(View.VISIBLE);
            museumHolder.distanceText.setText(MapUtils.formatDistance(data.getDistance()));
        }

        if (StringChecker.hasText(data.getImage())) {
            // A progress view is passed so the loader can show loading state; no museum id is
            // given.
            MuseumUtils.loadImage(this.activity, museumHolder.thumbnail, museumHolder.progressView,
                    null, data.getImage());
        }
        else {
            // Clears the image so a recycled row does not show another museum's picture.
            museumHolder.thumbnail.setImageResource(0);
        }

        final View view = museumHolder.itemView;
        // Only positions beyond the furthest animated one animate, so each position slides in at
        // most once.
        if (position > this.lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_from_bottom);
            view.startAnimation(animation);
            this.lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        if (this.filteredMuseums == null) return 0;
        return this.filteredMuseums.size();
    }
}
