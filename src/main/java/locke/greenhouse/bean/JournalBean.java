/*
 * Carries a list of rows, each with a username, a title and a count. num is a String, so a total
 * over rows needs each one parsed: rows "3" and "4" add up to 7 only after Integer.parseInt, while
 * joining the strings would give "34".
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * admin/get_baobiao: how many clients each broker (or project) counts in the period.
 */
public class JournalBean {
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
        private String username;
        private String title;
        private String num;

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }
    }
}
