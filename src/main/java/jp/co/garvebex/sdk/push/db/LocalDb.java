/*
 * Keeps received notices in one SQLite table keyed by the server's notice id. saveNotices inserts
 * or replaces rows, storing the send time as epoch milliseconds. getListLocalMessage reads them
 * back, newest first, as notice objects.
 */
package jp.co.garvebex.sdk.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.garvebex.sdk.push.model.NoticeResponseDto;

/**
 * The notices received, kept on the device (SQLite).
 */
public class LocalDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "push_sdk.db";
    private static final String TABLE = "notice";

    public LocalDb(Context context) {
        // Schema version 1; onCreate builds the table only when the database file is first
        // created.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid, so the conflict-replace insert below swaps in
        // the newer notice with the same id.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, content TEXT, link_url TEXT, send_datetime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the notices, replacing those with the same id.
     */
    public void saveNotices(NoticeResponseDto[] notices) {
        SQLiteDatabase db = getWritableDatabase();
        // notices must not be null; an empty array writes nothing. With no transaction, each
        // insert commits on its own.
        for (NoticeResponseDto notice : notices) {
            ContentValues values = new ContentValues();
            values.put("id", notice.id);
            values.put("title", notice.title);
            values.put("content", notice.content);
            values.put("link_url", notice.link_url);
            // A missing date is stored as 0, which reads back as the epoch and sorts last.
            values.put("send_datetime", notice.send_datetime == null ? 0 : notice.send_datetime.getTime());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * @return the newest notices, at most max, or null when there are none
     */
    public NoticeResponseDto[] getListLocalMessage(int max) {
        List<NoticeResponseDto> list = new ArrayList<NoticeResponseDto>();
        // Newest send time comes first, ties go to the higher id, and at most max rows are
        // returned: 3 stored rows with max 50 give 3, and max 0 gives none.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null,
                "send_datetime DESC, id DESC", String.valueOf(max));
        try {
            while (cursor.moveToNext()) {
                NoticeResponseDto notice = new NoticeResponseDto();
                notice.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                notice.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                notice.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                notice.link_url = cursor.getString(cursor.getColumnIndexOrThrow("link_url"));
                notice.send_datetime = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("send_datetime")));
                list.add(notice);
            }
        } finally {
            cursor.close();
        }
        return list.isEmpty() ? null : list.toArray(new NoticeResponseDto[list.size()]);
    }
}
