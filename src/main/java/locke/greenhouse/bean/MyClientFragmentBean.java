/*
 * Carries a list of house rows, each with house_id, an image, a title and a client count. The
 * count is a String, so "12" becomes 12 only after parsing. A row has no id of its own beyond
 * house_id.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/report: the houses the broker has clients on, with their counts.
 */
public class MyClientFragmentBean {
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
        private String house_id;
        private String img;
        private String title;
        private String num;

        public String getHouse_id() {
            return house_id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }
    }
}
