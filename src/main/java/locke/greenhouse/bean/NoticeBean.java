/*
 * Carries a list of notice rows, each with a client name, mobile, time and a sign value. Here sign
 * is a String, unlike the int sign of LoginInfoBean, so comparing it needs equals on the text or a
 * parse; == only compares references.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/get_notice: the notices of the user.
 */
public class NoticeBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String customer_name;
        private String mobile;
        private String add_time;
        private String sign;

        public String getCustomer_name() {
            return customer_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getSign() {
            return sign;
        }
    }
}
