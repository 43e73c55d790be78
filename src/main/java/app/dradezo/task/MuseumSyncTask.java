/*
 * Syncs the museum list from the server in the background. It reports START, then DOWNLOADING,
 * then SUCCESS, FAIL or SKIP to the listener on the UI thread. doInBackground fetches the list and
 * compares it with the saved museums to choose which need their art data. syncMuseums then
 * downloads that data, stamps each downloaded museum with its data version and rewrites the museum
 * table from the whole server list.
 */
package app.dradezo.task;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.ConnectionType;
import common.util.StringChecker;
import kr.co.prilaro.tengo.dradezo.data.MuseumArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.NameArrayPair;
import kr.co.prilaro.tengo.dradezo.data.ResponseArt;
import kr.co.prilaro.tengo.dradezo.data.ResponseMuseum;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

public class MuseumSyncTask extends AsyncTask<Void, Integer, MuseumSyncTask.SyncStatus> {
    public WeakReference<Activity> activityRef;
    public SyncListener listener;

    public interface SyncListener {
        void onStatusChanged(SyncStatus status);
    }

    public enum SyncStatus {
        START,
        SKIP,
        DOWNLOADING,
        SUCCESS,
        FAIL
    }

    public MuseumSyncTask(Activity activity, SyncListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            listener.onStatusChanged(SyncStatus.START);
        }
    }

    @Override
    public SyncStatus doInBackground(Void... voids) {
        // A null response means the request failed and ends in FAIL; a response with an empty list
        // ends in SKIP.
        ResponseMuseum rm = (ResponseMuseum) ApiClient.requestSync(ApiClient.ApiEndpoint.MUSEUM_LIST, ApiClient.buildParams(activityRef.get()));
        if (rm != null) {
            ArrayList<MuseumData> list = rm.getData();
            if (list != null && list.size() > 0) {
                // 저장된 박물관 체크
                List<MuseumData> saved = DradeZoUtils.loadMuseums(activityRef.get());
                // The server list replaces the saved museums in memory only once they were read.
                DradeZoUtils.museums = list;
                // With nothing saved, updates is null and syncMuseums downloads the art data of
                // every listed museum.
                if (saved == null || saved.size() == 0) {
                    if (activityRef != null && activityRef.get() != null && listener != null) {
                        (activityRef.get()).runOnUiThread(() -> {
                            listener.onStatusChanged(SyncStatus.DOWNLOADING);
                        });
                    }

                    //기존 데이타없음
                    //최초 다운로드
                    return syncMuseums(list, null);
                } else {
                    // DOWNLOADING is sent before the comparison, so a listener may see it followed
                    // by SKIP when no museum needs an update.
                    if (activityRef != null && activityRef.get() != null && listener != null) {
                        (activityRef.get()).runOnUiThread(() -> {
                            listener.onStatusChanged(SyncStatus.DOWNLOADING);
                        });
                    }

                    // 박물관 업데이트 체크
                    ConnectionType cType = null;
                    // cType stays null when the activity is gone, and null takes the non-WiFi
                    // branch below.
                    if (activityRef != null && activityRef.get() != null)
                        cType = StringChecker.getConnectionType(activityRef.get());

                    List<String> updateIDs = new ArrayList<>();
                    boolean needUpdate;
                    for (MuseumData serverMuseum : list) {
                        needUpdate = false;

                        // A server museum with no saved counterpart keeps needUpdate false and is
                        // not added to updateIDs.
                        for (MuseumData savedMuseum : saved) {
                            // Only the saved copy of the same museum counts. Its data version is
                            // taken over, so it stays when the museum table is rewritten below.
                            if (!serverMuseum.getM_id().equals(savedMuseum.getM_id()))
                                continue;
                            serverMuseum.setVersionData(savedMuseum.getVersionData());

                            // wifi 연결상태에서는 실제 박물관 데이타 버전이 다운버전과 다른경우 다운로드 한다
                            if (cType == ConnectionType.WIFI) {
                                // Example: server version 5 and saved data version 4 mean an
                                // update on WiFi. Off WiFi, the museum is updated only while its
                                // saved data version is 0.
                                if (serverMuseum.getVersion() != savedMuseum.getVersionData()) {
                                    needUpdate = true;
                                }
                            } else if (cType != ConnectionType.WIFI) {
                                //wifi가 아닌경우는 데이타가 있으면 해당데이타는 업데이트 하지 않는다 // avoid overwriting when no wifi
                                if (savedMuseum.getVersionData() == 0)
                                    needUpdate = true;
                            }

                            if (needUpdate) {
                                updateIDs.add(serverMuseum.getM_id());
                                break;
                            }
                        }
                    }

                    if (updateIDs.size() > 0)
                        return syncMuseums(list, updateIDs);
                }
            }

            return SyncStatus.SKIP;
        }

        return SyncStatus.FAIL;
    }

    @Override
    public void onPostExecute(SyncStatus status) {
        if (listener != null) listener.onStatusChanged(status);
    }

    /**
     * Makes at most two attempts. Each attempt requests art data and saves it; only if every art
     * record was saved does it write the museum table. Success on either attempt returns SUCCESS,
     * otherwise FAIL.
     */
    public final SyncStatus syncMuseums(List<MuseumData> list, List<String> updates) {
        boolean success = false;

        for (int i=0; i<2; i++) {
            publishProgress(0);

            // request arts of the museums
            String[] mids;
            // A null or empty updates list requests every museum in list; otherwise only the ids
            // in updates are sent, as the array parameter mid.
            if (updates == null || updates.size() == 0) {
                mids = new String[list.size()];
                for (int j=0; j<list.size(); j++)
                    mids[j] = list.get(j).getM_id();
            } else {
                mids = new String[updates.size()];
                for (int j=0; j<updates.size(); j++)
                    mids[j] = updates.get(j);
            }

            ResponseArt ra = (ResponseArt) ApiClient.requestSync(ApiClient.ApiEndpoint.ART_LIST,
                    ApiClient.buildParams(activityRef.get(), new NameArrayPair("mid", mids)));
            boolean artResult = true;
            // An empty art response counts as a failure, the same as no response.
            if (ra == null || ra.getData() == null || ra.getData().size() == 0)
                artResult = false;
            else {
                for (MuseumArtData mad : ra.getData()) {
                    // The first art record that fails to save ends this attempt. The museum table
                    // is then not written, and the next attempt requests the same ids again.
                    if (!DradeZoUtils.saveMuseumArts(activityRef.get(), mad)) {
                        artResult = false;
                        break;
                    } else {
                        for (MuseumData md : list) {
                            if (mad.getM_id().equals(md.getM_id())) {
                                // Each saved art record stamps its version on the matching museums
                                // in list, and version_data is written from that value below.
                                md.setVersionData(mad.getVersion());
                            }
                        }
                    }
                }
            }

            // update museum versions
            if (artResult) {
                Context context = activityRef.get();
                boolean saved;
                // Every museum in list is written, not only the updated ones; those not downloaded
                // keep the data version copied from their saved entry. Example: with list A, B and
                // updates A, A gets the downloaded version and B its saved one.
                if (list != null && list.size() != 0) {
                    try {
                        ContentValues[] values = new ContentValues[list.size()];
                        for (int j=0; j<list.size(); j++) {
                            MuseumData md = list.get(j);
                            values[j] = new ContentValues();
                            values[j].put("museum_id", md.getM_id());
                            values[j].put("name", md.getName());
                            values[j].put("origin_name", md.getOriginName());
                            values[j].put("nation_code", md.getNationCode());
                            values[j].put("city_id", md.getCityId());
                            values[j].put("description", md.getDesc());
                            values[j].put("latitude", md.getLatitude());
                            values[j].put("longitude", md.getLongitude());
                            values[j].put("website", md.getWebsite());
                            values[j].put("logo", md.getLogo());
                            values[j].put("image", md.getImage());
                            values[j].put("address", md.getAddress());
                            values[j].put("business_hour", md.getBusinessHour());
                            values[j].put("fair", md.getFair());
                            values[j].put("importance", md.getImportance());
                            values[j].put("version", md.getVersion());
                            // only store a downloaded data version
                            if (md.getVersionData() > 0)
                                values[j].put("version_data", md.getVersionData());
                        }
                        // The save counts only when the provider reports at least one inserted
                        // row. If the activity is gone, context is null and the resulting
                        // exception is caught below as a failed save.
                        saved = context.getContentResolver().bulkInsert(DatabaseProvider.museumUri, values) > 0;
                    } catch (Exception e) {
                        saved = false;
                    }
                } else {
                    saved = false;
                }

                if(saved){
                    success = true;
                    break;
                }
            }
        }

        return success ? SyncStatus.SUCCESS : SyncStatus.FAIL;
    }
}
