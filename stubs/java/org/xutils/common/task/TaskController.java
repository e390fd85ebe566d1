/* Stand-in for xUtils 3's task controller (see org.xutils.x): a worker thread per task, results on the main looper. */
package org.xutils.common.task;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskController {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final ExecutorService pool = Executors.newCachedThreadPool();

	/** Runs the task's doBackground on a worker thread and its callbacks on the main thread. */
	public <T> AbsTask<T> start(final AbsTask<T> task) {
		run(task, null, null);
		return task;
	}

	/** Starts each task; the group callback hears of each one, then once when all have finished. */
	@SuppressWarnings("unchecked")
	public <T extends AbsTask<?>> void startTasks(final Callback.GroupCallback<T> callback, T... tasks) {
		AtomicInteger left = new AtomicInteger(tasks.length);
		for (T task : tasks) {
			run((AbsTask<?>) task, (Callback.GroupCallback<AbsTask<?>>) callback, left);
		}
	}

	private <T> void run(final AbsTask<T> task, final Callback.GroupCallback<AbsTask<?>> group, final AtomicInteger left) {
		autoPost(() -> {
			task.onWaiting();
			pool.execute(() -> {
				Throwable error = null;
				T result = null;
				try {
					result = task.doBackground();
				} catch (Throwable e) {
					error = e;
				}
				final Throwable failure = error;
				final T value = result;
				main.post(() -> {
					try {
						if (failure == null) {
							task.setResult(value);
							task.onSuccess(value);
							if (group != null) {
								group.onSuccess(task);
							}
						} else {
							task.onError(failure, false);
							if (group != null) {
								group.onError(task, failure, false);
							}
						}
					} finally {
						task.onFinished();
						if (group != null) {
							group.onFinished(task);
							if (left.decrementAndGet() == 0) {
								group.onAllFinished();
							}
						}
					}
				});
			});
		});
	}

	/** Runs at once on the main thread, or posts there from another thread. */
	public void autoPost(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			main.post(runnable);
		}
	}

	public void postDelayed(Runnable runnable, long delayMillis) {
		main.postDelayed(runnable, delayMillis);
	}
}
