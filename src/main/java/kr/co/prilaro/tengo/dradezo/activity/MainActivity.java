/*
 * Hosts the main screen. Five bottom tabs drive a pager of top-level fragments that cannot be
 * swiped, while museum detail, search, art list and art pager screens are swapped into
 * area_content on top of it and popped again whenever the tab changes. One player fragment in
 * area_player serves every page. onBackPressed unwinds state in a fixed order before handing the
 * press to BackPressHandler. onDestroy empties the static caches held by DradeZoUtils, ApiClient
 * and ImageLoader and releases the shared MediaPlayer.
 */
package kr.co.prilaro.tengo.dradezo.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.guide.LayoutMode;
import app.audio.guide.mobile.core.listener.MainPageChangeListener;
import app.guide.adapter.MainPagerAdapter;
import app.fragment.SettingFragment;
import app.fragment.ArtListFragment;
import app.fragment.ArtSearchFragment;
import app.fragment.ArtPagerFragment;
import app.fragment.MuseumDetailFragment;
import app.fragment.BookInfoFragment;
import app.fragment.CouponFragment;
import app.fragment.FavoriteFragment;
import app.fragment.MuseumTabFragment;
import app.callback.VoidCallback;
import app.dradezo.task.BackPressHandler;
import app.dradezo.task.ApiClient;
import app.dradezo.task.AudioPlayer;
import app.dradezo.task.ImageLoader;
import app.dradezo.helper.DradeZoUtils;

import java.util.ArrayList;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.fragment.FragmentAudioPlayer;
import kr.co.prilaro.tengo.dradezo.view.SimpleControlViewPager;

/**
 * MainActivity 에 대한 구현부
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /** 메인 컨텐츠 영역 */
    public SimpleControlViewPager pager;

    /** 메인 컨텐츠 영역에 표시할 Pager 의 Adapter */
    public MainPagerAdapter pagerAdapter;

    /** 뒤로가기 시 종료 처리를 전담하는 클래스 */
    public BackPressHandler exitHelper;

    /** 뮤지엄 탭 */
    public View tabMuseum;

    /** 즐겨찾기 탭 */
    public View tabFavorite;

    /** 도록 정보 탭 */
    public View tabBook;

    /** 쿠폰 탭 */
    public View tabCoupon;

    /** 설정 탭 */
    public View tabSetting;

    /** 팁을 표시할 View */
    public View tipView;

    /** 전역 오디오 플레이어 Fragment */
    public FragmentAudioPlayer audioPlayer;

    /**
     * Static, so it outlives this activity. onDestroy sets both modes back to null.
     */
    public static LayoutMode museumViewMode;

    /**
     * Within this class it is only cleared, in onDestroy, together with museumViewMode.
     */
    public static LayoutMode artViewMode;

    /** SharedPreferences 인스턴스 */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // When exitHelper is null, onBackPressed falls back to the default behaviour and skips
        // every custom step, so it is created first.
        exitHelper = new BackPressHandler(this);
        prefs = getSharedPreferences("pref.prefrences", MODE_PRIVATE);


        // 1. 탭 구성
        tabMuseum = findViewById(R.id.tab_museum);
        tabFavorite = findViewById(R.id.tab_favorite);
        tabBook = findViewById(R.id.tab_book);
        tabCoupon = findViewById(R.id.tab_coupon);
        tabSetting = findViewById(R.id.tab_setting);

        tabMuseum.setOnClickListener(this);
        tabFavorite.setOnClickListener(this);
        tabBook.setOnClickListener(this);
        tabCoupon.setOnClickListener(this);
        tabSetting.setOnClickListener(this);

        // 2. Fragment 영역
        pager = findViewById(R.id.pager_content);
        // Any child views left in the pager from the layout are dropped before the adapter takes
        // over. With paging disabled, pages change only through selectTab, never by swiping.
        pager.removeAllViews();
        pager.setPagingEnabled(false);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new MainPageChangeListener(this));
        
        // Must follow setAdapter, because selectTab scans pagerAdapter's items and would fail on a
        // null adapter.
        selectTab(R.id.tab_museum);

        // 3. 플레이어
        audioPlayer = (FragmentAudioPlayer) getSupportFragmentManager().findFragmentById(R.id.area_player);

        // 4. 팁
        if(!prefs.getBoolean("hide_tip", false)){
            // tipView is looked up only here, so it stays null once the tip has been hidden. The
            // close branch in onClick checks for that.
            tipView = findViewById(R.id.area_tip);
            tipView.setVisibility(View.VISIBLE);
            tipView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));

            findViewById(R.id.btn_close_tip).setOnClickListener(this);
        }
    }

    /**
     * 하단 Tab 중 선택된 Tab 에 따라 해당 컨텐츠를 표시한다.
     * @param selectedTabId 선택된 Tab 의 View ID
     */
    public final void selectTab(int selectedTabId){
        // Scans the adapter's pages in order and stops at the first whose fragment class matches
        // the tab. For example, with the coupon fragment at index 3, tab_coupon shows page 3.
        boolean contentSelected = false;

        int count = pagerAdapter.getCount();
        for(int i=0; i<count; ++i){
            Fragment item = pagerAdapter.getItem(i);
            if((selectedTabId == R.id.tab_museum && item instanceof MuseumTabFragment) ||
               (selectedTabId == R.id.tab_favorite && item instanceof FavoriteFragment) ||
               (selectedTabId == R.id.tab_book && item instanceof BookInfoFragment) ||
               (selectedTabId == R.id.tab_coupon && item instanceof CouponFragment) ||
               (selectedTabId == R.id.tab_setting && item instanceof SettingFragment)) {

                // false switches pages at once, without the scroll animation.
                pager.setCurrentItem(i, false);
                contentSelected = true;
                break;
            }
        }

        // When no page matches, the tab highlights and the back stack are left untouched.
        if(contentSelected){
            tabMuseum.setSelected(selectedTabId == R.id.tab_museum);
            tabFavorite.setSelected(selectedTabId == R.id.tab_favorite);
            tabBook.setSelected(selectedTabId == R.id.tab_book);
            tabCoupon.setSelected(selectedTabId == R.id.tab_coupon);
            tabSetting.setSelected(selectedTabId == R.id.tab_setting);

            // 탭 변경 시 백스택에 쌓인 화면을 모두 닫는다.
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                // popBackStack only queues a pop, so the entry count does not drop during the
                // loop. With 3 entries at the start, exactly 3 pops are queued, which empties the
                // stack.
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                    fragmentManager.popBackStack();
                }
            }
        }
    }

    /**
     * 뮤지엄 컨텐츠를 표시한다.
     * @param museum 뮤지엄 정보
     */
    public void showMuseumInfo(MuseumData museum){
        // The museum goes into the fragment's arguments under "extra_content". The new fragment
        // then takes the place of whatever area_content currently holds.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = new MuseumDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_content", museum);
        fragment.setArguments(bundle);
        DradeZoUtils.replaceFragment(fm, fragment, R.id.area_content);
    }

    /**
     * Opens an art list for a search term. The term is passed as the string argument
     * "extra_content", using the same key that showMuseumInfo uses for its parcel.
     */
    public void showSearchResult(String term){
        Fragment fragment = new ArtListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_content", term);
        fragment.setArguments(bundle);
        DradeZoUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.area_content);
    }

    /**
     * Opens the search screen in area_content with no arguments.
     */
    public void showSearch(){
        DradeZoUtils.replaceFragment(getSupportFragmentManager(), new ArtSearchFragment(), R.id.area_content);
    }

    @Override
    public void onBackPressed() {
        // exitHelper is set in onCreate, so this branch only covers a press that arrives before
        // that.
        if(exitHelper == null){
            super.onBackPressed();
        }else{
            Fragment currentFragment = pagerAdapter.getItem(pager.getCurrentItem());

            // 1. BackStack 존재 시 닫기
            FragmentManager manager = getSupportFragmentManager();
            boolean hasBackStack = manager != null && manager.getBackStackEntryCount() > 0;

            // Steps 2 to 6 run only when no detail screen is stacked over the pager. Each press
            // closes just one layer.
            if(hasBackStack){
                DradeZoUtils.popBackStackIfAny(getSupportFragmentManager());
            }else {

                // 2. CouponFragment 내 WebView 처리.
                if (currentFragment instanceof CouponFragment) {
                    CouponFragment coupon = ((CouponFragment) currentFragment);
                    // The coupon page's web history is walked back one page per press before any
                    // later step is reached.
                    hasBackStack = coupon.webView != null && coupon.webView.canGoBack();
                    if (hasBackStack) {
                        if (coupon.webView != null) {
                            coupon.webView.goBack();
                        }
                        return;
                    }
                }

                // 3. Player 가 재생 중일 경우 처리한다.
                if (audioPlayer != null) {
                    // Playback state is read from the AudioPlayer singleton, not from the
                    // fragment. A playing track is paused and the press ends there, so closing the
                    // player takes another press.
                    MediaPlayer mediaPlayer = AudioPlayer.getInstance().mediaPlayer;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        audioPlayer.pausePlayback();
                        return;
                    }
                }

                // 4. 플레이어가 open 되어있다면 close 한다.
                if (audioPlayer != null && audioPlayer.isShowing()) {
                    audioPlayer.closePlayer();
                    return;
                }

                // 5. 뮤지엄 목록 이외의 컨텐츠일 경우 뮤지엄 탭으로 이동한다.
                if (pager != null && pager.getCurrentItem() > 0) {
                    selectTab(R.id.tab_museum);
                    return;
                }

                // 6. 현재 탭이 첫번째 탭일 경우 종료 처리한다.
                exitHelper.handleBack();
            }
        }
    }

    @Override
    public void onDestroy() {
        // 캐시 삭제
        if(ApiClient.responseCache != null){
            // The statics cleared below outlive this activity in the same process. Resetting the
            // lists to null and the load times to 0 lets the next launch reload them from scratch.
            ApiClient.responseCache.clear();
        }
        DradeZoUtils.latestVersion = null;        // 버전 체크 코드 초기화.

        // 국가 정보 초기화.
        DradeZoUtils.nationsLoadedAt = 0L;
        if(DradeZoUtils.nations != null){
            DradeZoUtils.nations.clear();
            DradeZoUtils.nations = null;
        }

        // 배너 날림.
        DradeZoUtils.bannersLoadedAt = 0L;
        if(DradeZoUtils.banners != null){
            DradeZoUtils.banners.clear();
            DradeZoUtils.banners = null;
        }

        if(DradeZoUtils.museums != null){
            DradeZoUtils.museums.clear();
            DradeZoUtils.museums = null;
        }

        if(DradeZoUtils.nationSnapshot != null){
            DradeZoUtils.nationSnapshot.clear();
            DradeZoUtils.nationSnapshot = null;
        }

        if(DradeZoUtils.artIds != null){
            DradeZoUtils.artIds.clear();
            DradeZoUtils.artIds = null;
        }

        if(DradeZoUtils.arts != null){
            DradeZoUtils.arts.clear();
            DradeZoUtils.arts = null;
        }

        // Resets the last stored location in the same step as the caches.
        DradeZoUtils.lastLatitude = DradeZoUtils.lastLongitude = 0;

        ImageLoader.clearCache();

        // Release the current audio player instance.
        AudioPlayer player = AudioPlayer.getInstance();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // stop is called only while playing, then release frees the player. Setting the field to
        // null means later readers of the singleton see no player at all.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                player.mediaPlayer.stop();
            }
            player.mediaPlayer.release();
            player.mediaPlayer = null;
        }

        museumViewMode = null;
        artViewMode = null;
        // super.onDestroy runs last, after every static has been cleared.
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 권한 요청 결과를 뮤지엄 탭 Fragment 에 전달한다.
        if (DradeZoUtils.allGranted(requestCode, 123, grantResults)) {
            // Only fragments held by the adapter's fragment manager that are MuseumTabFragment
            // instances receive the result.
            for (Fragment fragment : pagerAdapter.fragmentManager.getFragments()) {
                if (fragment instanceof MuseumTabFragment) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab_museum:
            case R.id.tab_favorite:
            case R.id.tab_book:
            case R.id.tab_coupon:
            case R.id.tab_setting:
                selectTab(v.getId());
                break;
            case R.id.btn_close_tip:
                if(tipView != null){
                    tipView.setVisibility(View.GONE);
                    tipView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                }
                // The flag is stored even when tipView is null, and onCreate reads it to skip the
                // tip on later launches.
                prefs.edit().putBoolean("hide_tip", true).apply();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 지정한 뮤지엄과 작품들을 기반으로 해당 지정한 작품을 표시하는 ViewPager 를 표시한다.
     * @param museum 현재 뮤지엄 정보
     * @param arts 표시할 작품들
     * @param position 작품 목록 내에서 표시할 작품 위치
     * @param loader 새로 생성하는 ArtPagerFragment 에 전달할 콜백
     */
    public void showArtPages(MuseumData museum, ArrayList<ArtData> arts, int position, VoidCallback loader){
        // 공용 데이터 구성
        DradeZoUtils.arts = arts;
        // The list is stored in DradeZoUtils.arts before the branch, so a reused pager and a new
        // one both see the new list.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.area_content);

        if(current instanceof ArtPagerFragment){
            ((ArtPagerFragment) current).showArt(museum, position);
        }else{
            Fragment fragment = new ArtPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_museum", museum);
            bundle.putInt("extra_position", position);
            fragment.setArguments(bundle);

            // A loader is attached only to a newly created pager. A reused pager keeps the loader
            // it already had.
            if(loader != null){
                ((ArtPagerFragment) fragment).loader = loader;
            }
            DradeZoUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.area_content);
        }
    }

    public void showArtDetail(MuseumData museum, ArrayList<ArtData> arts, ArtData selected, VoidCallback loader){
        if(selected == null){
            return;
        }

        // Finds the selected art's index by A_id and falls back to 0 when it is absent. For
        // example, with ids [a, b, c] and b selected, the position is 1, while a null list becomes
        // empty with position 0.
        int position = 0;
        if(arts != null){
            for(int i=0; i<arts.size(); ++i){
                // equals is called on the list item's A_id, so every item scanned before a match
                // needs a non-null A_id.
                if(arts.get(i).getA_id().equals(selected.getA_id())){
                    position = i;
                    break;
                }
            }
        }else{
            arts = new ArrayList<>();
        }

        showArtPages(museum, arts, position, loader);
    }

    /**
     * 전역 플레이어에서 파라미터로 지정한 작품 리스트를 재생하도록 한다.
     *
     * @param contents 플레이할 작품 리스트
     * @param startContent 컨텐츠 리스트에서 최초로 플레이할 작품
     */
    public void playArt(ArrayList<ArtData> contents, ArtData startContent){
        // Depends on audioPlayer having been found in area_player during onCreate, as this call
        // does not check it for null.
        audioPlayer.playArt(contents, startContent);
    }

}
