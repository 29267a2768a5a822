/*
 * Gson model of home/get_house: a status, a message and a list of houses, each with only an id and
 * a title.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/get_house by a helper's mobile: the houses of the house dialog.
 */
public class Daysbean {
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
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
