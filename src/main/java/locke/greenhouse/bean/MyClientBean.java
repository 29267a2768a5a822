/*
 * Carries one page of clients together with a separate num list, which sits at the top level
 * beside data rather than inside it. Each client entry is Serializable and holds only strings,
 * including state, aging and the times. Anything numeric or time-based must therefore be parsed by
 * the reader.
 */
package locke.greenhouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * home/customer_lst and home/search: a house's clients at one step, with the count of each step in num.
 */
public class MyClientBean {
    private int status;
    private String msg;
    /**
     * Each string is a count. With num ["2","5"], the entry at index 1 parses to 5. The list stays
     * null if the reply omits it.
     */
    private List<String> num;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getNum() {
        return num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String customer_name;
        private String mobile;
        private String add_time;
        private String house_take;
        private String state;
        private String aging;
        private String daikan_time;
        private String current_time;

        public String getId() {
            return id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getHouse_take() {
            return house_take;
        }

        public String getState() {
            return state;
        }

        public String getAging() {
            return aging;
        }

        public String getDaikan_time() {
            return daikan_time;
        }

        public String getCurrent_time() {
            return current_time;
        }
    }
}
