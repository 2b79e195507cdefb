/*
 * Opens the SQLite file "measure.db" at version 1 through one lazily built shared helper and
 * creates the records table the first time the file is opened. RecordStore reads and writes that
 * table through this helper.
 */
package com.lordavia.measuretools.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database; it holds the table of saved measurements.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String TABLE_RECORDS = "records";
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "measure.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. It keeps the application
     * context, so the static field never holds on to the caller's activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id on insert; the other four columns match the MeasureRecord fields, all
        // stored as text.
        db.execSQL("CREATE TABLE " + TABLE_RECORDS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pic_url TEXT, type TEXT, consult TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
