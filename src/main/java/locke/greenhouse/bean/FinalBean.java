/*
 * Gson model of one house's statistics reply. It carries the status and message, the hit,
 * collection, italy and ask counters, the on-site mobile, and the list of this broker's reports.
 * Every field is read-only and is filled by Gson from the JSON keys of the same names.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/get_answer: a house's counters, the on-site phone and this broker's reports on it.
 */
public class FinalBean {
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
        /**
         * The counters arrive as strings, not numbers, so arithmetic needs parsing.
         */
        private String hits;
        private String collection;
        private String italy;
        private String ask;
        private String mobile;
        /**
         * Gson leaves daikan null when the key is absent, so callers must handle null as well as
         * an empty list.
         */
        private List<DaikanBean> daikan;

        public String getHits() {
            return hits;
        }

        public String getCollection() {
            return collection;
        }

        public String getItaly() {
            return italy;
        }

        public String getAsk() {
            return ask;
        }

        public String getMobile() {
            return mobile;
        }

        public List<DaikanBean> getDaikan() {
            return daikan;
        }

        public static class DaikanBean {
            private String id;
            private String customer_name;
            private String mobile;
            /**
             * The report time comes as raw text, in whatever format the server sends.
             */
            private String baobei_time;
            private String house_take;

            public String getId() {
                return id;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getBaobei_time() {
                return baobei_time;
            }

            public String getHouse_take() {
                return house_take;
            }
        }
    }
}
