/*
 * Gson model of the admin/search_list reply for an on-site agent. The reply has a status code, a
 * message and a data object that holds the helper names and the projects. Fields are filled by
 * Gson; only ProjectBean has setters.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * admin/search_list for an on-site agent: the helpers (jingfu) and the projects the records are filtered by.
 */
public class Bean {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The helpers arrive as plain strings with no ids.
         */
        private List<String> jingfu;
        private List<ProjectBean> project;

        public List<String> getJingfu() {
            return jingfu;
        }

        public List<ProjectBean> getProject() {
            return project;
        }

        public static class ProjectBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

        /**
         * toString returns the title, so wherever a ProjectBean is turned into text, as by an
         * ArrayAdapter, the title shows; a null title gives null.
         */
        @Override
        public String toString() {
            return title;
        }
        }
    }
}
