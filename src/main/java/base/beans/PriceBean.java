package base.beans;

import com.google.gson.annotations.SerializedName;

/**
 * VIP price response: data is the price in fen (1/100 yuan).
 */
public class PriceBean {

    @SerializedName(value = "code", alternate = {"Code"})
    private Integer code;

    @SerializedName(value = "message", alternate = {"Message"})
    private String message;

    @SerializedName(value = "data", alternate = {"Data"})
    private Long data;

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

    public Long getData() {
        return data;
    }

    public void setData(Long data) {
        this.data = data;
    }
}
