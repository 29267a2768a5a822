/*
 * Carries a reply whose single data object holds two lists: question-and-answer entries
 * (WendaBean) and question categories (AskCateBean). No constructor or setter assigns any field.
 * The fields therefore hold values only when something fills them by reflection; otherwise status
 * reads 0 and every other field reads null.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * home/lp_index sign 6: a house's questions and answers, and the question categories.
 */
public class HouseQuestionsBean {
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
        private List<WendaBean> wenda;
        private List<AskCateBean> ask_cate;

        public List<WendaBean> getWenda() {
            return wenda;
        }

        public List<AskCateBean> getAsk_cate() {
            return ask_cate;
        }

        public static class WendaBean {
            private String title;
            private String add_time;
            private String answer;

            public String getTitle() {
                return title;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getAnswer() {
                return answer;
            }
        }

        public static class AskCateBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

        /**
         * Returns name unchanged, so a category appears as its name wherever it is turned into
         * text. A null name gives a null result.
         */
        @Override
        public String toString() {
            return name;
        }
        }
    }
}
