// Stand-in for the Easemob IM SDK 2.x util: splits a string into tokens (runs of Latin letters,
// single Chinese characters with their upper-case pinyin from ICU's Han-Latin transliteration, and
// other characters), as the contact lists use it for sorting and search.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
    public static class Token {
        public static final int LATIN = 1, PINYIN = 2, UNKNOWN = 3;
        public int type;
        public String source, target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin instance;
    private Transliterator toPinyin;

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) instance = new HanziToPinyin();
        return instance;
    }

    private synchronized String pinyin(String hanzi) {
        try {
            if (toPinyin == null) toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
            return toPinyin.transliterate(hanzi).trim();
        } catch (RuntimeException e) {
            return hanzi;
        }
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) return tokens;
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 0x80 && Character.isLetterOrDigit(c)) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String s = String.valueOf(c);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                tokens.add(new Token(Token.PINYIN, s, pinyin(s)));
            else if (!Character.isWhitespace(c))
                tokens.add(new Token(Token.UNKNOWN, s, s));
        }
        if (latin.length() > 0) tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        return tokens;
    }
}
