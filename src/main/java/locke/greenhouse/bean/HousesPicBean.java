/*
 * Carries a two-level reply: data lists named groups, and each group lists images that have their
 * own titles. A reader walks data first, then each group's img list. Either level stays null when
 * the reply omits it, since nothing here sets a default.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/lp_index sign 3: a house's picture groups.
 */
public class HousesPicBean {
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
        private String name;
        private List<ImgBean> img;

        public String getName() {
            return name;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public static class ImgBean {
            private String img;
            private String title;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
