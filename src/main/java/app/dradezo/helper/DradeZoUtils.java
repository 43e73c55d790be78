/*
 * Keeps process-wide caches of nations, banners, museums and favourite art ids in public static
 * fields, and adds file, permission, dialog, toast, fragment and Okio stream helpers. Nations and
 * banners come from a cached ApiClient request whose callback replaces the list and stamps its
 * load time. If the list is still empty when the request call returns, the method parses the
 * stored server response whose key is the endpoint name plus the serialized request params.
 * Museums and favourite art ids are read from DatabaseProvider tables and kept until the field
 * becomes null again. addArtId and removeArtIds change the provider table first and only then
 * update artIds.
 */
package app.dradezo.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import app.dradezo.task.ApiClient;
import app.callback.NationListCallback;
import app.json.JsonHelperHolder;
import app.resources.StringIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.BannerData;
import kr.co.prilaro.tengo.dradezo.data.BaseResponseData;
import kr.co.prilaro.tengo.dradezo.data.CityData;
import kr.co.prilaro.tengo.dradezo.data.MuseumArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.data.NationData;
import kr.co.prilaro.tengo.dradezo.data.ResponseBanner;
import kr.co.prilaro.tengo.dradezo.data.ResponseNations;
import kr.co.prilaro.tengo.dradezo.data.ServerData;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

public class DradeZoUtils {
    /**
     * Nation list shared by loadNations, storeNations and findNation; null or empty makes
     * loadNations fetch again.
     */
    public static ArrayList<NationData> nations = null;
    public static ArrayList<BannerData> banners = null;
    /**
     * Museums read once by loadMuseums, highest importance first; while non-null this class never
     * queries the table again.
     */
    public static ArrayList<MuseumData> museums = null;
    public static ArrayList<ArtData> arts = null;
    /**
     * Favourite art ids; loadArtIds rereads the table whenever this is null or empty, and the add
     * and remove methods update it after a successful provider call.
     */
    public static List<String> artIds = null;
    /** The newest app version the server reported. */
    public static String latestVersion = null;
    /**
     * Cleared each time loadMuseums queries the museum table.
     */
    public static ArrayList<NationData> nationSnapshot;
    /**
     * Wall-clock millis of the last non-empty nation list accepted by storeNations, passed to
     * ApiClient.isCacheExpired; stays 0 until the first such list.
     */
    public static long nationsLoadedAt = 0;
    /**
     * Same as nationsLoadedAt but for banners, stamped inside loadBanners' callback.
     */
    public static long bannersLoadedAt = 0;
    public static double lastLatitude = 0;
    public static double lastLongitude = 0;

    public static String storageRoot = null;

    /**
     * Returns the first stored response row whose service_code equals key, copying its reg_date
     * and source_data. Returns null when ctx or key is null, when no row matches, or when the
     * query throws, which is only logged.
     */
    public static ServerData loadServerData(Context ctx, String key) {
        ServerData serverData = null;

        if(ctx != null && key != null) {
            // try-with-resources closes the cursor even when a column read throws.
            try(Cursor c = ctx.getContentResolver().query(DatabaseProvider.dataSourceUri, null, "service_code = ? ", new String[]{key}, null)) {
                if(c != null && c.moveToFirst()) {
                    serverData = new ServerData();
                    serverData.setTime(c.getLong(c.getColumnIndex("reg_date")));
                    serverData.setSource(c.getString(c.getColumnIndex("source_data")));
                }
            }
            catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }
        }

        return serverData;
    }

    /**
     * Goes through loadArtIds, so the first call, or any call after the list became empty, queries
     * the favourite table.
     */
    public static boolean containsArtId(Context ctx, String artId) {
        if(artId == null) {
            return false;
        }

        List<String> artIds = loadArtIds(ctx);
        return artIds != null && artIds.contains(artId);
    }

    /**
     * True only for a path that exists with a length of at least one byte.
     */
    public static boolean isNonEmptyFile(String path) {
        File f = new File(path);
        return f.exists() && 0 < f.length();
    }

    /**
     * Creates missing parent directories and then writes the whole array through a FileChannel,
     * appending or truncating as asked. On any exception the file at path is deleted and false is
     * returned, so a failed append removes the earlier content too.
     */
    public static boolean writeBytesToFile(String path, byte[] data, boolean append) {
        if(path == null || data == null)
            return false;

        boolean result = true;

        ensureParentDirs(path);
        FileOutputStream fs = null;
        FileChannel fc = null;

        try{
            ByteBuffer bb = ByteBuffer.wrap(data);
            fs = new FileOutputStream(path, append);
            fc = fs.getChannel();
            fc.write(bb);
        }
        catch(Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            result = false;
            new File(path).delete();
        }
        finally {
            // The closes sit in finally so the file descriptor is released whether or not the
            // write succeeded.
            try {
                if(fc != null) { fc.close(); }
                if(fs != null) { fs.close(); }
            }
            catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }
        }
        return result;
    }

    /**
     * Maps every row of an art cursor to ArtData, looking up each column index once before the
     * loop. A null or empty cursor gives null rather than an empty list. The caller keeps
     * ownership of the cursor and must close it. Column names match the ones saveMuseumArts
     * writes.
     */
    public static ArrayList<ArtData> readArts(Cursor cursor) {
        if(cursor != null && cursor.moveToFirst()) {
            int artIdIdx = cursor.getColumnIndex("art_id"), museumIdIdx = cursor.getColumnIndex("museum_id");
            int typeIdx = cursor.getColumnIndex("art_type"), nameIdx = cursor.getColumnIndex("name"), originNameIdx = cursor.getColumnIndex("origin_name");
            int authorIdx = cursor.getColumnIndex("author"), authorOriginIdx = cursor.getColumnIndex("author_origin");
            int year1Idx = cursor.getColumnIndex("year1"), year2Idx = cursor.getColumnIndex("year2"), imageIdx = cursor.getColumnIndex("image"), thumbIdx = cursor.getColumnIndex("thumb");
            int placeIdx = cursor.getColumnIndex("place"), baselineIdx = cursor.getColumnIndex("baseline"), actualScriptIdx = cursor.getColumnIndex("actual_script"), voiceIdx = cursor.getColumnIndex("voice_url");
            int tagIdx = cursor.getColumnIndex("tag_name");
            int importanceIdx = cursor.getColumnIndex("importance");
            ArrayList<ArtData> artList = new ArrayList<>();

            do {
                ArtData data = new ArtData();
                data.setA_id(cursor.getString(artIdIdx));
                data.setM_id(cursor.getString(museumIdIdx));
                data.setArtCode(cursor.getString(typeIdx));
                data.setName(cursor.getString(nameIdx));
                data.setOriginName(cursor.getString(originNameIdx));
                data.setAuthor(cursor.getString(authorIdx));
                data.setOriginAuthor(cursor.getString(authorOriginIdx));
                data.setProductionYear1(cursor.getString(year1Idx));
                data.setProductionYear2(cursor.getString(year2Idx));
                data.setImage(cursor.getString(imageIdx));
                data.setThumb(cursor.getString(thumbIdx));
                data.setPlace(cursor.getString(placeIdx));
                data.setBaselineData(cursor.getString(baselineIdx));
                data.setActualScript(cursor.getString(actualScriptIdx));
                data.setVoiceUrl(cursor.getString(voiceIdx));
                // tag_name holds the single joined string that saveMuseumArts stores from
                // getTagNamesJoined.
                data.setTagNames(cursor.getString(tagIdx));
                data.setImportance(cursor.getInt(importanceIdx));
                artList.add(data);
            } while(cursor.moveToNext());

            return artList;
        }

        return null;
    }

    /**
     * Starts a cached NATION_LIST request when the cache has expired or is empty; the result goes
     * to storeNations with no callback. If nations is still empty when that call returns, the last
     * stored response for the same params is parsed and used.
     */
    public static ArrayList<NationData> loadNations(Activity context) {
        if(ApiClient.isCacheExpired(ApiClient.ApiEndpoint.NATION_LIST, nationsLoadedAt) || nations == null || nations.size() == 0) {
            ApiClient.requestWithCache(context, ApiClient.ApiEndpoint.NATION_LIST, result -> storeNations(null, result), new Object[]{ApiClient.buildParams(context)});
        }

        if(nations == null || nations.size() == 0) {
            // The lookup key is the endpoint name followed by ApiClient.bodyToString of the same
            // params sent with the request.
            String key = ApiClient.ApiEndpoint.NATION_LIST.name() + ApiClient.bodyToString(ApiClient.buildParams(context));
            ServerData serverData = loadServerData(context, key);

            if(serverData != null && serverData.getSource() != null) {
                ResponseNations result = JsonHelperHolder.instance.fromJson(serverData.getSource(), ResponseNations.class);

                if(result != null && result.getNations() != null && 0 < result.getNations().size()) {
                    // The stored copy leaves nationsLoadedAt untouched, so expiry is still judged
                    // from the last network load.
                    nations = result.getNations();
                }
            }
        }

        return nations;
    }

    /**
     * Follows the same pattern as loadNations: a refresh when the cache is expired or empty, then
     * a fallback to the stored response. The inline callback ignores null or empty results, so an
     * earlier banner list survives a bad reply.
     */
    public static ArrayList<BannerData> loadBanners(Activity context) {
        if(ApiClient.isCacheExpired(ApiClient.ApiEndpoint.BANNER, bannersLoadedAt) || banners == null || banners.size() == 0) {
            ApiClient.requestWithCache(context, ApiClient.ApiEndpoint.BANNER, result -> {
                if(result == null)
                    return;

                if(((ResponseBanner)result).getBanners() != null && 0 < ((ResponseBanner)result).getBanners().size()) {
                    banners = ((ResponseBanner)result).getBanners();
                    bannersLoadedAt = System.currentTimeMillis();
                }
            }, new Object[]{ApiClient.buildParams(context)});
        }

        if(banners == null || banners.size() == 0) {
            // Same key format as loadNations: endpoint name followed by the serialized request
            // params.
            String key = ApiClient.ApiEndpoint.BANNER.name() + ApiClient.bodyToString(ApiClient.buildParams(context));
            ServerData serverData = loadServerData(context, key);

            if(serverData != null && serverData.getSource() != null) {
                ResponseBanner result = JsonHelperHolder.instance.fromJson(serverData.getSource(), ResponseBanner.class);

                if(result != null && result.getBanners() != null && 0 < result.getBanners().size()) {
                    banners = result.getBanners();
                }
            }
        }

        return banners;
    }

    /**
     * Queries the museum table only while museums is null and ctx is given. The rows are then
     * sorted by importance, highest first. For example, importances 1, 5, 3 end up as 5, 3, 1.
     */
    public static ArrayList<MuseumData> loadMuseums(Context ctx) {
        if(museums == null && ctx != null) {
            try(Cursor c = ctx.getContentResolver().query(DatabaseProvider.museumUri, null, null, null, null)) {
                if(c != null && c.moveToFirst()) {
                    int mIdIdx = c.getColumnIndex("museum_id"), nameIdx = c.getColumnIndex("name"), originNameIdx = c.getColumnIndex("origin_name"), nationCodeIdx = c.getColumnIndex("nation_code");
                    int cityIdIdx = c.getColumnIndex("city_id"), descIdx = c.getColumnIndex("description"), latIdx = c.getColumnIndex("latitude"), lngIdx = c.getColumnIndex("longitude"), websiteIdx = c.getColumnIndex("website"), logoIdx = c.getColumnIndex("logo");
                    int imageIdx = c.getColumnIndex("image"), addressIdx = c.getColumnIndex("address"), businessHourIdx = c.getColumnIndex("business_hour"), fairIdx = c.getColumnIndex("fair"), importanceIdx = c.getColumnIndex("importance"), versionIdx = c.getColumnIndex("version")
                        , versionDataIdx = c.getColumnIndex("version_data");

                    // The list is created only once a first row exists, so an empty table leaves
                    // museums null and the next call queries again.
                    museums = new ArrayList<>();

                    do {
                        MuseumData md = new MuseumData();
                        md.setM_id(c.getString(mIdIdx));
                        md.setName(c.getString(nameIdx));
                        md.setOriginName(c.getString(originNameIdx));
                        md.setNationCode(c.getString(nationCodeIdx));
                        md.setCityId(c.getString(cityIdIdx));
                        md.setDesc(c.getString(descIdx));
                        md.setLatitude(c.getDouble(latIdx));
                        md.setLongitude(c.getDouble(lngIdx));
                        md.setWebsite(c.getString(websiteIdx));
                        md.setLogo(c.getString(logoIdx));
                        md.setImage(c.getString(imageIdx));
                        md.setAddress(c.getString(addressIdx));
                        md.setBusinessHour(c.getString(businessHourIdx));
                        md.setFair(c.getString(fairIdx));
                        md.setImportance(c.getInt(importanceIdx));
                        md.setVersion(c.getInt(versionIdx));
                        md.setVersionData(c.getInt(versionDataIdx));
                        museums.add(md);
                    }
                    while(c.moveToNext());
                }
            }
            catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }

            // Runs after every attempted read, whether or not any rows came back.
            nationSnapshot = null;
            if(museums != null) {
                // Comparing b before a gives descending order; Collections.sort is stable, so
                // equal importances keep cursor order.
                Collections.sort(museums, (a, b) -> Integer.compare(b.getImportance(), a.getImportance()));
            }
        }

        return museums;
    }

    /**
     * Linear search of the nation's cities by id; null for a null id or nation, a nation without
     * cities, or no match.
     */
    public static CityData findCity(NationData nd, String id) {
        if(id == null || nd == null || nd.getCities() == null || 0 >= nd.getCities().size())
            return null;

        for(CityData data : nd.getCities()) {
            if(id.equals(data.getCityId()))
                return data;
        }

        return null;
    }

    /**
     * Returns the first nation with an equal code. Because it calls loadNations, it can trigger a
     * network refresh or a fallback to the stored response.
     */
    public static NationData findNation(Activity aActivity, String aNationCode) {
        if(aNationCode == null)
            return null;

        List<NationData> list = loadNations(aActivity);

        if(list == null || list.size() <= 0)
            return null;

        for(NationData nationData : list) {
            if(aNationCode.equals(nationData.getNationCode()))
                return nationData;
        }

        return null;
    }

    /**
     * Loads museums if needed and returns the first one whose id equals aMuseumId, or null.
     */
    public static MuseumData findMuseum(Activity aActivity, String aMuseumId) {
        if(aMuseumId == null)
            return null;

        List<MuseumData> list = loadMuseums(aActivity);

        if(list == null)
            return null;

        for(MuseumData data : list) {
            if(data.getM_id().equals(aMuseumId))
                return data;
        }

        return null;
    }

    /**
     * Builds one of three selections. With no keyword the query is only museum_id = ?. With a
     * keyword and no museum it is LIKE on name, origin_name, author and author_origin. With both,
     * it is museum_id AND that OR group. The rows come back ordered by importance DESC. For
     * example, keyword "mon" is bound as "%mon%" four times.
     */
    public static ArrayList<ArtData> searchArts(Context ctx, String museumId, String keyword) {
        if(ctx == null)
            return null;

        Cursor c = null;

        try {
            String selection = null;
            String[] selectionArgs = null;

            if(keyword == null) {
                selection = String.format("%s = ?", "museum_id");
                selectionArgs = new String[]{museumId};
            }
            else {
                String p = "%" + keyword + "%";

                selection = museumId == null
                    ? String.format("%s LIKE ? OR %s LIKE ? OR %s LIKE ? OR %s LIKE ?", "name", "origin_name", "author", "author_origin")
                    : String.format("%s = ? AND (%s LIKE ? OR %s LIKE ? OR %s LIKE ? OR %s LIKE ?)", "museum_id", "name", "origin_name", "author", "author_origin");
                selectionArgs = museumId == null
                    ? new String[]{p, p, p, p}
                    : new String[]{museumId, p, p, p, p};
            }

            c = ctx.getContentResolver().query(DatabaseProvider.artUri, null, selection, selectionArgs, "importance DESC");
            // Returning inside try still runs finally, so the cursor is closed after readArts has
            // copied every row.
            return readArts(c);
        }
        catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }
        finally {
            if(c != null) c.close();
        }

        return null;
    }

    /**
     * Deletes search-word rows whose _word equals word; a null word passes no selection, which
     * deletes every row. True only when at least one row was removed.
     */
    public static boolean deleteWord(Context ctx, String word) {
        if(ctx == null)
            return false;

        try {
            String selection = null;
            String[] selectionArgs = null;

            if(word != null) {
                selection = "_word = ?";
                selectionArgs = new String[]{word};
            }
            return 0 < ctx.getContentResolver().delete(DatabaseProvider.searchWordUri, selection, selectionArgs);
        }
        catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }

        return false;
    }

    /**
     * Rereads the favourite table whenever the cache is null or empty, and returns the shared list
     * itself rather than a copy.
     */
    public static List<String> loadArtIds(Context context) {
        if(artIds == null || artIds.size() == 0) {
            List<String> list = null;

            try(Cursor c = context.getContentResolver().query(DatabaseProvider.favoriteArtUri, null, null, null, null)) {
                if(c != null && c.moveToFirst()) {
                    int idIndex = c.getColumnIndex("art_id");

                    list = new ArrayList<>();

                    do {
                        list.add(c.getString(idIndex));
                    }
                    while(c.moveToNext());
                }
            }
            catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }

            // Assigned even when the table is empty or the query threw, leaving artIds null so the
            // next call queries again.
            artIds = list;
        }

        return artIds;
    }

    /**
     * Turns each art of the response into a row tagged with the parent museum's id and hands all
     * rows to DatabaseProvider.replaceMuseumArts. Returns true only when that reports a positive
     * count. Null data, or an empty or missing art list, returns false without touching the
     * database.
     */
    public static boolean saveMuseumArts(Context ctx, MuseumArtData data) {
        boolean result = false;

        if(data != null && data.getArt() != null && 0 != data.getArt().size()) {
            try {
                List<ContentValues> list = new ArrayList<>();

                for(ArtData ad : data.getArt()) {
                    ContentValues cv = new ContentValues();
                    cv.put("art_id", ad.getA_id());
                    cv.put("museum_id", data.getM_id());
                    cv.put("art_type", ad.getArtCode());
                    cv.put("name", ad.getName());
                    cv.put("origin_name", ad.getOriginName());
                    cv.put("author", ad.getAuthor());
                    cv.put("author_origin", ad.getOriginAuthor());
                    cv.put("year1", ad.getProductionYear1());
                    cv.put("year2", ad.getProductionYear2());
                    cv.put("image", ad.getImage());
                    cv.put("thumb", ad.getThumb());
                    cv.put("place", ad.getPlace());
                    cv.put("baseline", ad.getBaselineData());
                    cv.put("actual_script", ad.getActualScript());
                    cv.put("voice_url", ad.getVoiceUrl());
                    // Tags are stored as one joined string, which readArts hands back to
                    // setTagNames.
                    cv.put("tag_name", ad.getTagNamesJoined());
                    cv.put("importance", ad.getImportance());
                    list.add(cv);
                }

                if(0 < DatabaseProvider.replaceMuseumArts(ctx, data, list)) {
                    result = true;
                }
            }
            catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }
        }

        return result;
    }

    /**
     * Inserts a favourite row with order_idx at Integer.MAX_VALUE and the current time as
     * reg_date. artIds is updated only when the provider returns a non-null Uri, and a repeated id
     * is appended again whenever that insert succeeds.
     */
    public static boolean addArtId(Context ctx, String id) {
        if(id == null)
            return false;

        ContentValues cv = new ContentValues();
        cv.put("art_id", id);
        cv.put("order_idx", Integer.MAX_VALUE);
        cv.put("reg_date", System.currentTimeMillis());

        if(null != ctx.getContentResolver().insert(DatabaseProvider.favoriteArtUri, cv)) {
            if(artIds == null) {
                artIds = new ArrayList<>();
            }

            artIds.add(id);
            return true;
        }

        return false;
    }

    /**
     * Builds one placeholder per id and binds the ids array itself as the arguments. For example,
     * three ids give "art_id IN (?,?,?)". The cached list is changed only when the provider
     * reports deleted rows, and List.remove drops one occurrence per id.
     */
    public static boolean removeArtIds(Context ctx, String... ids) {
        if(ids == null || ids.length == 0)
            return false;

        StringBuilder where = new StringBuilder().append("art_id").append(" IN (");

        for(int i = 0; i < ids.length; i++) {
            if(0 < i) { where.append(","); }
            where.append("?");
        }

        where.append(")");

        if(0 < ctx.getContentResolver().delete(DatabaseProvider.favoriteArtUri, where.toString(), ids)) {
            if(artIds != null) {
                for(String id : ids) {
                    artIds.remove(id);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Accepts only a non-empty nation response, replacing the list and stamping the time before
     * notifying the callback. A null or empty result leaves the list and the timestamp unchanged
     * and skips the callback. The cast requires result to be a ResponseNations.
     */
    public static void storeNations(NationListCallback callback, BaseResponseData result) {
        if(result == null) return;

        if(((ResponseNations)result).getNations() != null && 0 < ((ResponseNations)result).getNations().size()) {
            nations = ((ResponseNations)result).getNations();
            nationsLoadedAt = System.currentTimeMillis();

            if(callback != null) {
                callback.onNationsLoaded(nations);
            }
        }
    }

    /**
     * Treats everything before the last '/' as the directory and creates it with any missing
     * ancestors. For example, "/a/b/c.txt" creates "/a/b", while "c.txt" and "/c.txt" have an
     * index of -1 or 0 and create nothing.
     */
    public static void ensureParentDirs(String path) {
        int idx = path.lastIndexOf('/');

        if(0 < idx) {
            path = path.substring(0, idx);

            try {
                File f = new File(path);

                if(!f.exists()) {
                    f.mkdirs();
                }
            }
            catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }
        }
    }

    /**
     * Works under path + ".tmp". Each plain file gets a millisecond suffix before it is deleted,
     * and each subdirectory recurses with its own ".tmp" rename. If the first rename fails,
     * listFiles on the new name returns null and nothing at the original path is removed.
     */
    public static void deleteRecursively(File path) {
        try {
            // rename first so the old path is free again right away
            File renamed = new File(path.getAbsoluteFile() + ".tmp");

            path.renameTo(renamed);

            File[] list = renamed.listFiles();

            if(list != null) {
                for(File f : list) {
                    if(f.isDirectory()) {
                        deleteRecursively(f);
                    }
                    else {
                        File r = new File(f.getAbsolutePath() + System.currentTimeMillis());
                        f.renameTo(r);
                        r.delete();
                    }
                }
            }

            renamed.delete();
        }
        catch(Exception e) { Log.d("<<< tengoAG >>>", e.toString(), e); }
    }

    /**
     * True only when requestCode equals expectedCode and every entry is PERMISSION_GRANTED; an
     * empty array, as Android delivers for an interrupted request, gives false.
     */
    public static boolean allGranted(int requestCode, int expectedCode, int[] grantResults) {
        if(expectedCode != requestCode || 0 == grantResults.length)
            return false;

        for(int result : grantResults) {
            if(PackageManager.PERMISSION_GRANTED != result)
                return false;
        }

        return true;
    }

    /**
     * Before API 23 (M) permissions are granted at install, so true is returned at once. Otherwise
     * only the denied permissions are requested, all under requestCode. The user's answer arrives
     * later in the activity's onRequestPermissionsResult, where allGranted can check it. An empty
     * permissionNames gives true.
     */
    public static boolean checkPermissions(Activity activity, int requestCode, boolean requestIfNeeds, String... permissionNames) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        List<String> permissions = new ArrayList<>();
        boolean result = true;

        for(String permission : permissionNames) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;

            result = result && granted;

            if(!granted) {
                permissions.add(permission);
            }
        }

        if(!result && requestIfNeeds) {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
        }

        return result;
    }

    /**
     * A titleId or messageId of 0 means no title or no message. The dialog cannot be cancelled and
     * has one button labelled StringIds.label_ok that calls listener.
     */
    public static void showMessageDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        String message = null;
        String title;

        if(titleId == 0) {
            title = null;
        }
        else {
            title = context.getString(titleId);
        }

        if(messageId != 0) {
            message = context.getString(messageId);
        }

        // The cast requires context to be an Activity; nothing is shown while that activity is
        // finishing.
        if(context != null && !((Activity)context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if(title != null) {
                builder.setTitle(title);
            }

            builder.setCancelable(false).setMessage(message).setPositiveButton(StringIds.label_ok, listener).show();
        }
    }

    /**
     * Shows a two-button dialog that cannot be cancelled, with button labels given as resource
     * ids, and skips it while the Activity is finishing.
     */
    public static void showConfirmDialog(Context context, String title, String message, int positiveId, DialogInterface.OnClickListener positiveListener, int negativeId,
            DialogInterface.OnClickListener negativeListener) {
        if(context != null && !((Activity)context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if(title != null) {
                builder.setTitle(title);
            }

            builder.setCancelable(false).setMessage(message).setPositiveButton(positiveId, positiveListener).setNegativeButton(negativeId, negativeListener)
                    .show();
        }
    }

    /**
     * dialog must be non-null; dismiss is skipped for a dialog that is not showing.
     */
    public static void dismissIfShowing(AlertDialog dialog) {
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // accepts either a text or a string resource id
    public static void showToast(Context context, Object message) {
        // Types other than String and Integer are ignored; an Integer goes to the Toast.makeText
        // overload that takes a string resource id.
        if(context != null && !((Activity)context).isFinishing() && message != null) {
            Toast toast;

            if(message instanceof String) {
                toast = Toast.makeText(context, (String)message, Toast.LENGTH_SHORT);
            }
            else {
                if(!(message instanceof Integer))
                    return;

                toast = Toast.makeText(context, ((Integer)message).intValue(), Toast.LENGTH_SHORT);
            }

            toast.show();
        }
    }

    public static void popBackStackIfAny(FragmentManager manager) {
        // popBackStack only queues the pop; it runs with the manager's next pending transactions,
        // not immediately.
        if(manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * Adds, rather than replaces, the fragment in the container and records the transaction on the
     * back stack, so Back removes it again.
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        Fragment current = manager.findFragmentById(containerId);

        // the same kind of fragment on top is replaced, not stacked twice
        if(current != null && current.getClass().equals(fragment.getClass())) {
            // The queued pop runs before the add committed below, because both go through the same
            // pending queue in order.
            popBackStackIfAny(manager);
        }

        manager.beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }

    /**
     * Thin Okio wrappers follow; each passes its argument straight to the matching Okio factory.
     */
    public static final Sink appendingSink(File file) throws FileNotFoundException {
        return Okio.appendingSink(file);
    }

    public static final Sink outputStreamSink(OutputStream stream) {
        return Okio.sink(stream);
    }

    /**
     * For example, defaults 1 forces overwriting even when append is true, while defaults 0 keeps
     * the caller's flag.
     */
    public static Sink fileSink(File file, boolean append, int defaults) throws FileNotFoundException {
        // bit 0 of defaults means append was left out
        if((defaults & 1) != 0) {
            append = false;
        }

        return outputStreamSink(new FileOutputStream(file, append));
    }

    public static final Source fileSource(File file) throws FileNotFoundException {
        return Okio.source(file);
    }

    public static final Sink socketSink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    public static final Source socketSource(Socket socket) throws IOException {
        return Okio.source(socket);
    }

    public static final BufferedSink bufferedSink(Sink sink) {
        return Okio.buffer(sink);
    }

    public static final BufferedSource bufferedSource(Source source) {
        return Okio.buffer(source);
    }

    /**
     * True only when the error has a cause and its own message, not the cause's, contains
     * "getsockname failed"; the match is case-sensitive.
     */
    public static final boolean isGetsocknameError(AssertionError error) {
        Throwable cause = error.getCause();
        boolean result = false;

        if(cause != null) {
            String message = error.getMessage();

            if(message != null && kotlin.text.StringsKt.contains(message, "getsockname failed", false)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Decodes the whole array as UTF-8; the String constructor replaces malformed byte sequences
     * with U+FFFD instead of throwing.
     */
    public static final String decodeUtf8(byte[] data) {
        return new String(data, kotlin.text.Charsets.UTF_8);
    }

    public static final void arraycopy(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /**
     * Compares byteCount bytes starting at each offset and stops at the first difference. A
     * byteCount of 0 gives true, and an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public static final boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for(int i = 0; i < byteCount; i++) {
            if(a[i + aOffset] != b[i + bOffset])
                return false;
        }

        return true;
    }

    /**
     * Throws unless 0 ≤ offset ≤ size and byteCount ≤ size − offset. OR-ing the two values is
     * negative exactly when either one is negative. Writing the check as size − offset avoids
     * overflow in offset + byteCount. For example, size 10 and offset 4 pass with byteCount 6 and
     * throw with 7.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
