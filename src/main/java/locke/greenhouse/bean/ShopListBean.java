/*
 * Carries one page of shop goods, each with an id, image, goods name, point cost, num and
 * description, all as strings. The entries are Serializable while the outer reply is not.
 */
package locke.greenhouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * home/get_shop: a page of the points shop's goods.
 */
public class ShopListBean {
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
        private String goods_name;
        /**
         * point and num are text. Checking an item of point "300" against a value of 250 needs
         * both parsed, giving 300 > 250, and a non-numeric value makes the parse throw.
         */
        private String point;
        private String num;
        private String desc;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPoint() {
            return point;
        }

        public String getNum() {
            return num;
        }

        public String getDesc() {
            return desc;
        }
    }
}
