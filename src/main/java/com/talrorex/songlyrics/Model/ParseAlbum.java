/*
 * Holds a song list, which Gson fills by field name, so albumd and the song fields must keep the
 * JSON keys' spelling. NameComparator sorts songs by name with case ignored, the same order the
 * tests check with String.CASE_INSENSITIVE_ORDER.
 */
package com.talrorex.songlyrics.Model;

import java.util.Comparator;
import java.util.List;

/**
 * Songs of an album, of the latest, Punjabi and search lists, read by Gson from the API's array
 * wrapped as {"albumd":[...]}.
 */
public class ParseAlbum {
    private List<Albumd> albumd;

    public List<Albumd> getAlbumd() {
        return albumd;
    }

    /**
     * "beta" and "Beta" compare equal here, so a stable sort such as Collections.sort keeps them
     * in their arrival order.
     */
    public static Comparator<Albumd> NameComparator = new Comparator<Albumd>() {
        @Override
        public int compare(Albumd a1, Albumd a2) {
            return a1.getName().compareToIgnoreCase(a2.getName());
        }
    };

    public static class Albumd {
        private String id;
        private String name;
        private String singer;
        private String mName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSinger() {
            return singer;
        }

        public String getMName() {
            return mName;
        }
    }
}
