/*
 * Carries a single data object, not a list. type is its one int field, so a reply without it reads
 * 0, while the three string fields read null. Read data once and check it for null before use.
 */
package locke.greenhouse.bean;

/**
 * api/login_jing: the helper's phone, type, name and avatar.
 */
public class JinfuBean {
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
        private String jingfutel;
        private int type;
        private String jingfu;
        private String img;

        public String getJingfutel() {
            return jingfutel;
        }

        public int getType() {
            return type;
        }

        public String getJingfu() {
            return jingfu;
        }

        public String getImg() {
            return img;
        }
    }
}
