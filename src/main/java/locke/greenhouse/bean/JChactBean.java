/*
 * Carries a list of report threads. Each entry mixes the client's details (customer_name, sex,
 * mobile), the broker's side (username, phone, mendianmc), remarks and times, plus a nested
 * AnswerBean. state and step are ints while the times are strings, so a missing state or step
 * reads 0 and a missing time reads null. answer is a single object, not a list, and stays null
 * when the reply omits it.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/get_msg_info: a report's thread as the broker sees it, with the on-site reply in answer.
 */
public class JChactBean {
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
        private String id;
        private String title;
        private String customer_name;
        private String sex;
        private String mobile;
        private String mendianmc;
        private String username;
        private String phone;
        private String remark;
        private String daikan_time;
        private String visit_time;
        /**
         * As an int, an absent value reads 0, which cannot be told apart from an explicit 0.
         */
        private int state;
        private int step;
        /**
         * Holds one object per entry, so check it for null before calling any of its getters.
         */
        private AnswerBean answer;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMendianmc() {
            return mendianmc;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getDaikan_time() {
            return daikan_time;
        }

        public String getVisit_time() {
            return visit_time;
        }

        public int getState() {
            return state;
        }

        public int getStep() {
            return step;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        /**
         * Holds the answer fields, all as strings, including the two times, which need parsing
         * before any date arithmetic.
         */
        public static class AnswerBean {
            private String portrait;
            private String zhuchang;
            private String zhu_rq_bao_time;
            private String zhu_dai_time;
            private String daikan_stu;

            public String getPortrait() {
                return portrait;
            }

            public String getZhuchang() {
                return zhuchang;
            }

            public String getZhu_rq_bao_time() {
                return zhu_rq_bao_time;
            }

            public String getZhu_dai_time() {
                return zhu_dai_time;
            }

            public String getDaikan_stu() {
                return daikan_stu;
            }
        }
    }
}
