/* Stand-in for xUtils 3's task base (see org.xutils.x): doBackground runs on a worker thread, the rest on the main thread. */
package org.xutils.common.task;

import org.xutils.common.Callback;

public abstract class AbsTask<ResultType> {

	private ResultType result;

	protected abstract ResultType doBackground() throws Throwable;

	protected void onWaiting() {
	}

	protected void onSuccess(ResultType result) {
	}

	protected void onError(Throwable ex, boolean isOnCallback) {
	}

	protected void onCancelled(Callback.CancelledException cex) {
	}

	protected void onFinished() {
	}

	public final ResultType getResult() {
		return result;
	}

	final void setResult(ResultType result) {
		this.result = result;
	}
}
