/* Stand-in for xUtils 3's params builder (see org.xutils.x): makes the URL of an annotated request. */
package org.xutils.http.app;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;

public interface ParamsBuilder {
	String buildUri(RequestParams params, HttpRequest httpRequest) throws Throwable;
}
