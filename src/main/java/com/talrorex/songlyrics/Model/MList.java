/*
 * Holds the home album list, which Gson fills by field name, so the field keeps the JSON key's
 * spelling Result. NameComparator orders albums by name with case ignored: "abba" sorts before
 * "Abc" because 'b' < 'c'.
 */
package com.talrorex.songlyrics.Model;

import java.util.Comparator;
import java.util.List;

/**
 * The home albums, read by Gson from the API's array wrapped as {"Result":[...]}.
 */
public class MList {
    private List<Result> Result;

    public List<Result> getResult() {
        return Result;
    }

    public static Comparator<Result> NameComparator = new Comparator<Result>() {
        @Override
        public int compare(Result r1, Result r2) {
            return r1.getName().compareToIgnoreCase(r2.getName());
        }
    };

    public static class Result {
        private String name;
        private String url;
        private String stars;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getStars() {
            return stars;
        }
    }
}
