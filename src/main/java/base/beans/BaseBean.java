package base.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server response: code 0 means success, message explains a failure, data
 * carries the payload (Boolean, number, map ... as Gson reads it). Lower-case names are the
 * default; the capitalised ones are accepted too.
 */
public class BaseBean {

    @SerializedName(value = "code", alternate = {"Code"})
    private Integer code;

    @SerializedName(value = "message", alternate = {"Message"})
    private String message;

    @SerializedName(value = "data", alternate = {"Data"})
    private Object data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
