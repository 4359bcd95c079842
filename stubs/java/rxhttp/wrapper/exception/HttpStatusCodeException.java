// Stand-in for RxHttp (rxhttp.wrapper), not served on Maven Central: only the members this app calls.
package rxhttp.wrapper.exception;

import java.io.IOException;

/** A response with a non-2xx status. getLocalizedMessage() gives the bare status code ("416"). */
public class HttpStatusCodeException extends IOException {
    private final int statusCode;

    public HttpStatusCodeException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
        this.statusCode = response.code();
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getLocalizedMessage() {
        return String.valueOf(statusCode);
    }
}
