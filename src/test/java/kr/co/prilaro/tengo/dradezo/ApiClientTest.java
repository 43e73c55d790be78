/*
 * Exercises ApiClient.requestWithCache in a started app, collecting every answer in the shared
 * answers list through ask. Answers come first from the in-memory cache and, once
 * ApiClient.getCache() is cleared, from the copy stored in the database, whose save time age moves
 * back. The tests check that a version copy older than an hour is fetched again while a day-old
 * nation list still answers when the server is gone. They also check how buildParams writes nulls
 * and arrays.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dradezo.task.ApiClient;
import app.dradezo.task.ApiClient.ApiEndpoint;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.BaseResponseData;
import kr.co.prilaro.tengo.dradezo.data.NameArrayPair;
import kr.co.prilaro.tengo.dradezo.data.NameValuePair;
import kr.co.prilaro.tengo.dradezo.data.ResponseNations;
import kr.co.prilaro.tengo.dradezo.data.ResponseVersion;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;
import stubs.StubServer;

/** ApiClient's JSON POST requests with their memory and stored caches, after the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    final List<BaseResponseData> answers = new ArrayList<>();

    @Test
    public void nationsComeFromMemoryThenFromTheStoredCopy() throws Exception {
        MainActivity main = AppHarness.start();
        // a page that is no API answer: a request now would answer null
        ApiEndpoint.NATION_LIST.url = AppHarness.base + "/";

        // No wait is needed: the list loaded during start is answered at once from memory, so the
        // page-only URL is never asked.
        ask(main, ApiEndpoint.NATION_LIST);
        assertEquals(1, answers.size());
        assertEquals(2, ((ResponseNations) answers.get(0)).getNations().size());

        // With memory emptied, the two nations can only come from the stored copy, because the URL
        // set above gives no API answer.
        ApiClient.getCache().clear();
        answers.clear();
        ask(main, ApiEndpoint.NATION_LIST);
        assertTrue(AppHarness.waitFor(() -> answers.size() == 1));
        assertEquals(2, ((ResponseNations) answers.get(0)).getNations().size());
    }

    @Test
    public void versionAgesInAnHourAndAFailedServerLeavesTheStoredCopy() throws Exception {
        MainActivity main = AppHarness.start();
        StubServer.setVersion("1.2.3", false);
        // The first answer is the copy stored at start, 1.0.0, not the stub's 1.2.3. After 3 601
        // 000 ms (an hour plus one second) that copy counts as stale, and the stub's version is
        // fetched.
        assertEquals("1.0.0", version(main).getVersion());
        age("VERSION", 3_601_000L);
        ResponseVersion fresh = version(main);
        assertEquals("1.2.3", fresh.getVersion());
        assertEquals("ko", fresh.lang);

        // A nation copy aged a full day still answers when every request fails, so a failed fetch
        // leaves the stored copy in use.
        age("NATION_LIST", 24 * 3_600_000L);
        ApiClient.getCache().clear();
        AppHarness.noServer();
        ask(main, ApiEndpoint.NATION_LIST);
        assertTrue(AppHarness.waitFor(() -> answers.size() == 1));
        assertEquals(2, ((ResponseNations) answers.get(0)).getNations().size());

        // lang comes first, null values stay JSON null, and a NameArrayPair becomes a JSON array
        // that keeps its null elements.
        assertEquals("{\"lang\":\"ko\",\"os\":\"android\",\"q\":null,\"mid\":[\"M001\",null]}",
                ApiClient.bodyToString(ApiClient.buildParams(main, new NameValuePair("os", "android"),
                        new NameValuePair("q", null), new NameArrayPair("mid", new String[]{"M001", null}))));
    }

    void ask(Activity activity, ApiEndpoint endpoint, Object... params) {
        ApiClient.requestWithCache(activity, endpoint, answers::add, params);
    }

    ResponseVersion version(Activity activity) throws Exception {
        answers.clear();
        ask(activity, ApiEndpoint.VERSION, new NameValuePair("os", "android"));
        AppHarness.waitFor(() -> answers.size() == 1);
        // Removing the answer leaves the list empty for the next check.
        return (ResponseVersion) answers.remove(0);
    }

    /** Moves the stored copy's save time back, as if it was stored that long ago. */
    static void age(String endpoint, long millis) {
        SQLiteDatabase db = new DatabaseProvider.DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // LIKE with a trailing % ages every row whose service code starts with the endpoint name.
        db.execSQL("UPDATE table_data_source SET reg_date = reg_date - ? WHERE service_code LIKE ?", new Object[]{millis, endpoint + "%"});
        db.close();
    }
}
