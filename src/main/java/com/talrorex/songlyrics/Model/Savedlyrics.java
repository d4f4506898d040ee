/*
 * Describes one saved-lyrics row. The constants name the SQLite table and its columns and build
 * the CREATE TABLE statement that DatabaseHelper runs in onCreate, and the fields carry one row
 * between DatabaseHelper's cursors and the adapters. The id column autoincrements, and lyrics is
 * NOT NULL UNIQUE, so saving the same lyrics twice makes the insert fail and insertLyrics return
 * -1.
 */
package com.talrorex.songlyrics.Model;

public class Savedlyrics {
    public static final String TABLE_NAME = "Savedlyrics";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SONGNAME = "s_name";
    /**
     * The album name is stored in the column called timestamp, so queries must go through this
     * constant.
     */
    public static final String COLUMN_ALBUMNAME = "timestamp";
    public static final String COLUMN_LYRICS = "lyrics";
    public static final String COLUMN_IMG = "img";

    /**
     * Row key read back from the id column; deleteSavedlyrics deletes the row whose id matches
     * this value.
     */
    private int id;
    private String sname;
    private String albumname;
    private String lyrics;
    private String img;

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_SONGNAME + " VARCHAR,"
                    + COLUMN_ALBUMNAME + " VARCHAR,"
                    + COLUMN_LYRICS + " VARCHAR NOT NULL UNIQUE,"
                    + COLUMN_IMG + " VARCHAR"
                    + ")";

    // constructors
    public Savedlyrics() {
    }

    public Savedlyrics( int _id, String _sname,String _albumname, String _lyrics,String _img) {
        this.id = _id;
        this.sname = _sname;
        this.albumname = _albumname;
        this.lyrics = _lyrics;
        this.img = _img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }
    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public int getId() {
        return id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }


    public void setId(int id) {
        this.id = id;
    }

}
