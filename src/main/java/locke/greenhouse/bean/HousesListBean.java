/*
 * Carries one page of house entries, each with an image, title, price, address and yongjin, all as
 * strings. The outer reply is not Serializable but each entry is, so a single entry can be written
 * out by Java serialization on its own.
 */
package locke.greenhouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * home/index_search and home/top_search: a page of houses.
 */
public class HousesListBean {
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
        private String img;
        private String title;
        /**
         * price is a String, so any comparison or sum needs a parse first, and text that is not a
         * number makes the parse throw.
         */
        private String price;
        private String address;
        private String yongjin;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getAddress() {
            return address;
        }

        public String getYongjin() {
            return yongjin;
        }
    }
}
