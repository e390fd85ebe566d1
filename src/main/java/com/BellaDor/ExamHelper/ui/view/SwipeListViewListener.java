/*
 * Callbacks a swipeable list reports to: rows opening, closing and moving with their position and
 * side, front and back clicks, swipe dismissals, reaching the first or last item, and multi-choice
 * changes; onChangeSwipeMode returns a mode for a position.
 */
package com.BellaDor.ExamHelper.ui.view;

/**
 * ListView滑动事件
 */
public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);
    void onClosed(int position, boolean fromRight);
    void onListChanged();
    void onMove(int position, float x);
    void onStartOpen(int position, int action, boolean right);
    void onStartClose(int position, boolean right);
    void onClickFrontView(int position);
    void onClickBackView(int position);
    void onDismiss(int[] reverseSortedPositions);
    void onFirstListItem();
    void onLastListItem();
    void onChoiceStarted();
    void onChoiceEnded();
    void onChoiceChanged(int position, boolean selected);
	int onChangeSwipeMode(int position);
}
