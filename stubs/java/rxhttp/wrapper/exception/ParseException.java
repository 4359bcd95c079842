// Stand-in for RxHttp (rxhttp.wrapper), not served on Maven Central: only the members this app calls.
package rxhttp.wrapper.exception;

import java.io.IOException;

/** The response body could not be turned into the requested type. */
public class ParseException extends IOException {
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
