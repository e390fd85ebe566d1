package com.BellaDor.ExamHelper.common;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese text to its pinyin (without tones), for sorting and indexing the exams by letter.
 */
public class PinYin {

	private static Transliterator transliterator;

	public static synchronized String getPinYin(String chinese) {
		if (chinese == null) {
			return "";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(chinese).replace(" ", "").toLowerCase(Locale.ROOT);
	}
}
