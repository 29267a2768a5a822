/*
 * Holds one response made of a status, a message and a list of records. Its fields are named after
 * JSON keys, so Gson can fill them by name. Each DataBean record may also carry a nested
 * AnswerBean, which repeats the record's first thirty-one string fields under the same keys, and a
 * separate answers string. No method here checks, converts or copies anything. Every getter
 * returns what was last set or parsed, and nothing links a record's values to those of its nested
 * answer.
 */
package locke.greenhouse.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson writes these fields directly by reflection and does not call the setters, so any logic
 * added to a setter will not run while a response is being parsed.
 */
public class AccountBindBean {

    /**
     * When the key is absent this stays 0, which cannot be told apart from a server that sent 0.
     * Gson also accepts a string holding digits here, but any other text makes the whole parse
     * fail.
     */
    private int status;
    /**
     * This is null when the key is absent or is JSON null.
     */
    private String msg;
    /**
     * This is null when the key is absent and an empty list when the server sends []. Callers must
     * therefore handle both cases before they iterate.
     */
    private List<DataBean> data;

    /**
     * Nothing here decides which status values mean success; that choice belongs to the code that
     * reads it.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps a reference to the caller's list without copying it. Later changes made by the caller
     * will show through getData, and null is stored as given.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being static, this class holds no hidden reference to an outer AccountBindBean. A parser can
     * therefore create it on its own for each element of the data array.
     */
    public static class DataBean {

        /**
         * Ids are kept as strings, so no numeric ordering or arithmetic applies. If the server
         * sends a JSON number, Gson stores its text.
         */
        private String id;
        private String user_id;
        private String zhu_id;
        private String house_id;
        private String customer_name;
        private String mobile;
        private String sex;
        private String mendianmc;
        private String jingfu;
        /**
         * All the *_time fields are plain strings. Nothing here parses them or applies a time
         * zone, so they keep whatever format the server sends.
         */
        private String baobei_time;
        private String house_take;
        private String daikan_time;
        private String visit_time;
        private String remark;
        private String zhu_rq_bao_time;
        /**
         * The *_stu and *_state keys are strings, while state further down is an int. Comparing
         * one against the other needs an explicit conversion first.
         */
        private String daikan_stu;
        private String zhu_dai_time;
        private String visit_stu;
        private String zhu_vis_time;
        private String dynatown;
        private String zhu_state;
        private String jing_state;
        private String dai_state;
        private String vis_state;
        private String add_time;
        private String update_time;
        private String num;
        private String del_state;
        private String star;
        private String clocktime;
        private String clockname;
        private String username;
        private String title;
        private String img;
        private String portrait;
        /**
         * An absent key leaves 0, the same as an explicit 0, so absence cannot be detected from
         * this field.
         */
        private int state;
        private String phone;
        /**
         * This has the same defaulting as state: it is 0 when the key is missing.
         */
        private int step;
        /**
         * The annotation names the same key as the field, so parsing is unchanged today. It does
         * pin the JSON key, though, so renaming the Java field still reads "answers".
         */
        @SerializedName("answers")
        private String answers;
        /**
         * This reads a nested object under the key "answer", which is separate from the "answers"
         * string above. It is null when absent, and a value that is not an object fails the parse.
         */
        private AnswerBean answer;

        public String getAnswers() {
            return answers;
        }

        /**
         * Stores the value without checking it, so null or any text is accepted.
         */
        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getZhu_id() {
            return zhu_id;
        }

        public void setZhu_id(String zhu_id) {
            this.zhu_id = zhu_id;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMendianmc() {
            return mendianmc;
        }

        public void setMendianmc(String mendianmc) {
            this.mendianmc = mendianmc;
        }

        public String getJingfu() {
            return jingfu;
        }

        public void setJingfu(String jingfu) {
            this.jingfu = jingfu;
        }

        public String getBaobei_time() {
            return baobei_time;
        }

        public void setBaobei_time(String baobei_time) {
            this.baobei_time = baobei_time;
        }

        public String getHouse_take() {
            return house_take;
        }

        public void setHouse_take(String house_take) {
            this.house_take = house_take;
        }

        public String getDaikan_time() {
            return daikan_time;
        }

        public void setDaikan_time(String daikan_time) {
            this.daikan_time = daikan_time;
        }

        public String getVisit_time() {
            return visit_time;
        }

        public void setVisit_time(String visit_time) {
            this.visit_time = visit_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getZhu_rq_bao_time() {
            return zhu_rq_bao_time;
        }

        public void setZhu_rq_bao_time(String zhu_rq_bao_time) {
            this.zhu_rq_bao_time = zhu_rq_bao_time;
        }

        public String getDaikan_stu() {
            return daikan_stu;
        }

        public void setDaikan_stu(String daikan_stu) {
            this.daikan_stu = daikan_stu;
        }

        public String getZhu_dai_time() {
            return zhu_dai_time;
        }

        public void setZhu_dai_time(String zhu_dai_time) {
            this.zhu_dai_time = zhu_dai_time;
        }

        public String getVisit_stu() {
            return visit_stu;
        }

        public void setVisit_stu(String visit_stu) {
            this.visit_stu = visit_stu;
        }

        public String getZhu_vis_time() {
            return zhu_vis_time;
        }

        public void setZhu_vis_time(String zhu_vis_time) {
            this.zhu_vis_time = zhu_vis_time;
        }

        public String getDynatown() {
            return dynatown;
        }

        public void setDynatown(String dynatown) {
            this.dynatown = dynatown;
        }

        public String getZhu_state() {
            return zhu_state;
        }

        public void setZhu_state(String zhu_state) {
            this.zhu_state = zhu_state;
        }

        public String getJing_state() {
            return jing_state;
        }

        public void setJing_state(String jing_state) {
            this.jing_state = jing_state;
        }

        public String getDai_state() {
            return dai_state;
        }

        public void setDai_state(String dai_state) {
            this.dai_state = dai_state;
        }

        public String getVis_state() {
            return vis_state;
        }

        public void setVis_state(String vis_state) {
            this.vis_state = vis_state;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDel_state() {
            return del_state;
        }

        public void setDel_state(String del_state) {
            this.del_state = del_state;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getClocktime() {
            return clocktime;
        }

        public void setClocktime(String clocktime) {
            this.clocktime = clocktime;
        }

        public String getClockname() {
            return clockname;
        }

        public void setClockname(String clockname) {
            this.clockname = clockname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * This may return null, so calls chained onto the nested answer need a guard first.
         */
        public AnswerBean getAnswer() {
            return answer;
        }

        /**
         * Replacing the nested answer does not touch this record's own fields of the same name.
         * The two sets of values are never synchronized.
         */
        public void setAnswer(AnswerBean answer) {
            this.answer = answer;
        }

        /**
         * Returns the int parsed from the "state" key, or 0 when that key was missing.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Returns 0 when the "step" key was missing, just like a step of zero.
         */
        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        /**
         * Declares the same thirty-one keys as DataBean, in the same order, and none of the
         * remaining ones. Because it has no answer field of its own, nesting stops at one level.
         */
        public static class AnswerBean {

            /**
             * A record and its nested answer may carry different values under this same key, so
             * read each from the object it belongs to.
             */
            private String id;
            private String user_id;
            private String zhu_id;
            private String house_id;
            private String customer_name;
            private String mobile;
            private String sex;
            private String mendianmc;
            private String jingfu;
            /**
             * Time values here are strings, exactly as in the outer record, and are never parsed.
             */
            private String baobei_time;
            private String house_take;
            private String daikan_time;
            private String visit_time;
            private String remark;
            private String zhu_rq_bao_time;
            private String daikan_stu;
            private String zhu_dai_time;
            private String visit_stu;
            private String zhu_vis_time;
            private String dynatown;
            private String zhu_state;
            private String jing_state;
            private String dai_state;
            private String vis_state;
            private String add_time;
            private String update_time;
            private String num;
            private String del_state;
            private String star;
            private String clocktime;
            private String clockname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getZhu_id() {
                return zhu_id;
            }

            public void setZhu_id(String zhu_id) {
                this.zhu_id = zhu_id;
            }

            public String getHouse_id() {
                return house_id;
            }

            public void setHouse_id(String house_id) {
                this.house_id = house_id;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getMendianmc() {
                return mendianmc;
            }

            public void setMendianmc(String mendianmc) {
                this.mendianmc = mendianmc;
            }

            public String getJingfu() {
                return jingfu;
            }

            public void setJingfu(String jingfu) {
                this.jingfu = jingfu;
            }

            public String getBaobei_time() {
                return baobei_time;
            }

            public void setBaobei_time(String baobei_time) {
                this.baobei_time = baobei_time;
            }

            public String getHouse_take() {
                return house_take;
            }

            public void setHouse_take(String house_take) {
                this.house_take = house_take;
            }

            public String getDaikan_time() {
                return daikan_time;
            }

            public void setDaikan_time(String daikan_time) {
                this.daikan_time = daikan_time;
            }

            public String getVisit_time() {
                return visit_time;
            }

            public void setVisit_time(String visit_time) {
                this.visit_time = visit_time;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getZhu_rq_bao_time() {
                return zhu_rq_bao_time;
            }

            public void setZhu_rq_bao_time(String zhu_rq_bao_time) {
                this.zhu_rq_bao_time = zhu_rq_bao_time;
            }

            public String getDaikan_stu() {
                return daikan_stu;
            }

            public void setDaikan_stu(String daikan_stu) {
                this.daikan_stu = daikan_stu;
            }

            public String getZhu_dai_time() {
                return zhu_dai_time;
            }

            public void setZhu_dai_time(String zhu_dai_time) {
                this.zhu_dai_time = zhu_dai_time;
            }

            public String getVisit_stu() {
                return visit_stu;
            }

            public void setVisit_stu(String visit_stu) {
                this.visit_stu = visit_stu;
            }

            public String getZhu_vis_time() {
                return zhu_vis_time;
            }

            public void setZhu_vis_time(String zhu_vis_time) {
                this.zhu_vis_time = zhu_vis_time;
            }

            public String getDynatown() {
                return dynatown;
            }

            public void setDynatown(String dynatown) {
                this.dynatown = dynatown;
            }

            public String getZhu_state() {
                return zhu_state;
            }

            public void setZhu_state(String zhu_state) {
                this.zhu_state = zhu_state;
            }

            public String getJing_state() {
                return jing_state;
            }

            public void setJing_state(String jing_state) {
                this.jing_state = jing_state;
            }

            public String getDai_state() {
                return dai_state;
            }

            public void setDai_state(String dai_state) {
                this.dai_state = dai_state;
            }

            public String getVis_state() {
                return vis_state;
            }

            public void setVis_state(String vis_state) {
                this.vis_state = vis_state;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getDel_state() {
                return del_state;
            }

            public void setDel_state(String del_state) {
                this.del_state = del_state;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getClocktime() {
                return clocktime;
            }

            public void setClocktime(String clocktime) {
                this.clocktime = clocktime;
            }

            /**
             * A key added to DataBean is not read into the nested answer unless a matching field
             * is declared in this class too.
             */
            public String getClockname() {
                return clockname;
            }

            public void setClockname(String clockname) {
                this.clockname = clockname;
            }
        }
    }
}
