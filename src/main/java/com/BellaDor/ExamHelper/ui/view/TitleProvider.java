package com.BellaDor.ExamHelper.ui.view;

/**
 * Stub for title provider.
 * You have to implement it and return here title for page
 */
public interface TitleProvider {
	/**
	 * Returns the title for the page at position.
	 */
	public String getTitle(int position);
}
