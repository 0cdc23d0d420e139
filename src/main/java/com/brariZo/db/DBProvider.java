/*
 * Exposes the SQLite tables through the ContentProvider interface so other code reads and writes
 * them with content URIs. Each call maps its URI to a table through the static UriMatcher and
 * getTableName, gets the shared DBHelper, and runs the SQL. Each write calls notifyChange so
 * cursors returned by query can reload. Only the nine bare table paths are registered, so a URI
 * with an appended id, such as the one insert returns, does not match and getTableName throws
 * IllegalArgumentException.
 */
package com.brariZo.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.CancellationSignal;
import android.support.annotation.Nullable;

import com.brariZo.util.MHSMELog;

public class DBProvider extends ContentProvider implements DBConstant {
    /**
     * Filled once in the static block. NO_MATCH makes any unregistered URI match as -1.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DBHelper dbHelper;
    protected static final String TAG = DBProvider.class.getSimpleName();

    static {
        uriMatcher.addURI(AUTHORITY, TABLE_NEWS_DATA, CODE_NEWS_DATA);
        uriMatcher.addURI(AUTHORITY, TABLE_NEWS_RESPONSE, CODE_NEWS_RESPONSE);
        uriMatcher.addURI(AUTHORITY, TABLE_NEWS_DETAILS, CODE_NEWS_DETAILS);
        uriMatcher.addURI(AUTHORITY, TABLE_EVENT_RESPONSE, CODE_EVENT_RESPONSE);
        uriMatcher.addURI(AUTHORITY, TABLE_EVENTS_DATA, CODE_EVENTS_DATA);
        uriMatcher.addURI(AUTHORITY, TABLE_EVENTS_DETAILS, CODE_EVENTS_DETAILS);
        uriMatcher.addURI(AUTHORITY, TABLE_NEWS_FILTER, CODE_NEWS_FILTER);
        uriMatcher.addURI(AUTHORITY, TABLE_NEWS_FILTER_DATA, CODE_NEWS_FILTER_DATA);
        uriMatcher.addURI(AUTHORITY, TABLE_OTHER_APPS_DATA, CODE_OTHER_APPS_DATA);
    }

    private SQLiteDatabase getReadableDb() {
        return DBHelper.getInstance(getContext()).getReadableDatabase();
    }

    /**
     * Translates a matched code into a table name. The default branch reports the raw code, for
     * example -1 for an unregistered path.
     */
    private String getTableName(Uri uri) {
        String tableName;
        int uriCode = uriMatcher.match(uri);
        switch (uriCode) {
            case CODE_NEWS_DATA:
                tableName = TABLE_NEWS_DATA;
                break;
            case CODE_NEWS_RESPONSE:
                tableName = TABLE_NEWS_RESPONSE;
                break;
            case CODE_NEWS_DETAILS:
                tableName = TABLE_NEWS_DETAILS;
                break;
            case CODE_EVENT_RESPONSE:
                tableName = TABLE_EVENT_RESPONSE;
                break;
            case CODE_EVENTS_DATA:
                tableName = TABLE_EVENTS_DATA;
                break;
            case CODE_EVENTS_DETAILS:
                tableName = TABLE_EVENTS_DETAILS;
                break;
            case CODE_NEWS_FILTER:
                tableName = TABLE_NEWS_FILTER;
                break;
            case CODE_NEWS_FILTER_DATA:
                tableName = TABLE_NEWS_FILTER_DATA;
                break;
            case CODE_OTHER_APPS_DATA:
                tableName = TABLE_OTHER_APPS_DATA;
                break;
            default:
                throw new IllegalArgumentException("Unknown Table:::" + uriCode);
        }
        return tableName;
    }

    private SQLiteDatabase getWritableDb() {
        return DBHelper.getInstance(getContext()).getWritableDatabase();
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The table is resolved before the transaction begins, so an unknown URI throws
        // IllegalArgumentException without opening one.
        String tableName = getTableName(uri);
        SQLiteDatabase database = DBHelper.getInstance(getContext()).getWritableDatabase();
        // All rows go in one transaction. If any insert fails, the catch rethrows, and
        // endTransaction in finally rolls back the whole batch because setTransactionSuccessful
        // was never reached.
        database.beginTransaction();
        try {
            for (ContentValues contentValue : values) {
                // insertOrThrow throws on errors such as a duplicate articleId, and the row id
                // check also rejects a non-positive id. The catch below wraps either failure in a
                // new SQLException carrying the message.
                long rowID = database.insertOrThrow(tableName, null, contentValue);
                if (rowID <= 0) {
                    throw new SQLException(
                            "Failed to insert row into " + uri);
                }
            }
            database.setTransactionSuccessful();
            // Sent only on the success path, so a failed batch notifies nobody.
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the number of ContentValues supplied. An empty array commits nothing and
            // returns 0, and a null array throws inside the try and surfaces as SQLException.
            return values.length;
        } catch (Exception e) {
            MHSMELog.error(TAG, e.getMessage(), e);
            throw new SQLException("Database operation failed:::" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDb();
        String tableNmae = getTableName(uri);
        // resets the primary key
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '" + tableNmae + "'");
        // The sequence entry is removed before this delete, so SQLite gives the next insert one
        // more than the largest remaining _id. After every row is deleted, for example with a null
        // selection, the next _id is 1.
        int i = db.delete(tableNmae, selection, selectionArgs);
        // Notifies even when no row matched; the returned count can be 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // getTableName runs before the switch, so an unregistered URI throws its "Unknown Table"
        // exception first.
        int uriCode = uriMatcher.match(uri);
        Uri insertedUri;
        final SQLiteDatabase db = DBHelper.getInstance(getContext()).getWritableDatabase();
        long rowId = -1;
        String tableName = getTableName(uri);

        switch (uriCode) {
            case CODE_NEWS_DATA:
                insertedUri = NEWS_DATA_URI;
                break;
            case CODE_NEWS_RESPONSE:
                insertedUri = NEWS_RESPONSE_URI;
                break;
            case CODE_NEWS_DETAILS:
                insertedUri = NEWS_DETAILS_URI;
                break;
            case CODE_EVENT_RESPONSE:
                insertedUri = EVENT_RESPONSE_URI;
                break;
            case CODE_EVENTS_DATA:
                insertedUri = EVENTS_DATA_URI;
                break;
            case CODE_EVENTS_DETAILS:
                insertedUri = EVENTS_DETAILS_URI;
                break;
            case CODE_NEWS_FILTER:
                insertedUri = NEWS_FILTER_URI;
                break;
            case CODE_NEWS_FILTER_DATA:
                insertedUri = NEWS_FILTER_DATA_URI;
                break;
            case CODE_OTHER_APPS_DATA:
                insertedUri = OTHER_APPS_DATA_URI;
                break;
            default:
                throw new IllegalArgumentException("Unknown uri:::" + uriCode);
        }
        // insert, unlike insertOrThrow, returns -1 on failure such as a UNIQUE conflict, and that
        // case falls through to the exception below.
        rowId = db.insert(tableName, null, values);
        if (rowId > 0) {
            insertedUri = ContentUris.withAppendedId(insertedUri, rowId);
            getContext().getContentResolver().notifyChange(insertedUri, null);
            return insertedUri;
        }
        throw new IllegalArgumentException("Database insertion failed.");
    }

    @Override
    public boolean onCreate() {
        // Only caches the shared helper, which update uses. The database itself is opened on the
        // first read or write, not here.
        dbHelper = DBHelper.getInstance(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(getTableName(uri));
        SQLiteDatabase db = getReadableDb();
        // Grouping and having are passed as null, so only projection, selection and sort order
        // shape the result.
        Cursor c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Binds the cursor to the request URI, so a later notifyChange on that URI from update,
        // delete or bulkInsert marks the cursor for reload.
        if (!c.isClosed()) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // ContentProvider's default implementation forwards to the five-argument query above, so
        // the cancellation signal is not applied.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Uses the helper cached in onCreate, which is the same singleton that getWritableDb
        // reaches. The count returned is the number of rows changed, and the notice is sent even
        // when it is 0.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        int count = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
