/*
 * Carries a reply with two objects side by side: daikan, with a report id, the times and a phone,
 * and data, with just an id. Unlike the other replies, the outer class is Serializable too. Every
 * field is an int, a String or one of the two Serializable nested types, so the whole reply can be
 * written out with Java serialization.
 */
package locke.greenhouse.bean;

import java.io.Serializable;

/**
 * home/index from a transfer: the new report (daikan) and its house (data).
 */
public class RequestLookBean implements Serializable {
    private int status;
    private String msg;
    private DaikanBean daikan;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DaikanBean getDaikan() {
        return daikan;
    }

    public DataBean getData() {
        return data;
    }

    public static class DaikanBean implements Serializable {
        private String baobei_id;
        private String house_daikan;
        private String baobei_time;
        private String zhuchangtel;

        public String getBaobei_id() {
            return baobei_id;
        }

        public String getHouse_daikan() {
            return house_daikan;
        }

        public String getBaobei_time() {
            return baobei_time;
        }

        public String getZhuchangtel() {
            return zhuchangtel;
        }
    }

    public static class DataBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
