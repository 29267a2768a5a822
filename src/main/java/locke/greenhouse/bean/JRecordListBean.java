/*
 * Carries a list of consultation threads whose entries are Serializable and partly mutable. Only
 * id, house_id and jing_state have setters, so those three are the only fields code can change on
 * an entry after it is read. Every other field stays as received.
 */
package locke.greenhouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * home/get_msg: the broker's consultation threads with their read state.
 */
public class JRecordListBean {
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
        private String house_id;
        private String title;
        private String zhuchang_img;
        private String zhuchang_name;
        private String jing_state;
        private String update_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getTitle() {
            return title;
        }

        public String getZhuchang_img() {
            return zhuchang_img;
        }

        public String getZhuchang_name() {
            return zhuchang_name;
        }

        public String getJing_state() {
            return jing_state;
        }

        /**
         * Changes only this in-memory entry. Any list holding the same object shows the new value,
         * while this call sends nothing anywhere.
         */
        public void setJing_state(String jing_state) {
            this.jing_state = jing_state;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
