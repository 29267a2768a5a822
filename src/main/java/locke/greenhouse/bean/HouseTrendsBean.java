/*
 * Carries a reply whose data is a flat list of news items, each with an id, a title and an add
 * time, all kept as strings. With no setters, data stays null unless something fills it by
 * reflection, so check it before iterating.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/lp_index sign 4: a house's news.
 */
public class HouseTrendsBean {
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
        private String add_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
