package base.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server response: code 0 means success, message explains a failure, data
 * carries the payload (read as a raw BaseBean: Boolean, number, map ... as Gson reads it; a
 * subclass names its type). Lower-case names are the default; the capitalised ones are accepted
 * too.
 */
public class BaseBean<T> {

    @SerializedName(value = "code", alternate = {"Code"})
    private Integer code;

    @SerializedName(value = "message", alternate = {"Message"})
    private String message;

    @SerializedName(value = "data", alternate = {"Data"})
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
