/*
 * Carries a list of exchange rows, each with a goods name, the points spent, a checked value and a
 * time, all as strings. Both checked and point need parsing or a text comparison before use. A
 * reply without data leaves the list null.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/record_conversion: the account's points exchanges.
 */
public class RecordOfConversionBean {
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
        private String goods_name;
        private String point;
        private String checked;
        private String add_time;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPoint() {
            return point;
        }

        public String getChecked() {
            return checked;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
