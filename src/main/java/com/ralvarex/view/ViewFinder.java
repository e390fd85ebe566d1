package com.ralvarex.view;

import android.app.Activity;
import android.view.View;

/** Finds the views of an activity or of an inflated view by id, within a parent when one is named. */
public class ViewFinder {

	private View view;
	private Activity activity;

	public ViewFinder(View view) {
		this.view = view;
	}

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	public View findViewById(int id) {
		return activity != null ? activity.findViewById(id) : view.findViewById(id);
	}

	public View findViewById(int id, int parentId) {
		View parent = parentId > 0 ? findViewById(parentId) : null;
		return parent != null ? parent.findViewById(id) : findViewById(id);
	}
}
