/*
 * Maps MeasureRecord objects to rows of the records table and back. add turns a record's four text
 * fields into a row and lets SQLite choose the id, getAll rebuilds a record from every row, and
 * delete removes one row by id. Each call fetches the database from the shared helper instead of
 * holding a connection here.
 */
package com.lordavia.measuretools.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds, lists (newest first) and deletes saved measurements.
 */
public class RecordStore {
    private final DatabaseHelper helper;

    public RecordStore(DatabaseHelper helper) {
        this.helper = helper;
    }

    public long add(MeasureRecord record) {
        ContentValues values = new ContentValues();
        values.put("pic_url", record.getPicUrl());
        values.put("type", record.getType());
        values.put("consult", record.getConsult());
        values.put("time", record.getTime());
        // Returns the new row's id, or -1 when the insert fails; the record's own id is not
        // written.
        return helper.getWritableDatabase().insert(DatabaseHelper.TABLE_RECORDS, null, values);
    }

    public List<MeasureRecord> getAll() {
        List<MeasureRecord> records = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Columns are read back by position, so this projection must stay in the MeasureRecord
        // constructor's order. AUTOINCREMENT ids only grow, so descending id order matches insert
        // order reversed.
        Cursor cursor = db.query(DatabaseHelper.TABLE_RECORDS, new String[]{"id", "pic_url", "type", "consult", "time"},
                null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                records.add(new MeasureRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            // Closing in finally keeps a failure while reading rows from leaking the cursor.
            cursor.close();
        }
        return records;
    }

    public void delete(int id) {
        // An id with no matching row deletes nothing and raises no error.
        helper.getWritableDatabase().delete(DatabaseHelper.TABLE_RECORDS, "id = ?", new String[]{String.valueOf(id)});
    }
}
