/*
 * Carries a list of record entries, each holding both the broker's side (user_id, username,
 * mendianmc, img) and the house (house_id, title). Entries are Serializable. zhu_state is the only
 * field with a setter, so it is the only field code can change after the reply is read.
 */
package locke.greenhouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * admin/get_news, admin/search and admin/zhu_search: the records of the on-site side with their read state.
 */
public class RecordListBean {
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
        private String user_id;
        private String house_id;
        private String img;
        private String username;
        private String title;
        private String mendianmc;
        private String zhu_state;
        private String update_time;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getHouse_id() {
            return house_id;
        }

        public String getImg() {
            return img;
        }

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getMendianmc() {
            return mendianmc;
        }

        public String getZhu_state() {
            return zhu_state;
        }

        /**
         * Writes only this in-memory entry, so any view holding the same object sees the new
         * value. Nothing here sends the change on.
         */
        public void setZhu_state(String zhu_state) {
            this.zhu_state = zhu_state;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
