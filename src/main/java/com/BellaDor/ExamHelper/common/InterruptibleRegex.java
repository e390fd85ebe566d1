package com.BellaDor.ExamHelper.common;

import java.util.regex.Pattern;

/**
 * Checks of what the user types in.
 */
public class InterruptibleRegex {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public boolean checkEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
