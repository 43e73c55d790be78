/*
 * Fetches JSON from a fixed set of endpoints with OkHttp and turns each body into a typed response
 * object. Results can come from two caches: an in-memory map keyed by endpoint, and a stored row
 * in a content provider keyed by endpoint name plus request body text. requestWithCache is the
 * main entry point. It answers from the memory map when that entry is fresh. Otherwise
 * LocalLoadTask reads the stored row and either delivers it or calls request, whose
 * RequestCallback falls back to the stored row on failure or error status. Non-null results pass
 * through CacheWriteTask, which parses the body, may rewrite the stored row, fills the memory map
 * and calls back on the main thread.
 */
package app.dradezo.task;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.guide.LanguageHelper;
import app.json.JsonHelperHolder;
import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.DateUtils;
import common.util.StringChecker;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kr.co.prilaro.tengo.dradezo.data.BaseResponseData;
import kr.co.prilaro.tengo.dradezo.data.NameArrayPair;
import kr.co.prilaro.tengo.dradezo.data.NameValuePair;
import kr.co.prilaro.tengo.dradezo.data.ResponseArt;
import kr.co.prilaro.tengo.dradezo.data.ResponseBanner;
import kr.co.prilaro.tengo.dradezo.data.ResponseMuseum;
import kr.co.prilaro.tengo.dradezo.data.ResponseNations;
import kr.co.prilaro.tengo.dradezo.data.ResponseVersion;
import kr.co.prilaro.tengo.dradezo.data.ServerData;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {
    private static final String LOG_TAG = "<<< tengoAG >>>";

    /**
     * Media type of every body built by buildParams, so POST requests carry the parameters as
     * UTF-8 JSON.
     */
    public final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /** cacheTtl: 0 = no local cache, -1 = valid until the day changes, otherwise milliseconds */
    public enum ApiEndpoint {
        /**
         * 1000 * 60 * 60 = 3,600,000 ms, so a stored copy counts as fresh for one hour. Because
         * cacheable is false, the parsed result is never kept in the memory map.
         */
        VERSION(1000 * 60 * 60, false, "https://guide-api.example/museum/apis/app_version.php"),
        /**
         * -1 makes the stored copy and the memory entry fresh until the calendar day changes, as
         * worked out in isCacheExpired.
         */
        NATION_LIST(-1L, true, "https://guide-api.example/museum/apis/nation_city_lang.php"),
        /**
         * A cacheTtl of 0 makes requestWithCache go straight to the network, and request then
         * passes useCache false, so no row is ever stored for this endpoint.
         */
        MUSEUM_LIST(0, false, "https://guide-api.example/museum/apis/museum_list.php"),
        ART_LIST(0, false, "https://guide-api.example/museum/apis/art_list.php"),
        BANNER(-1L, true, "https://guide-api.example/museum/apis/banner.php");

        public long cacheTtl;
        public boolean cacheable;
        public String url;
        /**
         * No constructor sets this, so every endpoint sends POST unless this public field is
         * reassigned; the GET branches in request and requestSync depend on that.
         */
        public HttpMethod method = HttpMethod.POST;

        ApiEndpoint(long cacheTtl, boolean cacheable, String url) {
            this.cacheTtl = cacheTtl;
            this.cacheable = cacheable;
            this.url = url;
        }

        public static boolean isCacheable(ApiEndpoint requestType) {
            return requestType.cacheable;
        }

        public static HttpMethod getMethod(ApiEndpoint requestType) {
            return requestType.method;
        }
    }

    public enum HttpMethod {
        POST, GET
    }

    public interface ResponseCallback {
        void onResult(BaseResponseData responseData);
    }

    public interface FileCallback {
        void onDownloaded(byte[] bytes);
    }

    /**
     * Built on first use by getClient and shared by every request, download and synchronous call.
     */
    public static OkHttpClient client;
    /**
     * Filled by CacheWriteTask for cacheable endpoints and read by requestWithCache; getCache
     * creates it, so access it through that method.
     */
    public static Map<ApiEndpoint, BaseResponseData> responseCache;

    /**
     * Sends the request asynchronously. cachedData is the stored copy to fall back on when the
     * network fails; with null there is no fallback.
     */
    public static void request(Activity activity, ApiEndpoint requestType, RequestBody body, ServerData cachedData, ResponseCallback callback) {
        // A stored row is written only for endpoints with a non-zero cacheTtl; this flag becomes
        // saveToDb when a fresh body arrives.
        boolean useCache = (requestType != null && requestType.cacheTtl != 0);

        // A null endpoint or unusable URL answers null at once, on the caller's thread, without
        // any network call.
        if (requestType == null || !StringChecker.isValid(requestType.url)) {
            if (callback != null) {
                callback.onResult(null);
            }
        } else {
            StringChecker.log("########## request :: %s", requestType.url);
            if (body != null) {
                StringChecker.log("########## params :: %s", bodyToString(body));
            }

            Request.Builder builder = new Request.Builder();
            String url;

            // With no body the builder keeps its default method, so a plain GET of the bare URL is
            // sent.
            if (body == null) {
                url = requestType.url;
                builder.url(url);
            } else if (ApiEndpoint.getMethod(requestType) == HttpMethod.POST) {
                url = requestType.url;
                builder.url(url)
                        .post(body);
            } else {
                // For GET the JSON text is appended as is after "?", for example
                // url?{"lang":"en"}.
                url = requestType.url + "?" + bodyToString(body);
                builder.url(url);
            }

            Request request = builder.build();

            // OkHttp runs the call on its own thread and invokes RequestCallback there, not on the
            // main thread.
            getClient().newCall(request).enqueue(new RequestCallback(activity, requestType, body, cachedData, useCache, callback));
        }
    }

    /**
     * Carries everything needed after the network answers: the fallback copy, whether to store a
     * new body, and the caller's callback.
     */
    public static class RequestCallback implements Callback {
        public Activity activity;
        public ApiEndpoint requestType;
        public RequestBody body;
        public ServerData cachedData;
        public boolean useCache;
        public ResponseCallback callback;

        public RequestCallback(Activity activity, ApiEndpoint requestType, RequestBody body, ServerData cachedData, boolean useCache, ResponseCallback callback) {
            this.activity = activity;
            this.requestType = requestType;
            this.body = body;
            this.cachedData = cachedData;
            this.useCache = useCache;
            this.callback = callback;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            StringChecker.log("########## onFailure :: %s", e.toString());
            // On failure the stored copy is parsed and delivered but not written back, so its
            // stored time stays unchanged. With no stored copy, null goes to a callback whose
            // activity is still there.
            if (cachedData == null) {
                if (callback != null && activity != null) {
                    activity.runOnUiThread(() -> callback.onResult(null));
                }
            } else {
                new CacheWriteTask(activity, requestType, body, cachedData, false, callback).execute();
            }
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            // bytes() consumes the body, so it is read once into resultData, and both the log text
            // and the new source are built from that array.
            ResponseBody data = response.body();
            String logData = null;
            byte[] resultData = null;

            if (data != null) {
                resultData = data.bytes();
            }

            if (data == null) {
                logData = "null";
            } else {
                // new String(byte[]) decodes with the platform default charset, which is also how
                // the stored source text is produced below.
                logData = new String(resultData);
            }

            StringChecker.log("########## onSuccess [%s] :: %s", response.code(), logData);

            // With no body and no stored copy, null goes to the callback directly on OkHttp's
            // thread, unlike onFailure, which posts to the UI thread.
            if (data == null) {
                if (cachedData == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                } else {
                    // Here useCache is passed through, so the stored copy's own source is written
                    // back with a new reg_date.
                    new CacheWriteTask(activity, requestType, body, cachedData, useCache, callback).execute();
                }
            } else if (!response.isSuccessful() && cachedData != null) {
                // An error status delivers the stored copy, as a failure does.
                new CacheWriteTask(activity, requestType, body, cachedData, false, callback).execute();
            } else {
                // Any other non-null body becomes the new source. Only the source is set here.
                ServerData serverData = new ServerData();
                // This branch also covers an error status when there is no stored copy, so an
                // error body is parsed like a normal one. No time is set here, and CacheWriteTask
                // uses the current time when getTime() is 0.
                serverData.setSource(new String(resultData));

                new CacheWriteTask(activity, requestType, body, serverData, useCache, callback).execute();
            }
        }
    }

    /**
     * Decides whether a copy saved at lastTime is stale. A lastTime of 0 always counts as expired.
     */
    public static boolean isCacheExpired(ApiEndpoint requestType, long lastTime) {
        if (lastTime == 0) {
            return true;
        }

        long ttl = requestType.cacheTtl;
        long current = System.currentTimeMillis();

        if (ttl == -1L) {
            // expires once the day changes
            return !DateUtils.isSameDay(current, lastTime);
        } else {
            // Fixed TTL example: saved at 10:00 with VERSION's 3,600,000 ms, the copy is still
            // fresh at exactly 11:00 and expired one millisecond later, because the test is
            // strictly greater.
            return (current > lastTime + requestType.cacheTtl);
        }
    }

    /**
     * First step of requestWithCache after the memory map misses. It loads the stored row in the
     * background and chooses among network only, network with fallback, or the stored copy alone.
     */
    public static class LocalLoadTask extends AsyncTask<Void, Void, ServerData> {
        public WeakReference<Activity> activityRef;
        public ApiEndpoint requestType;
        public RequestBody body;
        public ResponseCallback callback;

        public LocalLoadTask(Activity activity, ApiEndpoint requestType, RequestBody body, ResponseCallback callback) {
            activityRef = new WeakReference<>(activity);
            this.requestType = requestType;
            this.body = body;
            this.callback = callback;
        }

        @Override
        protected ServerData doInBackground(Void... voids) {
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so with a
            // TTL of 0 nothing is requested and the callback is never called.
            if (requestType == null || requestType.cacheTtl == 0) {
                cancel(true);
                return null;
            } else {
                String bodyText;

                if (body == null) {
                    // The key must match the one CacheWriteTask writes. For example, NATION_LIST
                    // with body {"lang":"en"} gives NATION_LIST{"lang":"en"}, so each language or
                    // parameter set has its own row.
                    bodyText = requestType.name();
                } else {
                    bodyText = requestType.name() + bodyToString(body);
                }
                // The activity may already be collected, in which case get() passes null to the
                // loader.
                return DradeZoUtils.loadServerData(activityRef.get(), bodyText);
            }
        }

        @Override
        protected void onPostExecute(ServerData serverData) {
            // No stored row: go to the network with no fallback.
            if (serverData == null) {
                request(activityRef.get(), requestType, body, null, callback);
            } else if (isCacheExpired(requestType, serverData.getTime())) {
                // A stale stored row is still passed along so a network failure or error status
                // can deliver it instead of null.
                request(activityRef.get(), requestType, body, serverData, callback);
            } else {
                // A fresh stored row is parsed and delivered without any network call, and
                // saveToDb is false so its reg_date is not pushed forward.
                new CacheWriteTask(activityRef.get(), requestType, body, serverData, false, callback).execute();
            }
        }
    }

    /**
     * Shared last step for stored and network data. It parses off the main thread, updates the
     * caches, and calls back in onPostExecute on the main thread.
     */
    public static class CacheWriteTask extends AsyncTask<Void, Void, BaseResponseData> {
        public WeakReference<Context> contextRef;
        public ApiEndpoint requestType;
        public RequestBody body;
        public ServerData serverData;
        public boolean saveToDb;
        public ResponseCallback callback;

        public CacheWriteTask(Context context, ApiEndpoint requestType, RequestBody body, ServerData serverData, boolean saveToDb, ResponseCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.requestType = requestType;
            this.body = body;
            this.serverData = serverData;
            this.saveToDb = saveToDb;
            this.callback = callback;
        }

        @Override
        protected BaseResponseData doInBackground(Void... voids) {
            if (serverData == null) {
                return null;
            }

            // If parsing fails the result is null, so an unparsable body never replaces the stored
            // row or the memory entry, and the callback receives null.
            BaseResponseData result = parseResponse(requestType, serverData.getSource());
            if (result != null) {
                // saveToDb is true only for network bodies (or a rewritten fallback) of endpoints
                // with a non-zero TTL.
                if (contextRef != null && saveToDb) {
                    Context context = contextRef.get();
                    String bodyText;

                    if (body == null) {
                        bodyText = requestType.name();
                    } else {
                        bodyText = requestType.name() + bodyToString(body);
                    }

                    String sourceData = serverData.getSource();

                    if (sourceData != null) {
                        try {
                            // Delete then insert keeps one row per key. Any exception, including a
                            // collected null context, is swallowed, so a failed write still
                            // delivers the parsed result.
                            context.getContentResolver().delete(DatabaseProvider.dataSourceUri, "service_code = ? ", new String[]{bodyText});

                            ContentValues values = new ContentValues();
                            values.put("service_code", bodyText);
                            values.put("source_data", sourceData);
                            values.put("reg_date", System.currentTimeMillis());

                            context.getContentResolver().insert(DatabaseProvider.dataSourceUri, values);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // For a copy that came from storage, its stored time is reused, so the memory
                // entry expires when the stored row would. A new network body is stamped with the
                // current time.
                if(ApiEndpoint.isCacheable(requestType)) {
                    result.setDataSaveTime(serverData.getTime() == 0L ? System.currentTimeMillis() : serverData.getTime());
                    getCache().put(requestType, result);
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(BaseResponseData responseData) {
            // Runs on the main thread; responseData is null when there was nothing to parse or
            // parsing failed.
            if (callback != null) {
                callback.onResult(responseData);
            }
        }
    }

    /**
     * Blocking version of request for background threads. It skips both caches and the status
     * check, and returns null for an invalid URL, no body, a parse failure or any exception.
     */
    public static BaseResponseData requestSync(ApiEndpoint requestType, RequestBody body) {
        if (!StringChecker.isValid(requestType.url)) {
            return null;
        }

        StringChecker.log("########## requestSync :: %s", requestType.url);
        if (body != null) {
            StringChecker.log("########## params :: %s", bodyToString(body));
        }

        Request.Builder builder = new Request.Builder();
        String url;

        if (body == null) {
            url = requestType.url;
            builder.url(url);
        } else if (requestType.method == HttpMethod.POST) {
            url = requestType.url;
            builder.url(url)
                    .post(body);
        } else {
            url = requestType.url + "?" + bodyToString(body);
            builder.url(url);
        }

        Request request = builder.build();

        try {
            // execute() blocks the calling thread for up to the client's 10-second timeouts; on
            // Android this must not run on the main thread.
            Response response = getClient().newCall(request).execute();
            ResponseBody data = response.body();

            if (data != null) {
                return parseResponse(requestType, data.string());
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, e.toString(), e);
        }
        return null;
    }

    /**
     * Creates the shared client on first call, with 10-second connect, read and write timeouts.
     */
    public static OkHttpClient getClient() {
        if(client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }

        return client;
    }

    /**
     * Entry point for cached requests; placeHolders become the JSON body through buildParams. A
     * fresh memory hit calls the callback synchronously on the caller's thread. Other results
     * arrive later.
     */
    public static void requestWithCache(Activity activity, ApiEndpoint requestType, ResponseCallback callback, Object... placeHolders) {
        if (requestType.cacheTtl == 0) {
            request(activity, requestType, buildParams(activity, placeHolders), null, callback);
        } else {
            if (ApiEndpoint.isCacheable(requestType)) {
                // The memory map is keyed by endpoint alone, so a fresh entry answers the call
                // regardless of the placeholders passed.
                BaseResponseData cached = getCache().get(requestType);
                if (cached != null && !isCacheExpired(requestType, cached.getDataSaveTime())) {
                    if (callback != null) {
                        StringChecker.log("########## requestCache :: %s", requestType.name());

                        callback.onResult(cached);
                    }
                    return;
                }
            }

            StringChecker.log("########## requestLocal :: %s", requestType.name());

            RequestBody body = buildParams(activity, placeHolders);
            // THREAD_POOL_EXECUTOR lets the load run in parallel with other AsyncTasks instead of
            // waiting in the serial queue.
            new LocalLoadTask(activity, requestType, body, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Always adds "lang" with the current language code, then every NameValuePair and
     * NameArrayPair in order. Other placeholder types are ignored. A null value is added as JsonNull,
     * and a null or empty array is left out.
     */
    public static RequestBody buildParams(Context context, Object... placeHolders) {
        JsonObject params = new JsonObject();
        String code = LanguageHelper.getLanguageCode(context);
        // A placeholder named "lang" is added later with add(), which replaces this value in the
        // JsonObject.
        params.add("lang", new JsonPrimitive(code));

        if(placeHolders != null && placeHolders.length > 0) {
            for (Object placeHolder : placeHolders) {
                if (placeHolder instanceof NameValuePair) {
                    NameValuePair pair = (NameValuePair) placeHolder;
                    String key = pair.getName();
                    String value = pair.getValue();

                    if (value == null) {
                        params.add(key, JsonNull.INSTANCE);
                    } else {
                        params.add(key, new JsonPrimitive(value));
                    }
                } else if (placeHolder instanceof NameArrayPair) {
                    NameArrayPair pair = (NameArrayPair) placeHolder;
                    String[] values = pair.getValues();

                    if (values != null && values.length != 0) {
                        JsonArray array = new JsonArray();

                        for (String value : values) {
                            if (value == null) {
                                array.add(JsonNull.INSTANCE);
                            } else {
                                array.add(new JsonPrimitive(value));
                            }
                        }

                        params.add(pair.getKey(), array);
                    }
                }
            }
        }

        String jsonText = params.toString();

        // Example: language "en" with NameValuePair("id", "7") produces {"lang":"en","id":"7"},
        // sent as a UTF-8 JSON body.
        return RequestBody.create(jsonText, jsonMediaType);
    }

    /**
     * Writes the body into an okio buffer and reads it back as UTF-8. This text is used both for
     * logging and for the storage key, and any error returns null.
     */
    public static String bodyToString(final RequestBody request){
        try {
            final okio.Buffer buffer = new okio.Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            Log.d(LOG_TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * Maps each endpoint to its response class. A null endpoint, a null or blank body, or any
     * parse exception yields null.
     */
    public static BaseResponseData parseResponse(ApiEndpoint apiEndpoint, String body) {
        try {
            if (apiEndpoint != null && body != null && !body.trim().equals("")) {
                switch (apiEndpoint) {
                    case VERSION:
                        return JsonHelperHolder.instance.fromJson(body, ResponseVersion.class);
                    case NATION_LIST:
                        return JsonHelperHolder.instance.fromJson(body, ResponseNations.class);
                    case MUSEUM_LIST:
                        return JsonHelperHolder.instance.fromJson(body, ResponseMuseum.class);
                    case ART_LIST:
                        return JsonHelperHolder.instance.fromJson(body, ResponseArt.class);
                    case BANNER:
                        return JsonHelperHolder.instance.fromJson(body, ResponseBanner.class);
                }
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, e.toString(), e);
        }

        return null;
    }

    /** 파일다운로드 요청 */
    public static void downloadFile(String url, FileCallback callback) {
        // An invalid URL returns without calling the callback at all, so a caller waiting on
        // onDownloaded gets no answer.
        if (!StringChecker.isValid(url)) {
            return;
        }

        StringChecker.log("########## requestFile :: %s", url);

        Request request = new Request.Builder().url(url).build();
        // onDownloaded runs on OkHttp's thread and receives null on failure.
        getClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    callback.onDownloaded(null);
                }
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                if (callback != null){
                    ResponseBody responseBody = response.body();
                    // The response status is not checked, so an error page's bytes are passed on
                    // as downloaded data.
                    byte[] data = responseBody == null ? null : responseBody.bytes();
                    callback.onDownloaded(data);
                }
            }
        });
    }

    /**
     * synchronized keeps concurrent first calls from creating two maps. ConcurrentHashMap is used
     * because CacheWriteTask writes from background threads while requestWithCache reads.
     */
    public static synchronized Map<ApiEndpoint, BaseResponseData> getCache() {
        if(responseCache == null) {
            responseCache = new ConcurrentHashMap<>();
        }

        return responseCache;
    }

    /**
     * Blocking download that returns the raw body bytes whatever the status, or null for an
     * invalid URL, no body or any exception.
     */
    public static byte[] downloadBytes(String url) {
        if (!StringChecker.isValid(url)) {
            return null;
        }

        StringChecker.log("########## requestFileSync :: %s", url);

        Request request = new Request.Builder().url(url).build();

        try {
            Response response = getClient().newCall(request).execute();
            ResponseBody body = response.body();

            if (body != null) {
                return body.bytes();
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, e.toString(), e);
        }

        return null;
    }
}
