package base.web;

/**
 * Event payload sent through BaseManager: an action name, a status code (0 success, -2 cancelled
 * for WeChat pay; 1 rewarded / 0 failed for a reward video) and an optional message.
 */
public class WebBean {

    private String action;
    private int status;
    private String message;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
