/*
 * Holds an update-check response: a status Code, a Message and a Data object. Data describes a
 * release: version name and code, a Url, a description text, Force and IsAuditing flags, and two
 * nested config objects with one web address each. The field names match the capitalized keys of
 * the sample payloads, case included. Nested objects stay null until they are set, so callers must
 * check them.
 */
package com.quarorex.beststitcher.update;

/**
 * 更新Bean
 */
public class UpdateBean {

    /**
     * Code : 200
     * Message :
     */

    private int Code;
    private String Message;
    /**
     * Null until set, for example when a response carries no Data.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * VerName : 1.0.13
         * VerCode : 18
         * VerDescription : 1.视频闪退问题修复\n2.视频壁纸bug修复\n3.部分机型卡问题修复
         * Force : false
         * IsAuditing : true
         */

        private String VerName;
        /**
         * An integer, unlike the dotted VerName; the sample pairs 1.0.13 with 18.
         */
        private int VerCode;
        /**
         * Url has no sample value here and is null until set.
         */
        private String Url;
        /**
         * In the sample, the description holds "\n"-separated numbered items in one string.
         */
        private String VerDescription;
        private boolean Force;
        private boolean IsAuditing;
        private AuditingConfigBean AuditingConfig;
        private RegularConfigBean RegularConfig;

        public String getVerName() {
            return VerName;
        }

        public void setVerName(String VerName) {
            this.VerName = VerName;
        }

        public int getVerCode() {
            return VerCode;
        }

        public void setVerCode(int VerCode) {
            this.VerCode = VerCode;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getVerDescription() {
            return VerDescription;
        }

        public void setVerDescription(String VerDescription) {
            this.VerDescription = VerDescription;
        }

        public boolean isForce() {
            return Force;
        }

        public void setForce(boolean Force) {
            this.Force = Force;
        }

        /**
         * The getter and setter drop the Is prefix, so the bean property name differs from the
         * field name.
         */
        public boolean isAuditing() {
            return IsAuditing;
        }

        public void setAuditing(boolean Auditing) {
            IsAuditing = Auditing;
        }

        public AuditingConfigBean getAuditingConfig() {
            return AuditingConfig;
        }

        public void setAuditingConfig(AuditingConfigBean AuditingConfig) {
            this.AuditingConfig = AuditingConfig;
        }

        public RegularConfigBean getRegularConfig() {
            return RegularConfig;
        }

        public void setRegularConfig(RegularConfigBean RegularConfig) {
            this.RegularConfig = RegularConfig;
        }

        /**
         * Holds a single web login address.
         */
        public static class AuditingConfigBean {

            private String WebLoginUrl;

            public String getWebLoginUrl() {
                return WebLoginUrl;
            }

            public void setWebLoginUrl(String WebLoginUrl) {
                this.WebLoginUrl = WebLoginUrl;
            }

        }

        /**
         * Holds a single web home page address.
         */
        public static class RegularConfigBean {

            private String WebHomePageUrl;

            public String getWebHomePageUrl() {
                return WebHomePageUrl;
            }

            public void setWebHomePageUrl(String WebHomePageUrl) {
                this.WebHomePageUrl = WebHomePageUrl;
            }

        }
    }
}
