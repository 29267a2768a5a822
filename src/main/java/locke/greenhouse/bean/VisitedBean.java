/*
 * Carries a list of visit entries, each joining client details (customer_name, mobile), the house
 * title, the broker's side (username, mendianmc, img), zhu_id, jingfu and a dynatown value.
 * Entries are Serializable and hold only strings.
 */
package locke.greenhouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * admin/get_visit: the clients who visited.
 */
public class VisitedBean {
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

    public static class DataBean implements Serializable {
        private String id;
        private String customer_name;
        private String mobile;
        private String title;
        private String username;
        private String update_time;
        private String mendianmc;
        private String zhu_id;
        private String jingfu;
        private String img;
        private String dynatown;

        public String getId() {
            return id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getMendianmc() {
            return mendianmc;
        }

        public String getZhu_id() {
            return zhu_id;
        }

        public String getJingfu() {
            return jingfu;
        }

        public String getImg() {
            return img;
        }

        public String getDynatown() {
            return dynatown;
        }

        /**
         * dynatown is the one field with a setter, so it is the only part of an entry that code
         * can change after reading. The change stays in this object and in any view holding it.
         */
        public void setDynatown(String dynatown) {
            this.dynatown = dynatown;
        }
    }
}
