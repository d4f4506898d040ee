package com.talrorex.songlyrics.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the SQLite file that holds the Savedlyrics table. Each public method asks the helper for
 * its own database handle.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;
    /**
     * Changing this name starts a new, empty database file, and rows saved under the old name are
     * no longer read.
     */
    private static final String DATABASE_NAME = "songolyrics_new";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create the saved lyrics table
        db.execSQL(Savedlyrics.CREATE_TABLE);
    }


    /**
     * Any version increase drops Savedlyrics and recreates it, so every saved row is lost on
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + Savedlyrics.TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if the insert fails. Lyrics are NOT NULL UNIQUE, so saving the
     * same lyrics text twice, or null lyrics, yields -1.
     */
    public long insertLyrics(String songname,String albumname, String lyric,String img) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // `id` will be inserted automatically
        values.put(Savedlyrics.COLUMN_SONGNAME, songname);
        values.put(Savedlyrics.COLUMN_ALBUMNAME, albumname);
        values.put(Savedlyrics.COLUMN_LYRICS, lyric);
        values.put(Savedlyrics.COLUMN_IMG, img);

        // insert row
        long id = db.insert(Savedlyrics.TABLE_NAME, null, values);
        // The handle is closed after each write; the next getWritableDatabase call reopens it.
        db.close();

        // return newly inserted row id
        return id;
    }

    /**
     * Matches the whole song name, so "Love" does not match "Lovely". SQLite LIKE ignores ASCII
     * case.
     */
    public boolean isSavedlyrics(String sname){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(Savedlyrics.TABLE_NAME,
                new String[]{Savedlyrics.COLUMN_SONGNAME},
                Savedlyrics.COLUMN_SONGNAME + " Like ?",
                new String[]{sname}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public Savedlyrics getSavedlyrics(long id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(Savedlyrics.TABLE_NAME,
                new String[]{Savedlyrics.COLUMN_ID, Savedlyrics.COLUMN_SONGNAME, Savedlyrics.COLUMN_ALBUMNAME, Savedlyrics.COLUMN_LYRICS,Savedlyrics.COLUMN_IMG},
                Savedlyrics.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        // an id with no row, such as one already deleted, gives null
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // prepare note object
        Savedlyrics note = new Savedlyrics(
                cursor.getInt(cursor.getColumnIndex(Savedlyrics.COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_SONGNAME)),
                cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_ALBUMNAME)),
                cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_LYRICS)),
                cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_IMG)));
        // close the cursor
        cursor.close();

        return note;
    }



    /**
     * Newest rows come first. AUTOINCREMENT ids only grow, so the latest insert is at index 0. An
     * empty table gives an empty list.
     */
    public List<Savedlyrics> getAllSavedlyrics() {
        List<Savedlyrics> notes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + Savedlyrics.TABLE_NAME + " ORDER BY " +
               Savedlyrics.COLUMN_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Savedlyrics note = new Savedlyrics();
                note.setId(cursor.getInt(cursor.getColumnIndex(Savedlyrics.COLUMN_ID)));
                note.setSname(cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_SONGNAME)));
                note.setAlbumname(cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_ALBUMNAME)));
                note.setLyrics(cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_LYRICS)));
                note.setImg(cursor.getString(cursor.getColumnIndex(Savedlyrics.COLUMN_IMG)));

                notes.add(note);
            } while (cursor.moveToNext());
        }

        // close the cursor and db connection
        cursor.close();
        db.close();

        // return notes list
        return notes;
    }

    /**
     * Counts by selecting every row. An empty table returns 0.
     */
    public int getSavedlyricsCount() {
        String countQuery = "SELECT  * FROM " + Savedlyrics.TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }



    /**
     * Only note.getId() is used. An id with no matching row deletes nothing.
     */
    public void deleteSavedlyrics(Savedlyrics note) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Savedlyrics.TABLE_NAME, Savedlyrics.COLUMN_ID + " = ?",
                new String[]{String.valueOf(note.getId())});
        db.close();
    }


}
