/*
 * Gson model of a house's commission rules: a status, a message and one DataBean. Every rule value
 * is a string, so any numeric or date use has to parse it first.
 */
package locke.greenhouse.bean;

import com.google.gson.annotations.SerializedName;


/**
 * home/lp_index sign 7: a house's commission rules. protected is a Java keyword, so its field is protectedX.
 */
public class BrokerageRuleBean {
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
         * ratio, the start and end times and the other terms all arrive as text.
         */
        private String ratio;
        private String start_time;
        private String end_time;
        private String aging;
        private String number;
        /**
         * This msg belongs to the rule data and is separate from the response-level msg.
         */
        private String msg;
        private String rule;
        private String standard;
        /**
         * Gson reads the JSON key "protected" into this field through the annotation.
         */
        @SerializedName("protected")
        private String protectedX;

        public String getRatio() {
            return ratio;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getAging() {
            return aging;
        }

        public String getNumber() {
            return number;
        }

        public String getMsg() {
            return msg;
        }

        public String getRule() {
            return rule;
        }

        public String getStandard() {
            return standard;
        }

        public String getProtectedX() {
            return protectedX;
        }
    }
}
