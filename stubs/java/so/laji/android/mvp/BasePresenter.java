/* Stand-in for the so.laji.android MVP presenter base (see so.laji.android.activity.BaseActivity): holds its view while attached. */
package so.laji.android.mvp;

public class BasePresenter<V> {

	protected V view;

	public void attachView(V view) {
		this.view = view;
	}

	public void detachView() {
		view = null;
	}
}
