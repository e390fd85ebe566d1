package com.elberio.app;

/**
 * Opened from ButtonsActivity; its list comes with the exam board's screens.
 */
public class ExamNewsActivity extends BaseActivity {

	@Override
	protected void doBack() {
	}

	@Override
	protected void doNext() {
	}

	@Override
	protected void doClear() {
	}

	@Override
	protected void initHandler() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initValues() {
	}
}
