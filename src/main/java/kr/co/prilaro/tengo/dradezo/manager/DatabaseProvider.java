package kr.co.prilaro.tengo.dradezo.manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import kr.co.prilaro.tengo.dradezo.data.MuseumArtData;

public class DatabaseProvider extends ContentProvider {

    /**
     * These statics are only set in onCreate, so buildTableUri and uriMatcher can't be used before
     * the provider has been created.
     */
    public static String authority;
    public static Uri baseUri;

    public static Uri dataSourceUri;
    public static Uri museumUri;
    public static Uri artUri;
    public static Uri favoriteArtUri;
    public static Uri searchWordUri;
    public static Uri favoriteArtJoinUri;

    public static UriMatcher uriMatcher;
    /**
     * Match codes only. They must be distinct; their values mean nothing else.
     */
    private static final int TABLE_DATA_SOURCE = 10001;
    private static final int TABLE_MUSEUM = 10002;
    private static final int TABLE_ART = 10003;
    private static final int TABLE_FAVORITE = 11000;
    private static final int TABLE_SEARCH = 11001;
    private static final int TABLE_FAVORITE_JOIN = 12000;

    public DatabaseHelper dbHelper;


    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        // Derived from the package name, so it has to match the authority declared for this
        // provider in the manifest.
        authority = context.getPackageName() + ".manager.DatabaseProvider";

        baseUri = Uri.parse("content://" + authority);
        dataSourceUri = buildTableUri(DatabaseHelper.TABLE_DATA_SOURCE);
        museumUri = buildTableUri(DatabaseHelper.TABLE_MUSEUM);
        artUri = buildTableUri(DatabaseHelper.TABLE_ART);
        favoriteArtUri = buildTableUri(DatabaseHelper.TABLE_FAVORITE);
        searchWordUri = buildTableUri(DatabaseHelper.TABLE_SEARCH);
        favoriteArtJoinUri = buildTableUri(DatabaseHelper.TABLE_FAVORITE_JOIN);

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, DatabaseHelper.TABLE_DATA_SOURCE, TABLE_DATA_SOURCE);
        matcher.addURI(authority, DatabaseHelper.TABLE_MUSEUM, TABLE_MUSEUM);
        matcher.addURI(authority, DatabaseHelper.TABLE_ART, TABLE_ART);
        matcher.addURI(authority, DatabaseHelper.TABLE_FAVORITE, TABLE_FAVORITE);
        matcher.addURI(authority, DatabaseHelper.TABLE_SEARCH, TABLE_SEARCH);
        matcher.addURI(authority, DatabaseHelper.TABLE_FAVORITE_JOIN, TABLE_FAVORITE_JOIN);
        uriMatcher = matcher;

        dbHelper = new DatabaseHelper(context);
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // Unknown URIs throw here, while insert returns null for them.
        switch (uriMatcher.match(uri)) {
            case TABLE_DATA_SOURCE: {
                builder.setTables(DatabaseHelper.TABLE_DATA_SOURCE);
                break;
            }

            case TABLE_MUSEUM: {
                builder.setTables(DatabaseHelper.TABLE_MUSEUM);
                break;
            }

            case TABLE_ART: {
                builder.setTables(DatabaseHelper.TABLE_ART);
                break;
            }

            case TABLE_FAVORITE: {
                builder.setTables(DatabaseHelper.TABLE_FAVORITE);
                break;
            }

            case TABLE_FAVORITE_JOIN: {
                // Gives "table_favorite_art AS A JOIN table_art AS B ON A.art_id = B.art_id". Both
                // sides have art_id, so a projection or selection naming it must qualify it as A.
                // or B.
                String joinTables = String.format("%s AS A JOIN %s AS B ON A.%s = B.%s",
                        DatabaseHelper.TABLE_FAVORITE, DatabaseHelper.TABLE_ART,
                        DatabaseHelper.FIELD_ART_ID, DatabaseHelper.FIELD_ART_ID);
                builder.setTables(joinTables);
                break;
            }

            case TABLE_SEARCH: {
                builder.setTables(DatabaseHelper.TABLE_SEARCH);
                break;
            }

            default: {
                throw new UnsupportedOperationException("QUERY Unknown uri: " + uri);
            }
        }

        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {

        // Every failure, including a constraint violation, is logged and returns null.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Uri.Builder builder;

            switch (uriMatcher.match(uri)) {

                case TABLE_DATA_SOURCE: {

                    // Plain insert: a second row with the same service_code breaks the primary key
                    // and ends in null. On success the result is
                    // .../table_data_source/<service_code>.
                    db.insertOrThrow(DatabaseHelper.TABLE_DATA_SOURCE, null, values);
                    Uri.Builder appendUri = baseUri.buildUpon()
                            .appendPath(DatabaseHelper.TABLE_DATA_SOURCE);

                    builder = appendUri.appendPath(values.getAsString(DatabaseHelper.FIELD_SERVICE_CODE));
                    break;
                }

                case TABLE_MUSEUM: {

                    // Replace: an existing row with the same museum_id is deleted and re-inserted,
                    // so columns missing from values become null.
                    db.replaceOrThrow(DatabaseHelper.TABLE_MUSEUM, null, values);
                    Uri.Builder appendUri = baseUri.buildUpon()
                            .appendPath(DatabaseHelper.TABLE_MUSEUM);

                    builder = appendUri.appendPath(values.getAsString(DatabaseHelper.FIELD_MUSEUM_ID));
                    break;
                }

                case TABLE_ART: {

                    // A duplicate art_id breaks the primary key and ends in null through the
                    // catch.
                    long result = db.insertOrThrow(DatabaseHelper.TABLE_ART, null, values);
                    if (result < 0) {
                        return null;
                    }
                    Uri.Builder appendUri = baseUri.buildUpon()
                            .appendPath(DatabaseHelper.TABLE_ART);

                    builder = appendUri.appendPath(values.getAsString((DatabaseHelper.FIELD_ART_ID)));
                    break;
                }

                case TABLE_FAVORITE: {

                    long result = db.insertOrThrow(DatabaseHelper.TABLE_FAVORITE, null, values);
                    if (result < 0) {
                        return null;
                    }
                    Uri.Builder appendUri = baseUri.buildUpon()
                            .appendPath(DatabaseHelper.TABLE_FAVORITE);

                    builder = appendUri.appendPath(values.getAsString(DatabaseHelper.FIELD_ART_ID));
                    break;
                }

                case TABLE_SEARCH: {
                    // Deleting first keeps each keyword once. The new row gets a fresh, larger
                    // _no, so it sorts last by _no.
                    String keyword = values.getAsString(DatabaseHelper.FIELD_SEARCH_WORD);

                    // 기존 키워드를 모두 삭제함.
                    db.delete(DatabaseHelper.TABLE_SEARCH, DatabaseHelper.FIELD_SEARCH_WORD + " = ?",
                            new String[] { keyword });

                    long result = db.insertOrThrow(DatabaseHelper.TABLE_SEARCH, null, values);
                    if (result < 0) {
                        return null;
                    }
                    Uri.Builder appendUri = baseUri.buildUpon()
                            .appendPath(DatabaseHelper.TABLE_SEARCH);

                    builder = appendUri.appendPath(keyword);
                    break;
                }

                // Unknown URIs, the join URI among them, return null here.
                default: {
                    return null;
                }
            }
            return builder.build();

        } catch (Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            return null;
        }
    }

    /**
     * Only the museum URI is handled. It replaces the whole museum table in one transaction.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase db = null;
        int count = 0;

        try {
            db = dbHelper.getWritableDatabase();

            switch (uriMatcher.match(uri)) {

                case TABLE_MUSEUM: {
                    // The delete below is rolled back unless at least one row is inserted, so an
                    // empty array leaves the old museums in place.
                    db.beginTransaction();

                    // 전시관 전체를 지우자~
                    db.delete(DatabaseHelper.TABLE_MUSEUM, null, null);

                    // 결과를 저장해두고
                    for (ContentValues item : values) {
                        long result = db.insertOrThrow(DatabaseHelper.TABLE_MUSEUM, null, item);
                        if (result < 0) {
                            count = 0;
                            break;
                        }
                        count++;
                    }

                    // 결과에 따라 커밋
                    if (count > 0) {
                        db.setTransactionSuccessful();
                    }
                }
            }

        } catch (Exception e) {
            // An exception leaves the transaction unmarked, so endTransaction rolls back the
            // delete and every insert, and nothing counts as inserted.
            Log.d("<<< tengoAG >>>", e.toString(), e);
            count = 0;

        } finally {
            // Only the museum URI begins a transaction.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }

        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Only museum rows can be updated. The exception for other URIs is caught below, so
            // those return 0.
            switch (uriMatcher.match(uri)) {
                case TABLE_MUSEUM: {
                    return db.update(DatabaseHelper.TABLE_MUSEUM, values, selection, selectionArgs);
                }

                default: {
                    throw new UnsupportedOperationException("UPDATE Unknown uri: " + uri);
                }
            }

        } catch (Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            return 0;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName;

            // The join URI isn't listed. Deleting through it reaches the default case and returns
            // 0 through the catch.
            switch (uriMatcher.match(uri)) {
                case TABLE_DATA_SOURCE: {
                    tableName = DatabaseHelper.TABLE_DATA_SOURCE;
                    break;
                }

                case TABLE_MUSEUM: {
                    tableName = DatabaseHelper.TABLE_MUSEUM;
                    break;
                }

                case TABLE_ART: {
                    tableName = DatabaseHelper.TABLE_ART;
                    break;
                }

                case TABLE_FAVORITE: {
                    tableName = DatabaseHelper.TABLE_FAVORITE;
                    break;
                }

                case TABLE_SEARCH: {
                    tableName = DatabaseHelper.TABLE_SEARCH;
                    break;
                }

                default: {
                    throw new UnsupportedOperationException("DELETE Unknown uri: " + uri);
                }
            }

            return db.delete(tableName, selection, selectionArgs);

        } catch (Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            return 0;
        }
    }

    /**
     * Stores the favorite order so the first id gets the highest order_idx. Opens its own helper
     * and closes the database when done. Null or empty input returns false without touching the
     * database.
     */
    public static boolean updateFavoriteOrder(Context context, String... artIdList) {

        if (artIdList == null || artIdList.length == 0) {
            return false;
        }

        SQLiteDatabase db = null;
        boolean success = false;

        try {
            db = new DatabaseHelper(context).getWritableDatabase();
            db.beginTransaction();

            // 순서 값을 역순으로 변경해줌.
            int order = artIdList.length;
            // Example: ids {"a", "b", "c"} get order_idx 3, 2, 1. An id with no favorite row
            // updates nothing and doesn't count as a failure.
            for (String artId : artIdList) {

                ContentValues updateValues = new ContentValues();
                updateValues.put(DatabaseHelper.FIELD_ORDER_IDX, order--);

                String condition = DatabaseHelper.FIELD_ART_ID + " = ?";
                int result = db.update(DatabaseHelper.TABLE_FAVORITE, updateValues, condition,
                        new String[] { String.valueOf(artId) });
                if (result < 0) {
                    success = false;
                    break;
                }
                success = true;
            }

            // All updates commit together or not at all.
            if (success) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            success = false;

        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return success;
    }

    /**
     * Replaces every artwork of one museum and records the museum's data version, all in one
     * transaction. Returns the number of rows inserted.
     */
    public static int replaceMuseumArts(Context context, MuseumArtData data, List<ContentValues> artItems) {

        SQLiteDatabase db = null;
        int count = 0;

        try {
            db = new DatabaseHelper(context).getWritableDatabase();
            db.beginTransaction();

            // 전시관에 해당하는 작품 정보를 모두 지움
            String whereClause = DatabaseHelper.FIELD_MUSEUM_ID + " = ?";
            db.delete(DatabaseHelper.TABLE_ART, whereClause, new String[] { String.valueOf(data.getM_id()) });

            // 결과를 저장해두고
            for (ContentValues item : artItems) {
                long result = db.insertOrThrow(DatabaseHelper.TABLE_ART, null, item);
                if (result < 0) {
                    count = 0;
                    break;
                }
                count++;
            }

            // 결과에 따라 커밋 처리
            if (count > 0) {

                // 로컬에 저장된 작품 정보의 최신 버전 등록함.
                ContentValues updateValues = new ContentValues();
                // The version is only written together with a successful replace. An empty
                // artItems list inserts nothing, so the delete is rolled back and the version
                // stays unchanged.
                updateValues.put(DatabaseHelper.FIELD_VERSION_DATA, data.getVersion());

                String condition = DatabaseHelper.FIELD_MUSEUM_ID + "=?";
                db.update(DatabaseHelper.TABLE_MUSEUM, updateValues, condition, new String[] { data.getM_id() });

                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            count = 0;

        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return count;
    }

    public static Uri buildTableUri(String tableName) {
        return baseUri.buildUpon().appendPath(tableName).build();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "tengo_ag.db";
        /**
         * onCreate below runs only when the database file doesn't exist yet and onUpgrade does
         * nothing, so schema edits don't reach existing installs unless DB_VERSION changes.
         */
        private static final int DB_VERSION = 1;

        public static final String TABLE_DATA_SOURCE = "table_data_source";
        public static final String TABLE_MUSEUM = "table_museum";
        public static final String TABLE_ART = "table_art";
        public static final String TABLE_FAVORITE = "table_favorite_art";
        public static final String TABLE_SEARCH = "table_search_word";
        /**
         * Concatenation gives "table_favorite_arttable_art". It only names the URI path for the
         * join query; no table is created under it.
         */
        public static final String TABLE_FAVORITE_JOIN = TABLE_FAVORITE + TABLE_ART;

        // table_data_source, table_favorite_art, table_search_word 필드명
        public static final String FIELD_ID = "_no";
        public static final String FIELD_SERVICE_CODE = "service_code";
        public static final String FIELD_ORDER_IDX = "order_idx";
        public static final String FIELD_REG_DATE = "reg_date";
        public static final String FIELD_SOURCE_DATA = "source_data";
        public static final String FIELD_SEARCH_WORD = "_word";

        // table_museum 필드명
        public static final String FIELD_MUSEUM_ID = "museum_id";
        public static final String FIELD_ORIGIN_NAME = "origin_name";
        /**
         * "name" is also a column of table_art.
         */
        public static final String FIELD_MUSEUM_NAME = "name";
        public static final String FIELD_NATION_CODE = "nation_code";
        public static final String FIELD_CITY_ID = "city_id";
        public static final String FIELD_DESCRIPTION = "description";
        public static final String FIELD_LATITUDE = "latitude";
        public static final String FIELD_LONGITUDE = "longitude";
        public static final String FIELD_WEBSITE = "website";
        public static final String FIELD_LOGO = "logo";
        public static final String FIELD_IMAGE = "image";
        public static final String FIELD_ADDRESS = "address";
        public static final String FIELD_BUSINESS_HOUR = "business_hour";
        public static final String FIELD_FAIR = "fair";
        public static final String FIELD_IMPORTANCE = "importance";
        public static final String FIELD_VERSION = "version";
        public static final String FIELD_VERSION_DATA = "version_data";

        // table_art 필드명
        public static final String FIELD_ART_ID = "art_id";
        public static final String FIELD_ART_TYPE = "art_type";
        public static final String FIELD_AUTHOR_NAME = "author";
        public static final String FIELD_AUTHOR_ORIGIN = "author_origin";
        public static final String FIELD_YEAR_START = "year1";
        public static final String FIELD_YEAR_END = "year2";
        public static final String FIELD_THUMB = "thumb";
        public static final String FIELD_PLACE = "place";
        public static final String FIELD_BASELINE = "baseline";
        public static final String FIELD_ACTUAL_SCRIPT = "actual_script";
        public static final String FIELD_VOICE_URL = "voice_url";
        public static final String FIELD_TAGS = "tag_name";

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String query = "CREATE TABLE " + TABLE_DATA_SOURCE + " ( "
                    + FIELD_SERVICE_CODE + " VARCHAR PRIMARY KEY, "
                    + FIELD_REG_DATE + " VARCHAR, "
                    + FIELD_SOURCE_DATA + " TEXT "
                    + " ); ";
            db.execSQL(query);

            query = "CREATE TABLE " + TABLE_MUSEUM + " ( "
                    + FIELD_MUSEUM_ID + " TEXT PRIMARY KEY, "
                    + FIELD_MUSEUM_NAME + " TEXT, "
                    + FIELD_ORIGIN_NAME + " TEXT, "
                    + FIELD_NATION_CODE + " TEXT, "
                    + FIELD_CITY_ID + " TEXT, "
                    + FIELD_DESCRIPTION + " TEXT, "
                    + FIELD_LATITUDE + " NUMERIC, "
                    + FIELD_LONGITUDE + " NUMERIC, "
                    + FIELD_WEBSITE + " TEXT, "
                    + FIELD_LOGO + " TEXT, "
                    + FIELD_IMAGE + " TEXT, "
                    + FIELD_ADDRESS + " TEXT, "
                    + FIELD_BUSINESS_HOUR + " TEXT, "
                    + FIELD_FAIR + " TEXT, "
                    + FIELD_IMPORTANCE + " INTEGER, "
                    + FIELD_VERSION + " INTEGER, "
                    + FIELD_VERSION_DATA + " INTEGER "
                    + " ); ";
            db.execSQL(query);

            query = "CREATE TABLE " + TABLE_ART + " ( "
                    + FIELD_ART_ID + " TEXT PRIMARY KEY, "
                    + FIELD_MUSEUM_ID + " TEXT, "
                    + FIELD_ART_TYPE + " TEXT, "
                    + FIELD_MUSEUM_NAME + " TEXT, "
                    + FIELD_ORIGIN_NAME + " TEXT, "
                    + FIELD_AUTHOR_NAME + " TEXT, "
                    + FIELD_AUTHOR_ORIGIN + " TEXT, "
                    + FIELD_YEAR_START + " TEXT, "
                    + FIELD_YEAR_END + " TEXT, "
                    + FIELD_IMAGE + " TEXT, "
                    + FIELD_THUMB + " TEXT, "
                    + FIELD_PLACE + " TEXT, "
                    + FIELD_BASELINE + " TEXT, "
                    + FIELD_ACTUAL_SCRIPT + " TEXT, "
                    + FIELD_VOICE_URL + " TEXT, "
                    + FIELD_TAGS + " TEXT, "
                    + FIELD_IMPORTANCE + " INTEGER "
                    + " ); ";
            db.execSQL(query);

            // Favorites keep only art id, order and registration time. Artwork details come from
            // table_art through the join URI.
            query = "CREATE TABLE " + TABLE_FAVORITE + " ( "
                    + FIELD_ART_ID + " VARCHAR PRIMARY KEY, "
                    + FIELD_ORDER_IDX + " INTEGER, "
                    + FIELD_REG_DATE + " INTEGER "
                    + " ); ";
            db.execSQL(query);

            // AUTOINCREMENT keeps _no increasing and never reuses ids of deleted rows.
            query = "CREATE TABLE " + TABLE_SEARCH + " ( "
                    + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FIELD_SEARCH_WORD + " TEXT, "
                    + FIELD_REG_DATE + " INTEGER "
                    + " ); ";
            db.execSQL(query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
