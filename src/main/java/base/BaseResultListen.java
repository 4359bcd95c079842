package base;

/**
 * Generic result callback: success with any payload, or error with a message.
 */
public interface BaseResultListen {

    void success(Object data);

    void error(String msg);
}
