/* Stand-in for the so.laji.android MVP activity (see so.laji.android.activity.BaseActivity): creates its presenter and attaches itself. */
package so.laji.android.mvp;

import android.os.Bundle;

import so.laji.android.activity.BaseActivity;

public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

	protected P presenter;

	public abstract P createPresenter();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		presenter = createPresenter();
		presenter.attachView((V) this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}
}
