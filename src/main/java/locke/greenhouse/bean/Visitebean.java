/*
 * Carries only a list of projects, as id and title pairs, inside a data object. Unlike JBean's
 * ProjectBean, these items have no setters and no toString override, so turning one into text
 * gives Object's default form rather than the title.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * admin/search_list as the visited tab reads it: the projects to pick from.
 */
public class Visitebean {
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
        private List<ProjectBean> project;

        public List<ProjectBean> getProject() {
            return project;
        }

        public static class ProjectBean {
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
}
