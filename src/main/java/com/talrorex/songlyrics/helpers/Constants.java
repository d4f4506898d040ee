/*
 * Collects the API addresses, all built once from BASE_URL when the class is first loaded. The
 * system property must therefore be set before any code touches Constants; changing it later
 * alters nothing. Each address is a prefix that callers finish by appending, so API.Song plus "42"
 * equals BASE_URL + "song/42". The base must end with a slash, since the paths are appended
 * without one.
 */
package com.talrorex.songlyrics.helpers;

public class Constants {

    /**
     * The lyrics API's base address, taken from the system property songlyrics.api when it is
     * set (the README's start and the tests point it at the server in stubs/).
     */
    public static final String BASE_URL = System.getProperty("songlyrics.api", "http://127.0.0.1:8080/");

    public static class API {
        public static final String Home = BASE_URL + "albums";
        /** The offset of the next page is appended. */
        public static final String HomeLoadMore = BASE_URL + "albums?start=";
        /** The album's dashed lower-case name is appended. */
        public static final String GetAlbum = BASE_URL + "album/";
        public static final String LatestSongs = BASE_URL + "latest";
        public static final String PunjabiSongs = BASE_URL + "punjabi";
        public static final String PunjabiSongsMore = BASE_URL + "punjabi?start=";
        /** The encoded keyword is appended, then "&search=" and the mode. */
        public static final String SearchApi = BASE_URL + "search?keyword=";
        /** The song's id is appended. */
        public static final String Song = BASE_URL + "song/";
    }
}
