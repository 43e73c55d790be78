package kr.co.prilaro.tengo.dradezo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import common.util.StringChecker;

import app.fragment.PermissionInfoDialog;
import app.dradezo.task.ApiClient;
import app.dradezo.task.MuseumSyncTask;
import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.ConnectionType;

import java.util.List;

import kr.co.prilaro.tengo.dradezo.R;
import kr.co.prilaro.tengo.dradezo.data.NameValuePair;
import kr.co.prilaro.tengo.dradezo.data.ResponseVersion;

/**
 * 앱 기동 시 초기 화면 역할을 하는 Activity 클래스와 그 동작을 구현한다.
 */
public class IntroActivity extends AppCompatActivity {

    /** SharedPreferences 인스턴스 */
    public SharedPreferences prefs;

    /** 상태 정보 표시용 레이블 */
    public TextView progressText;

    /** 버전 검사 완료 여부 */
    public boolean versionChecked;

    /** 필요 권한들의 확인 완료 여부 */
    public boolean permissionGranted;

    /** MainActivity 시작 여부 */
    public boolean started;

    /** 데이터 검증 실패 시 재시도 횟수 */
    public int retryCount;

    /**
     * 기동에 필요한 권한 목록
     */
    public final String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // 스테이터스바 영역을 침범하는 UI
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        prefs = getSharedPreferences("pref.prefrences", MODE_PRIVATE);
        progressText = findViewById(R.id.progress_text);

        // 1. 필요 권한이 체크된 상태가 아닐 경우 권한 안내 팝업 표시
        boolean pass = prefs.getInt("permission_popup", 0) != 0 ||
                       DradeZoUtils.checkPermissions(this, 0, false, requiredPermissions);

        // The info dialog appears only once per install: "permission_popup" is set to 1 right
        // after showing it. Later launches pass straight through even if permissions were never
        // granted.
        if(!pass) {
            // 권한에 대한 부가 설명을 표시하기 위한 다이얼로그
            PermissionInfoDialog dialog       = new PermissionInfoDialog();
            // Dismissing the dialog counts as granted. The version check still has to finish
            // before anything proceeds.
            dialog.listener                  = () -> {
                permissionGranted = true;
                tryProceed();
            };
            dialog.show(getSupportFragmentManager(), null);

            prefs.edit().putInt("permission_popup", 1).apply();
        }else{
            permissionGranted = true;
            tryProceed();
        }
        
        // 2. 버전 조회
        Object[] params = { new NameValuePair("os", "android") };
        // The version request runs in parallel with the permission step. Whichever finishes last
        // triggers tryProceed. Version data that can't be checked counts as checked, as no data
        // does.
        ApiClient.requestWithCache(this, ApiClient.ApiEndpoint.VERSION, result -> {
            try{
                checkVersion((ResponseVersion) result);
            }catch (Exception ignore){
                versionChecked = true;
                tryProceed();
            }
        }, params);


        // 공용 데이터 미리 로딩
        DradeZoUtils.loadNations(this);
        DradeZoUtils.loadBanners(this);
        // The art id list is loaded only when absent or empty, so a list already in memory is
        // kept.
        if(DradeZoUtils.artIds == null || DradeZoUtils.artIds.size() <= 0){
            DradeZoUtils.artIds = DradeZoUtils.loadArtIds(this);     // 뮤지엄 내 작품 ID들 로딩.
        }

    }

    /**
     * 버전을 확인해서 신규버전이 있을 경우 선택 또는 강제적으로 업그레이드를 수행하도록 한다.
     *
     * @param data 서버에서 받은 버전 정보
     */
    public final void checkVersion(ResponseVersion data){
        if(data == null || data.getVersion() == null || !data.isUse()){
            versionChecked = true;
            tryProceed();
            return;
        }

        String currentVersion = StringChecker.getVersionName(this);
        // The assignment inside the condition stores the server version as a side effect whether
        // or not it is newer. MainActivity.onDestroy resets it.
        if(StringChecker.isNewerVersion(DradeZoUtils.latestVersion = data.getVersion(), currentVersion)){

            String title = data.getTitle();
            String content = data.getContent();
            if(StringChecker.isEmpty(title)){
                title = getString(R.string.label_upgrade_info);
            }

            if(data.isUpdateForce()){
                if(StringChecker.isEmpty(content)){
                    content = getString(R.string.msg_upgrade_version_exist_force);
                }

                // A forced upgrade never sets versionChecked, so startup cannot continue. Close or
                // cancel ends the activity, and Upgrade only opens the store.
                new AlertDialog.Builder(this).setCancelable(false).setTitle(title).setMessage(content)
                        .setPositiveButton(R.string.label_upgrade, (dialog, which) -> StringChecker.openStore(IntroActivity.this))
                        .setNegativeButton(R.string.label_close, (dialog, which) -> finish())
                        .setOnCancelListener(dialog -> finish())
                        .show();
            }else{
                if(StringChecker.isEmpty(content)){
                    content = getString(R.string.msg_upgrade_version_exist);
                }

                // 선택 업그레이드
                DradeZoUtils.showConfirmDialog(this, title, content, R.string.label_afterword, (dialog, which) -> {
                    versionChecked = true;
                    tryProceed();
                }, R.string.label_upgrade, (dialog, which) -> StringChecker.openStore(IntroActivity.this));
            }
        }else{
            versionChecked = true;
            tryProceed();
        }
    }

    /** 데이터가 정상 검출되었는지 확인하고 이상이 없을 경우 MainActivity를 시작한다. */
    public final void checkMuseumData(){
        List<?> museums = DradeZoUtils.loadMuseums(this);
        if(museums == null || museums.size() == 0){
            // Each failure clears the timestamp and downloads again. retryCount goes up after each
            // retry request, and once it reaches 3 the app closes instead of retrying.
            if(retryCount >= 3){
                DradeZoUtils.showToast(this, R.string.msg_wrong_data_close_app);
                finish();
            }else{
                DradeZoUtils.showToast(this, R.string.msg_wrong_museum_data);
                // 다운로드 완료 시각 클리어
                prefs.edit().remove("last_update_time").apply();

                // 데이터 에러 시 강제로 데이터를 재 다운로드 받기 위해 네트워크 여부를 확인하고...
                checkNetwork();
                retryCount++;
            }
        }else{
            // 1초 대기 후 MainActivity를 기동한다.
            Handler handler = new Handler();
            // tryProceed can run more than once, so this may be posted several times.
            // startMainActivity guards against a second start.
            handler.postDelayed(this::startMainActivity, 1000L);
        }
    }

    /** 필요한 데이터를 다운로드 받는다. */
    public final void downloadData(){
        new MuseumSyncTask(this, status -> {
            switch (status){
                case START:
                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText(R.string.msg_check_data);
                    break;
                case DOWNLOADING:
                    progressText.setText(R.string.msg_download_data);
                    break;
                case SUCCESS:
                    progressText.setText(R.string.msg_download_complete);
                    // SUCCESS and SKIP restart the one-hour window. FAIL leaves the
                    // timestamp alone, so the next launch tries again.
                    prefs.edit().putLong("last_update_time", System.currentTimeMillis()).apply();
                    checkMuseumData();
                    break;
                case SKIP:
                    prefs.edit().putLong("last_update_time", System.currentTimeMillis()).apply();
                    checkMuseumData();
                    break;
                case FAIL:
                    checkMuseumData();
                    break;
            }
        }).execute();
    }

    /** 네트워크 종류에 따라 알림을 표시하고 실제 데이터를 다운로드한다. */
    public final void checkNetwork(){
        // 시간 차이가 1시간 이내이면 로컬 데이터를 사용한다.
        long lastUpdateTime = prefs.getLong("last_update_time", 0L);
        // 3600000 ms is one hour. A missing timestamp reads as 0, which always falls outside the
        // window.
        if((System.currentTimeMillis() - lastUpdateTime) < 3600000L){    // 1시간 이내에 서버 데이터로 업데이트한 경우.
            checkMuseumData();
            return;
        }

        // 현재 접속 중인 네트워크 타입을 확인하고 적절한 다이얼로그를 표시한다.
        ConnectionType type = StringChecker.getConnectionType(this);
        StringChecker.log("########## network :: %s", new Object[]{type});
        switch (type){
            case WIFI:
                downloadData();
                break;
            case CELULAR:
                // On cellular and roaming, the download waits for the user to confirm in the
                // dialog. Wi-Fi and any other type download without asking.
                DradeZoUtils.showMessageDialog(this, R.string.label_notice, R.string.msg_network_cellular,
                        (dialog, which) -> downloadData());
                break;
            case ROAMING:
                DradeZoUtils.showMessageDialog(this, R.string.label_notice, R.string.msg_network_roaming,
                        (dialog, which) -> downloadData());
                break;
            default:
                downloadData();
                break;
        }
    }

    /** MainActivity 를 시작하고 자신은 종료한다. */
    public final void startMainActivity(){
        // 중복 시작 방지
        if(started){
            return;
        }

        started = true;
        Intent intent = getIntent();
        if(intent != null){
            Uri uri = intent.getData();
            if(uri != null) {
                String query = uri.getQuery();
                String museum = null;
                String art = null;
                if (query != null) {
                    // Example: a query of "12_34" gives museum "12" and art "34". A query with no
                    // "_" sets only museum.
                    String[] params = query.split("_");
                    museum = params[0];
                    if(params.length > 1){
                        art = params[1];
                    }
                }
                StringChecker.log(">>>>>>>>>>>>>>>>>>>>>>> Start Activity - museum:%s -- art:%s", new Object[]{museum, art});
            }
        }


        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /** 권한 부여 승인 여부와 서버에서 버전을 포함한 필요 정보를 다운로드 받았는지 여부를 확인하고 이상이 없으면 다음 단계를 시작한다. */
    public final void tryProceed(){
        // Both flags must be true. Each flag setter calls this, so the later of the permission
        // step and the version check starts the data check.
        if(versionChecked && permissionGranted){
            checkNetwork();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 권한을 승인하지 않아도 승인한 것과 동일하게 처리
        permissionGranted = true;
        tryProceed();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
