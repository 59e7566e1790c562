/*
 * Keeps one SQLite helper for the whole process, created lazily by getInstance; onCreate makes
 * tbTasks on first open and onUpgrade rebuilds it from scratch.
 */
package com.jaltatia.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download task table tbTasks. taskId is its key, so DownloadDatabaseOpt's replace updates a
 * task's row in place.
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download_tasks.db";
    private static final int DB_VERSION = 1;
    /**
     * volatile makes the instance written inside the lock visible to threads that read it on the
     * unlocked first check.
     */
    private static volatile DownloadDatabaseHelper instance;

    private DownloadDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DownloadDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabaseHelper.class) {
                if (instance == null) {
                    // The application context lets the static helper outlive any activity that
                    // asked for it.
                    instance = new DownloadDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tbTasks (taskId text primary key, url text, path text, totalLen text, isFinish integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored task row is lost whenever DB_VERSION rises.
        db.execSQL("drop table if exists tbTasks");
        onCreate(db);
    }
}
