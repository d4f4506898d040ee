package com.talrorex.songlyrics.Model;

/**
 * One saved-lyrics row. The static names are the table and columns that DatabaseHelper queries.
 */
public class Savedlyrics {
    public static final String TABLE_NAME = "Savedlyrics";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SONGNAME = "s_name";
    /**
     * The album name is stored in a column named "timestamp". Renaming it changes the schema, and
     * existing databases only pick that up through onUpgrade.
     */
    public static final String COLUMN_AlbumName = "timestamp";
    /**
     * CREATE_TABLE makes this column NOT NULL UNIQUE, so identical lyrics cannot be stored twice.
     */
    public static final String COLUMN_LYRICS = "lyrics";
    public static final String COLUMN_IMG = "img";

    private int id;
    private String sname;
    private String ablumname;
    private String lyrics;
    private String img;

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_SONGNAME + " VARCHAR,"
                    + COLUMN_AlbumName + " VARCHAR,"
                    + COLUMN_LYRICS + " VARCHAR NOT NULL UNIQUE,"
                    + COLUMN_IMG + " VARCHAR"
                    + ")";

    // constructors
    public Savedlyrics() {
    }

    /**
     * Arguments follow the column order id, song name, album name, lyrics, image.
     */
    public Savedlyrics( int _id, String _sname,String _ablumname, String _lyrics,String _img) {
        this.id = _id;
        this.sname = _sname;
        this.ablumname = _ablumname;
        this.lyrics = _lyrics;
        this.img = _img;
    }

    public String getimg() {
        return img;
    }

    public void setimg(String note) {
        this.img = note;
    }

    public String getlyrics() {
        return lyrics;
    }

    public void setlyrics(String note) {
        this.lyrics = note;
    }
    public String getAblumname() {
        return ablumname;
    }

    public void setAblumname(String note) {
        this.ablumname = note;
    }

    public int getId() {
        return id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String note) {
        this.sname = note;
    }


    public void setId(int id) {
        this.id = id;
    }

}
