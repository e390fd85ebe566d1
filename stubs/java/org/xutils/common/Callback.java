/* Stand-in for xUtils 3's callback types (see org.xutils.x). */
package org.xutils.common;

public interface Callback {

	interface CommonCallback<ResultType> extends Callback {
		void onSuccess(ResultType result);

		void onError(Throwable ex, boolean isOnCallback);

		void onCancelled(CancelledException cex);

		void onFinished();
	}

	/** Told of each task of a group, then once when all are done. */
	interface GroupCallback<ItemType> extends Callback {
		void onSuccess(ItemType item);

		void onError(ItemType item, Throwable ex, boolean isOnCallback);

		void onCancelled(ItemType item, CancelledException cex);

		void onFinished(ItemType item);

		void onAllFinished();
	}

	class CancelledException extends RuntimeException {
		public CancelledException(String detailMessage) {
			super(detailMessage);
		}
	}
}
