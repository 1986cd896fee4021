/*
 * Restricts strings to a set of Unicode blocks and a maximum length. adapt drops disallowed
 * characters and then truncates, while check only reports whether the string already conforms.
 * StringType bundles the block set and the length so that callers can pass a single value.
 */
package com.ixvibex.pos.ui.xsd;

public class Xsd {

    public static class StringType {
        Character.UnicodeBlock[] unicodeBloks;
        Integer len;

        public StringType(Character.UnicodeBlock[] unicodeBloks, Integer len) {
            this.unicodeBloks = unicodeBloks;
            this.len = len;
        }
    }
    /**
     * Works on single char values, so each half of a surrogate pair is tested against its own
     * block.
     */
    private boolean isInBlocks(char c, Character.UnicodeBlock[] unicodeBloks) {
        for(Character.UnicodeBlock block : unicodeBloks)
            if (Character.UnicodeBlock.of(c) == block)
                return true;
        return false;
    }

    public String adapt(String in, StringType stringType) {
        // A null type means no restriction, and the input comes back unchanged.
        if(stringType == null)
            return in;
        return adapt(in, stringType.unicodeBloks, stringType.len);
    }

    public String adapt(String in, Character.UnicodeBlock[] unicodeBloks, Integer maxLen) {
        StringBuilder out = new StringBuilder();
        for(int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if(isInBlocks(c,unicodeBloks))
                out.append(c);
        }
        // Truncation happens after filtering: with only BASIC_LATIN allowed and maxLen 1, "AéB"
        // becomes "AB" and then "A". A null maxLen keeps all of the filtered text.
        if(maxLen != null && maxLen < out.length())
            return out.toString().substring(0, maxLen);
        return out.toString();
    }

    public boolean check(String in, StringType stringType) {
        return check(in, stringType.unicodeBloks, stringType.len);
    }

    public boolean check(String in, Character.UnicodeBlock[] unicodeBloks, int maxLen) {
        // The length is checked on the raw input, before any block test.
        if(in.length() > maxLen)
            return false;
        for(int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if(!isInBlocks(c,unicodeBloks))
                return false;
        }
        return true;
    }
}
