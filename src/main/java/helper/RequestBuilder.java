package helper;

import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.ParamsBuilder;

/**
 * Makes a request's URL from the host and path of its @HttpRequest.
 */
public class RequestBuilder implements ParamsBuilder {

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        return httpRequest.host() + "/" + httpRequest.path();
    }
}
