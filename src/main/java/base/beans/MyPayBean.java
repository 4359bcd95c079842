package base.beans;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat order response. data holds the signed order the client hands to the WeChat SDK (a
 * PayReq), plus the server's order number. Order fields use WeChat's own names (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign); the camel-case forms are accepted too.
 */
public class MyPayBean extends BaseBean<MyPayBean.DataBean> {

    public static class DataBean {

        @SerializedName(value = "appid", alternate = {"appId"})
        private String appId;

        @SerializedName(value = "partnerid", alternate = {"partnerId"})
        private String partnerId;

        @SerializedName(value = "prepayid", alternate = {"prepayId"})
        private String prepayId;

        @SerializedName(value = "package", alternate = {"packageValue"})
        private String packageValue;

        @SerializedName(value = "noncestr", alternate = {"nonceStr"})
        private String nonceStr;

        @SerializedName(value = "timestamp", alternate = {"timeStamp"})
        private String timeStamp;

        @SerializedName("sign")
        private String sign;

        @SerializedName(value = "orderNo", alternate = {"order_no"})
        private String orderNo;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
