/*
 * Carries a list of price points, each with a time, three prices (min, average, max) and an info
 * text.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/lp_index sign 5: a house's price trend.
 */
public class PriceTrendBean {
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
        private String add_time;
        /**
         * All three prices are strings. For a row with min "8000" and max "12000", the spread of
         * 4000 comes only after both are parsed, and a blank value makes the parse throw.
         */
        private String min_price;
        private String average_price;
        private String max_price;
        private String info;

        public String getAdd_time() {
            return add_time;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getAverage_price() {
            return average_price;
        }

        public String getMax_price() {
            return max_price;
        }

        public String getInfo() {
            return info;
        }
    }
}
