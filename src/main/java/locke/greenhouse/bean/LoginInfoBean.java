/*
 * Carries the single data object of a login reply, with an id, portrait, username, store name
 * (mendianmc), identity, point balance and contact fields. sign is its one int field and reads 0
 * when absent; every other field is a String and reads null when absent.
 */
package locke.greenhouse.bean;

/**
 * api/login: the account that logged in.
 */
public class LoginInfoBean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String portrait;
        private String username;
        private String mendianmc;
        private String identity;
        private int sign;
        /**
         * point is text, so comparing it or adding to it needs a parse first. A value that is not
         * numeric makes the parse throw NumberFormatException.
         */
        private String point;
        private String mobile;
        private String jingfutel;
        private String jingfu;

        public String getId() {
            return id;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUsername() {
            return username;
        }

        public String getMendianmc() {
            return mendianmc;
        }

        public String getIdentity() {
            return identity;
        }

        public int getSign() {
            return sign;
        }

        public String getPoint() {
            return point;
        }

        public String getMobile() {
            return mobile;
        }

        public String getJingfutel() {
            return jingfutel;
        }

        public String getJingfu() {
            return jingfu;
        }
    }
}
