package com.BellaDor.ExamHelper.ui.view;

/**
 * A SwipeListViewListener that ignores every event; listeners override those they need.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {
	public void onOpened(int position, boolean toRight) {}
	public void onClosed(int position, boolean fromRight) {}
	public void onListChanged() {}
	public void onMove(int position, float x) {}
	public void onStartOpen(int position, int action, boolean right) {}
	public void onStartClose(int position, boolean right) {}
	public void onClickFrontView(int position) {}
	public void onClickBackView(int position) {}
	public void onDismiss(int[] reverseSortedPositions) {}
	public void onFirstListItem() {}
	public void onLastListItem() {}
	public void onChoiceStarted() {}
	public void onChoiceEnded() {}
	public void onChoiceChanged(int position, boolean selected) {}
	public int onChangeSwipeMode(int position) { return -1; }
}
