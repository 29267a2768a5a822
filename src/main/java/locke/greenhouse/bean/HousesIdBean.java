/*
 * Carries a reply that lists houses as id and title pairs only, with no other house detail. A
 * reply without data leaves the list null rather than empty.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/get_house for an on-site agent: the houses he serves.
 */
public class HousesIdBean {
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
