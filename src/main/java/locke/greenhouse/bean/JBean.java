/*
 * Carries a reply whose data object holds two lists of filter choices: projects (id, title) and
 * report types (id, baobei). Unlike most replies here, these item classes have setters, so code
 * can build or change an item directly. Each item's toString returns its label, so the same object
 * can be shown as text while still carrying its id.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * admin/search_list for a helper (mobile, sign 1): the projects and the report types the records are filtered by.
 */
public class JBean {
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
        private List<BaobeiBean> baobei;

        public List<ProjectBean> getProject() {
            return project;
        }

        public List<BaobeiBean> getBaobei() {
            return baobei;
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
         * Returns title unchanged. After setTitle, the shown text follows at once, and a null
         * title gives a null result.
         */
        @Override
        public String toString() {
            return title;
        }
        }

        public static class BaobeiBean {
            private String id;
            private String baobei;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBaobei() {
                return baobei;
            }

            public void setBaobei(String baobei) {
                this.baobei = baobei;
            }

        /**
         * Follows the same pattern as ProjectBean: the shown label is the baobei string, and getId
         * keeps the id alongside it.
         */
        @Override
        public String toString() {
            return baobei;
        }
        }
    }
}
