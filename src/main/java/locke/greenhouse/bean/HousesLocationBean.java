/*
 * Carries a list of houses, each with a title, an address and a map position, all as strings.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/get_lpzb: every house with its place; map is "lng,lat".
 */
public class HousesLocationBean {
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
        private String title;
        private String address;
        /**
         * Following the format above, splitting "120.1,30.2" on the comma gives longitude "120.1"
         * at index 0 and latitude "30.2" at index 1. Both still need parsing to numbers.
         */
        private String map;

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getMap() {
            return map;
        }
    }
}
