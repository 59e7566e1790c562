/*
 * Keeps download tasks in the SQLite table tbTasks, reached through a shared
 * DownloadDatabaseHelper, and turns rows back into DownloadTask objects. Each method opens the
 * database, does one statement and closes it again, all inside a lock on the helper object so that
 * calls from different threads run one at a time.
 */
package com.jaltatia.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class DownloadDatabaseOpt {
    private final DownloadDatabaseHelper dbHelper;

    public DownloadDatabaseOpt(Context context) {
        this.dbHelper = DownloadDatabaseHelper.getInstance(context);
    }

    /**
     * A null task is ignored. taskId and totalLen are stored as their decimal text, and
     * getDownloadTasks parses them back. SQLite REPLACE removes a row that collides on a unique
     * key before inserting, so saving the same task twice updates it instead of failing.
     */
    public void editDownloadTast(DownloadTask task, boolean isFinish) {
        if (task == null) {
            return;
        }
        synchronized (this.dbHelper) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("taskId", String.valueOf(task.getTaskId()));
            contentValues.put("url", task.getUrl());
            contentValues.put("path", task.getPath());
            contentValues.put("totalLen", String.valueOf(task.getTotalLen()));
            contentValues.put("isFinish", isFinish ? 1 : 0);
            database.replace("tbTasks", null, contentValues);
            database.close();
        }
    }

    /**
     * Returns tasks whose isFinish flag matches the argument, and an empty list when none do.
     * Rebuilt tasks always get decompress false, because that flag is not stored.
     */
    public List<DownloadTask> getDownloadTasks(boolean isFinish) {
        List<DownloadTask> downloadTasks = new ArrayList<>();
        synchronized (this.dbHelper) {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("select taskId,url,path,totalLen from tbTasks where isFinish=? order by taskId",
                    new String[]{isFinish ? "1" : "0"});
            while (cursor.moveToNext()) {
                long taskId = 0L;
                long totalLen = 0L;
                // If taskId fails to parse, totalLen is not parsed either and both stay 0, but the
                // row is still returned.
                try {
                    taskId = Long.parseLong(cursor.getString(0));
                    totalLen = Long.parseLong(cursor.getString(3));
                } catch (NumberFormatException e) {
                    Logger.e("DownloadDatabaseOpt", e.toString());
                }
                String strURL = cursor.getString(1);
                String strPath = cursor.getString(2);
                downloadTasks.add(new DownloadTask(strURL, strPath, taskId, totalLen, false));
            }
            cursor.close();
            database.close();
        }
        return downloadTasks;
    }

    /**
     * 根据 taskId 删除任务
     *
     * @param taskId 任务 Id
     */
    public void removeTask(long taskId) {
        synchronized (this.dbHelper) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.delete("tbTasks", "taskId=?", new String[]{String.valueOf(taskId)});
            database.close();
        }
    }
}
