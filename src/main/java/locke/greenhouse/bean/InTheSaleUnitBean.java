/*
 * Carries a two-level reply: each data entry names a room type in room and lists the houses of
 * that type, each with an image and a name. Iteration goes through data first, then through each
 * entry's house list. No list is initialised here, so a list the reply leaves out stays null.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/lp_index sign 2: a house's unit types, each with its pictures.
 */
public class InTheSaleUnitBean {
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
        private String room;
        private List<HouseBean> house;

        public String getRoom() {
            return room;
        }

        public List<HouseBean> getHouse() {
            return house;
        }

        public static class HouseBean {
            private String img;
            private String name;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }
        }
    }
}
