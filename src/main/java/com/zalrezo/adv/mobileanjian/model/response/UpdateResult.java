package com.zalrezo.adv.mobileanjian.model.response;

import java.io.Serializable;

/**
 * Answer of the update checks: {"Code":"1","Msg":"","Data":{...}}; Code "1" = a newer build.
 */
public class UpdateResult {
    public String Code;
    public String Msg;
    private Data Data;

    public Data getData() {
        return Data;
    }

    public static class Data implements Serializable {
        /** "1" prompt once a day, "2" prompt on every start. */
        private String Type;
        private String VersionName;
        private String SvnVersion;
        private String Content;
        private String DownUrl;
        /** Not from the server: the tag of the screen that asked. */
        private String source;

        public String getType() {
            return Type;
        }

        public String getVersionName() {
            return VersionName;
        }

        public String getSvnVersion() {
            return SvnVersion;
        }

        public String getContent() {
            return Content;
        }

        public String getDownUrl() {
            return DownUrl;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
