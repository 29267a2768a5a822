/*
 * Carries the search choices in one data object: a house list and four filter lists for area,
 * price section, room and renovation type. Each item class has the same shape, an id and a label,
 * and overrides toString to return that label. An item can therefore be shown as text while getId
 * still gives its id. Every nested class is Serializable; the outer reply is not.
 */
package locke.greenhouse.bean;

import java.io.Serializable;
import java.util.List;

/**
 * home/get_search: the houses and the four filter lists of the house search.
 */
public class SelectInfoBean {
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

    /**
     * Any of the five lists may be null on its own when the reply omits it, so check each one
     * before use.
     */
    public static class DataBean implements Serializable {
        private List<HouseBean> house;
        private List<AreaBean> area;
        private List<PriceSectionBean> price_section;
        private List<RoomBean> room;
        private List<RenovationTypeBean> renovation_type;

        public List<HouseBean> getHouse() {
            return house;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        public List<PriceSectionBean> getPrice_section() {
            return price_section;
        }

        public List<RoomBean> getRoom() {
            return room;
        }

        public List<RenovationTypeBean> getRenovation_type() {
            return renovation_type;
        }

        public static class HouseBean implements Serializable {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

        /**
         * Returns title rather than name, since a house carries a title. A null title gives a null
         * result.
         */
        @Override
        public String toString() {
            return title;
        }
        }

        public static class AreaBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

        /**
         * Returns name unchanged. The same override repeats in PriceSectionBean, RoomBean and
         * RenovationTypeBean.
         */
        @Override
        public String toString() {
            return name;
        }
        }

        /**
         * Like AreaBean, a price section has only an id and a name text. No numeric bounds are
         * split out here, so a reader gets just the label.
         */
        public static class PriceSectionBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

        @Override
        public String toString() {
            return name;
        }
        }

        public static class RoomBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

        @Override
        public String toString() {
            return name;
        }
        }

        public static class RenovationTypeBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

        @Override
        public String toString() {
            return name;
        }
        }
    }
}
