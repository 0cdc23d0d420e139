/*
 * Holds the database layer's shared names: the file name and schema version, the provider
 * authority, table and column names, the CREATE TABLE statements built from those names, the
 * integer codes the UriMatcher returns, and one content URI per table. DBHelper runs the CREATE
 * strings when the database is created and drops the tables by the same names on upgrade.
 * DBProvider maps each URI to a code, and each code back to a table name. Column names are spliced
 * into the SQL, so renaming a constant changes the schema. Existing installs only pick that change
 * up after DB_VERSION is raised.
 */
package com.brariZo.db;

import android.net.Uri;

public interface DBConstant {
    /**
     * File name passed to SQLiteOpenHelper, which stores the database under the app's database
     * directory. Changing it opens a new, empty database instead of carrying the old tables over.
     */
    String DB_NAME = "mhs_db.sqlite";
    /**
     * Schema version given to SQLiteOpenHelper. Raising it, for example from 6 to 7, makes
     * DBHelper.onUpgrade drop every table and recreate it, so all stored rows are lost on that
     * upgrade.
     */
    int DB_VERSION = 6;

    /**
     * Authority used by every URI registered in DBProvider's UriMatcher and by every table URI
     * below. A content URI reaches this provider only when its authority equals this string.
     */
    String AUTHORITY = "com.brariZo.provider";
    String BASE_URI = "content://" + AUTHORITY + "/";

    /**
     * Every table uses _id as its AUTOINCREMENT key, which is the column name Android's
     * CursorAdapter requires in a cursor.
     */
    String PRIMARY_KEY = "_id";

    String TABLE_NEWS_RESPONSE = "news_response";
    String NEWS_RESPONSE_TYPE = "news_type";
    String NEWS_RESPONSE_CATEGORY_TYPE = "news_category_type";
    /**
     * The literals page_no, page_size, total_pages and total_records are reused in event_response,
     * and page_no and page_size again in news_filter. A selection string written with them
     * therefore runs against any of those tables.
     */
    String NEWS_RESPONSE_PAGE_NO = "page_no";
    String NEWS_RESPONSE_PAGE_SIZE = "page_size";
    String NEWS_RESPONSE_TOTAL_PAGES = "total_pages";
    String NEWS_RESPONSE_TOTAL_RECORDS = "total_records";
    String NEWS_ARTICLE_IDS = "news_article_ids";

    String TABLE_NEWS_DATA = "news_data";
    /**
     * This is the only camelCase column literal among the news columns. It is VARCHAR UNIQUE in
     * news_data but int UNIQUE in news_details. By SQLite affinity rules, a value "42" is kept as
     * text in news_data and as the integer 42 in news_details.
     */
    String NEWS_DATA_ARTICLE_ID = "articleId";
    String NEWS_DATA_AUTHOR = "author";
    String NEWS_DATA_BODY = "body";
    String NEWS_DATA_BOOKMARK_LINK = "bookmark_link";
    /**
     * BOOKMARKED and LIKED are declared INTEGER DEFAULT 0, so a row inserted without them reads
     * back 0.
     */
    String NEWS_DATA_BOOKMARKED = "bookmarked";
    String NEWS_DATA_CATEGORY_ID = "category_id";
    String NEWS_DATA_EFFECTIVE_DATE = "effective_date";
    String NEWS_DATA_END_DATE = "end_date";
    String NEWS_DATA_FACILITIES = "facilities";
    String NEWS_DATA_HEADER_IMAGE = "header_image";
    String NEWS_DATA_LIKED = "liked";
    String NEWS_DATA_LIKE_LINK = "like_link";
    String NEWS_DATA_LINK = "link";
    String NEWS_DATA_THUMBNAIL_IMAGE = "thumbnail_image";
    String NEWS_DATA_TITLE = "title";
    /**
     * Both totals are VARCHAR in the news tables, so ORDER BY on them compares text, and "9" sorts
     * after "10".
     */
    String NEWS_DATA_TOTAL_BOOKMARKS = "total_bookmarks";
    String NEWS_DATA_TOTAL_LIKES = "total_likes";

    /**
     * Has no column constants of its own: CREATE_TABLE_NEWS_DETAILS reuses every NEWS_DATA_* name,
     * and only the articleId type differs.
     */
    String TABLE_NEWS_DETAILS = "news_details";

    /**
     * Same column layout as news_response, with event-prefixed constants that resolve to the same
     * page literals.
     */
    String TABLE_EVENT_RESPONSE = "event_response";
    String EVENT_RESPONSE_TYPE = "event_type";
    String EVENT_RESPONSE_CATEGORY_TYPE = "event_category_type";
    String EVENT_RESPONSE_PAGE_NO = "page_no";
    String EVENT_RESPONSE_PAGE_SIZE = "page_size";
    String EVENT_RESPONSE_TOTAL_PAGES = "total_pages";
    String EVENT_RESPONSE_TOTAL_RECORDS = "total_records";
    String EVENT_IDS = "event_ids";

    String TABLE_EVENTS_DATA = "events_data";
    /**
     * eventId is VARCHAR UNIQUE in both events_data and events_details, so a repeated id is
     * rejected in either table.
     */
    String EVENTS_DATA_EVENT_ID = "eventId";
    String EVENTS_DATA_AUTHOR = "author";
    String EVENTS_DATA_BODY = "body";
    /**
     * ENABLED is VARCHAR in events_data but INTEGER DEFAULT 0 in events_details. TOTAL_LIKES is
     * int in events_data but VARCHAR in events_details. The same value can therefore read back
     * with a different type depending on the table.
     */
    String EVENTS_DATA_ENABLED = "enabled";
    String EVENTS_DATA_CATEGORY_ID = "category_id";
    /**
     * This column exists only in events_data, since CREATE_TABLE_EVENT_DETAILS does not declare
     * it. ContentValues carrying it fail when inserted into events_details.
     */
    String EVENTS_DATA_EFFECTIVE_DATE = "effective_date";
    String EVENTS_DATA_EVENT_DATE = "event_date";
    String EVENTS_DATA_HEADER_IMAGE = "header_image";
    String EVENTS_DATA_LIKE_LINK = "like_link";
    String EVENTS_DATA_LIKED = "liked";
    String EVENTS_DATA_LINK = "link";
    String EVENTS_DATA_THUMBNAIL_IMAGE = "thumbnail_image";
    String EVENTS_DATA_TITLE = "title";
    String EVENTS_DATA_START_TIME = "start_time";
    String EVENTS_DATA_END_TIME = "end_time";
    String EVENTS_DATA_START_DATE_TIME = "start_date_time";
    String EVENTS_DATA_END_DATE_TIME = "end_date_time";
    String EVENTS_DATA_LOC_NAME = "loc_name";
    String EVENTS_DATA_LOC_ADDRESS = "loc_address";
    String EVENTS_DATA_TOTAL_LIKES = "total_likes";

    String TABLE_EVENTS_DETAILS = "events_details";

    /**
     * Unlike the response tables, the page fields here are VARCHAR, so sorting by page_no compares
     * text: "10" comes before "2".
     */
    String TABLE_NEWS_FILTER = "news_filter";
    String NEWS_FILTER_PAGE_NO = "page_no";
    String NEWS_FILTER_PAGE_SIZE = "page_size";
    String NEWS_FILTER_PAGE_COUNT = "page_count";
    /**
     * The only column present in both news_filter and news_filter_data, so one selection on
     * filter_type works against either table.
     */
    String FILTER_DATA_TYPE = "filter_type";
    String NEWS_FILTER_DATA_IDS = "news_filter_data_ids";

    String TABLE_NEWS_FILTER_DATA = "news_filter_data";
    String NEWS_FILTER_DATA_ITEM_ID = "item_id";
    String NEWS_FILTER_DATA_TITLE = "title";
    /**
     * The literal is metdata, so selections and projections must use this constant rather than a
     * typed column name.
     */
    String NEWS_FILTER_DATA_METADATA = "metdata";

    /**
     * Every column apart from _id is VARCHAR, favorite included, and item_id carries no UNIQUE
     * constraint, so repeated inserts of the same item create duplicate rows.
     */
    String TABLE_OTHER_APPS_DATA = "other_apps_data";
    String OTHER_APPS_DATA_ITEM_ID = "item_id";
    String OTHER_APPS_DATA_TITLE = "title";
    String OTHER_APPS_DATA_DESCRIPTION = "description";
    String OTHER_APPS_DATA_CATEGORY_ID = "category_id";
    String OTHER_APPS_DATA_SUB_CATEGORY_ID = "sub_category_id";
    String OTHER_APPS_DATA_APP_TYPE = "app_type";
    String OTHER_APPS_DATA_ANDROID_LINK = "android_link";
    String OTHER_APPS_DATA_IOS_LINK = "ios_link";
    String OTHER_APPS_DATA_ICON = "icon";
    String OTHER_APPS_DATA_FAVORITES = "favorite";

    /**
     * Concatenated when the interface loads. AUTOINCREMENT makes SQLite track the last id in
     * SQLITE_SEQUENCE, the entry DBProvider.delete removes.
     */
    String CREATE_TABLE_NEWS_RESPONSE = "create table news_response ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + NEWS_RESPONSE_PAGE_NO
            + " int,"
            + NEWS_RESPONSE_PAGE_SIZE
            + " int,"
            + NEWS_RESPONSE_TOTAL_PAGES
            + " int,"
            + NEWS_RESPONSE_TOTAL_RECORDS
            + " int, "
            + NEWS_RESPONSE_TYPE
            + " VARCHAR , "
            + NEWS_RESPONSE_CATEGORY_TYPE
            + " VARCHAR , "
            + NEWS_ARTICLE_IDS + " VARCHAR)";

    /**
     * UNIQUE on articleId rejects a second row with the same id. DBProvider.insert then throws
     * IllegalArgumentException, while bulkInsert throws SQLException and rolls back its whole
     * batch.
     */
    String CREATE_TABLE_NEWS_LIST = "create table news_data ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + NEWS_DATA_ARTICLE_ID
            + " VARCHAR UNIQUE ,"
            + NEWS_DATA_AUTHOR
            + " VARCHAR , "
            + NEWS_DATA_BODY
            + " VARCHAR , "
            + NEWS_DATA_BOOKMARK_LINK
            + " VARCHAR , "
            + NEWS_DATA_BOOKMARKED
            + " INTEGER DEFAULT 0 ,"
            + NEWS_DATA_CATEGORY_ID
            + " int,"
            + NEWS_DATA_EFFECTIVE_DATE
            + " VARCHAR , "
            + NEWS_DATA_END_DATE
            + " VARCHAR , "
            + NEWS_DATA_FACILITIES
            + " VARCHAR , "
            + NEWS_DATA_HEADER_IMAGE
            + " VARCHAR , "
            + NEWS_DATA_LIKE_LINK
            + " VARCHAR , "
            + NEWS_DATA_LIKED
            + " INTEGER DEFAULT 0 ,"
            + NEWS_DATA_LINK
            + " VARCHAR , "
            + NEWS_DATA_THUMBNAIL_IMAGE
            + " VARCHAR , "
            + NEWS_DATA_TITLE
            + " VARCHAR , "
            + NEWS_DATA_TOTAL_BOOKMARKS
            + " VARCHAR , " + NEWS_DATA_TOTAL_LIKES + " VARCHAR)";

    /**
     * Same columns as news_data, but articleId has int affinity, so text ids that look numeric are
     * stored as integers.
     */
    String CREATE_TABLE_NEWS_DETAILS = "create table news_details ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + NEWS_DATA_ARTICLE_ID
            + " int UNIQUE ,"
            + NEWS_DATA_AUTHOR
            + " VARCHAR , "
            + NEWS_DATA_BODY
            + " VARCHAR , "
            + NEWS_DATA_BOOKMARK_LINK
            + " VARCHAR , "
            + NEWS_DATA_BOOKMARKED
            + " INTEGER DEFAULT 0 ,"
            + NEWS_DATA_CATEGORY_ID
            + " int,"
            + NEWS_DATA_EFFECTIVE_DATE
            + " VARCHAR , "
            + NEWS_DATA_END_DATE
            + " VARCHAR , "
            + NEWS_DATA_FACILITIES
            + " VARCHAR , "
            + NEWS_DATA_HEADER_IMAGE
            + " VARCHAR , "
            + NEWS_DATA_LIKE_LINK
            + " VARCHAR , "
            + NEWS_DATA_LIKED
            + " INTEGER DEFAULT 0 ,"
            + NEWS_DATA_LINK
            + " VARCHAR , "
            + NEWS_DATA_THUMBNAIL_IMAGE
            + " VARCHAR , "
            + NEWS_DATA_TITLE
            + " VARCHAR , "
            + NEWS_DATA_TOTAL_BOOKMARKS
            + " VARCHAR , " + NEWS_DATA_TOTAL_LIKES + " VARCHAR)";

    /**
     * Mirrors CREATE_TABLE_NEWS_RESPONSE with the event column constants.
     */
    String CREATE_TABLE_EVENT_RESPONSE = "create table event_response ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + EVENT_RESPONSE_PAGE_NO
            + " int,"
            + EVENT_RESPONSE_PAGE_SIZE
            + " int,"
            + EVENT_RESPONSE_TOTAL_PAGES
            + " int,"
            + EVENT_RESPONSE_TOTAL_RECORDS
            + " int, "
            + EVENT_RESPONSE_TYPE
            + " VARCHAR , "
            + EVENT_RESPONSE_CATEGORY_TYPE
            + " VARCHAR , "
            + EVENT_IDS + " VARCHAR)";

    /**
     * The only events table that has effective_date, and the only one whose total_likes column is
     * int.
     */
    String CREATE_TABLE_EVENT_LIST = "create table events_data ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + EVENTS_DATA_EVENT_ID
            + " VARCHAR UNIQUE ,"
            + EVENTS_DATA_AUTHOR
            + " VARCHAR , "
            + EVENTS_DATA_BODY
            + " VARCHAR , "
            + EVENTS_DATA_ENABLED
            + " VARCHAR , "
            + EVENTS_DATA_CATEGORY_ID
            + " int,"
            + EVENTS_DATA_EFFECTIVE_DATE
            + " VARCHAR , "
            + EVENTS_DATA_EVENT_DATE
            + " VARCHAR , "
            + EVENTS_DATA_HEADER_IMAGE
            + " VARCHAR , "
            + EVENTS_DATA_LIKE_LINK
            + " VARCHAR , "
            + EVENTS_DATA_LIKED
            + " INTEGER DEFAULT 0 ,"
            + EVENTS_DATA_LINK
            + " VARCHAR , "
            + EVENTS_DATA_THUMBNAIL_IMAGE
            + " VARCHAR , "
            + EVENTS_DATA_TITLE
            + " VARCHAR , "
            + EVENTS_DATA_START_TIME
            + " VARCHAR , "
            + EVENTS_DATA_END_TIME
            + " VARCHAR , "
            + EVENTS_DATA_START_DATE_TIME
            + " VARCHAR , "
            + EVENTS_DATA_END_DATE_TIME
            + " VARCHAR , "
            + EVENTS_DATA_LOC_NAME
            + " VARCHAR , "
            + EVENTS_DATA_LOC_ADDRESS
            + " VARCHAR , "
            + EVENTS_DATA_TOTAL_LIKES + " int)";

    /**
     * Declares enabled as INTEGER DEFAULT 0, so an events_details row inserted without it reads
     * back 0.
     */
    String CREATE_TABLE_EVENT_DETAILS = "create table events_details ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + EVENTS_DATA_EVENT_ID
            + " VARCHAR UNIQUE ,"
            + EVENTS_DATA_AUTHOR
            + " VARCHAR , "
            + EVENTS_DATA_BODY
            + " VARCHAR , "
            + EVENTS_DATA_ENABLED
            + " INTEGER DEFAULT 0 , "
            + EVENTS_DATA_CATEGORY_ID
            + " int,"
            + EVENTS_DATA_EVENT_DATE
            + " VARCHAR , "
            + EVENTS_DATA_HEADER_IMAGE
            + " VARCHAR , "
            + EVENTS_DATA_LIKE_LINK
            + " VARCHAR , "
            + EVENTS_DATA_LIKED
            + " INTEGER DEFAULT 0 ,"
            + EVENTS_DATA_LINK
            + " VARCHAR , "
            + EVENTS_DATA_THUMBNAIL_IMAGE
            + " VARCHAR , "
            + EVENTS_DATA_TITLE
            + " VARCHAR , "
            + EVENTS_DATA_START_TIME
            + " VARCHAR , "
            + EVENTS_DATA_END_TIME
            + " VARCHAR , "
            + EVENTS_DATA_START_DATE_TIME
            + " VARCHAR , "
            + EVENTS_DATA_END_DATE_TIME
            + " VARCHAR , "
            + EVENTS_DATA_LOC_NAME
            + " VARCHAR , "
            + EVENTS_DATA_LOC_ADDRESS
            + " VARCHAR , "
            + EVENTS_DATA_TOTAL_LIKES + " VARCHAR)";

    /**
     * Page fields are VARCHAR here, unlike the int columns in news_response and event_response.
     */
    String CREATE_TABLE_NEWS_FILTER = "create table news_filter ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + NEWS_FILTER_PAGE_NO
            + " VARCHAR,"
            + NEWS_FILTER_PAGE_SIZE
            + " VARCHAR,"
            + NEWS_FILTER_PAGE_COUNT
            + " VARCHAR,"
            + FILTER_DATA_TYPE
            + " VARCHAR ," + NEWS_FILTER_DATA_IDS + " VARCHAR)";

    /**
     * No uniqueness on item_id, so the same item can be stored once per insert.
     */
    String CREATE_TABLE_NEWS_FILTER_DATA = "create table news_filter_data ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + " ,"
            + NEWS_FILTER_DATA_ITEM_ID + " VARCHAR,"
            + NEWS_FILTER_DATA_TITLE + " VARCHAR,"
            + FILTER_DATA_TYPE
            + " VARCHAR ," + NEWS_FILTER_DATA_METADATA + " VARCHAR)";

    /**
     * Built without a UNIQUE column, so nothing in the schema stops duplicate rows here.
     */
    String CREATE_TABLE_OTHER_APPS_DATA = "create table other_apps_data ( "
            + PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + ", "
            + OTHER_APPS_DATA_ITEM_ID + " VARCHAR, "
            + OTHER_APPS_DATA_TITLE + " VARCHAR, "
            + OTHER_APPS_DATA_DESCRIPTION + " VARCHAR, "
            + OTHER_APPS_DATA_CATEGORY_ID + " VARCHAR, "
            + OTHER_APPS_DATA_SUB_CATEGORY_ID + " VARCHAR, "
            + OTHER_APPS_DATA_APP_TYPE + " VARCHAR, "
            + OTHER_APPS_DATA_ANDROID_LINK + " VARCHAR, "
            + OTHER_APPS_DATA_IOS_LINK + " VARCHAR, "
            + OTHER_APPS_DATA_ICON + " VARCHAR, "
            + OTHER_APPS_DATA_FAVORITES
            + " VARCHAR)";

    /**
     * Values returned by UriMatcher.match in DBProvider. They must stay distinct from each other
     * and from UriMatcher.NO_MATCH (-1), which getTableName treats as an unknown table.
     */
    static final int CODE_NEWS_RESPONSE = 100;
    static final int CODE_NEWS_DATA = 101;
    static final int CODE_NEWS_DETAILS = 102;
    static final int CODE_EVENT_RESPONSE = 103;
    static final int CODE_EVENTS_DATA = 104;
    static final int CODE_EVENTS_DETAILS = 105;
    static final int CODE_NEWS_FILTER = 106;
    static final int CODE_NEWS_FILTER_DATA = 107;
    static final int CODE_OTHER_APPS_DATA = 108;

    Uri NEWS_RESPONSE_URI = Uri.parse(BASE_URI + TABLE_NEWS_RESPONSE);
    Uri NEWS_DATA_URI = Uri.parse(BASE_URI + TABLE_NEWS_DATA);
    Uri NEWS_DETAILS_URI = Uri.parse(BASE_URI + TABLE_NEWS_DETAILS);
    Uri EVENT_RESPONSE_URI = Uri.parse(BASE_URI + TABLE_EVENT_RESPONSE);
    Uri EVENTS_DATA_URI = Uri.parse(BASE_URI + TABLE_EVENTS_DATA);
    Uri EVENTS_DETAILS_URI = Uri.parse(BASE_URI + TABLE_EVENTS_DETAILS);
    Uri NEWS_FILTER_URI = Uri.parse(BASE_URI + TABLE_NEWS_FILTER);
    Uri NEWS_FILTER_DATA_URI = Uri.parse(BASE_URI + TABLE_NEWS_FILTER_DATA);
    Uri OTHER_APPS_DATA_URI = Uri.parse(BASE_URI + TABLE_OTHER_APPS_DATA);
}
