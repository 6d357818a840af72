package com.zennetra.youwo.school.utils;

import android.content.Context;

import com.zennetra.youwo.school.application.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds and masks forbidden words in user text with a DFA: the words (assets
 * sensitive_words.txt) are stored as a tree of characters, and the text is scanned once from
 * each position for the longest word that starts there.
 */
public class SensitivewordFilter {

	private static final String WORDS_FILE = "sensitive_words.txt";
	private static final String END = "isEnd";
	private static SensitivewordFilter instance;

	/** Character to the next level of the tree; END marks the end of a word. */
	private final Map<Object, Object> wordMap = new HashMap<Object, Object>();

	private SensitivewordFilter(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(WORDS_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					addWord(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Loads the word list; the application does this at start. */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new SensitivewordFilter(context.getApplicationContext());
		}
	}

	/** The filter, loading the words from the application if init has not run. */
	public static synchronized SensitivewordFilter getIntance() {
		if (instance == null) {
			init(MyApplication.instance);
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private void addWord(String word) {
		Map<Object, Object> node = wordMap;
		for (int i = 0; i < word.length(); i++) {
			Character c = word.charAt(i);
			Map<Object, Object> next = (Map<Object, Object>) node.get(c);
			if (next == null) {
				next = new HashMap<Object, Object>();
				node.put(c, next);
			}
			node = next;
		}
		node.put(END, Boolean.TRUE);
	}

	/** Length of the longest word starting at begin in txt, 0 when none does. */
	@SuppressWarnings("unchecked")
	private int matchLength(String txt, int begin) {
		Map<Object, Object> node = wordMap;
		int longest = 0;
		for (int i = begin; i < txt.length(); i++) {
			node = (Map<Object, Object>) node.get(txt.charAt(i));
			if (node == null) {
				break;
			}
			if (node.containsKey(END)) {
				longest = i - begin + 1;
			}
		}
		return longest;
	}

	public boolean isContaintSensitiveWord(String txt) {
		if (txt == null) {
			return false;
		}
		for (int i = 0; i < txt.length(); i++) {
			if (matchLength(txt, i) > 0) {
				return true;
			}
		}
		return false;
	}

	/** txt with every character of every forbidden word replaced by replaceChar. */
	public String replaceSensitiveWord(String txt, String replaceChar) {
		if (txt == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(txt.length());
		int i = 0;
		while (i < txt.length()) {
			int length = matchLength(txt, i);
			if (length > 0) {
				for (int j = 0; j < length; j++) {
					result.append(replaceChar);
				}
				i += length;
			} else {
				result.append(txt.charAt(i));
				i++;
			}
		}
		return result.toString();
	}
}
