/*
 * Holds a server-style result made of an int status, a message string and a list of DataBean
 * records. Each DataBean holds string fields, two int fields and an optional nested AnswerBean
 * that repeats the first thirty-one of DataBean's string fields under the same names. Every member
 * is a plain field with a getter and setter that store and return the value exactly as given, with
 * no checks, parsing or copying, so lists and nested beans are shared with whoever set them.
 * Fields that are never set stay null, and the int fields stay 0.
 */
package locke.greenhouse.bean;

import java.util.List;

/**
 * Nothing ties the three fields together. Any status value can sit beside a null, empty or filled
 * data list, so readers must test data for null before iterating it.
 */
public class ZChactBean {

    /**
     * A primitive int that defaults to 0 when never set, so a missing status cannot be told apart
     * from a stored 0.
     */
    private int status;
    /**
     * Stays null until setMsg is called.
     */
    private String msg;
    /**
     * Holds whatever list reference was last passed to setData, or null if setData was never
     * called.
     */
    private List<DataBean> data;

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
     * Returns the stored list itself, not a copy. Adding to or removing from the returned list
     * changes this bean's contents directly.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show up here,
     * and passing null clears the data.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record in the data list. Every value except state and step is held as a String,
     * including those whose names end in _time, _id or _state. No parsing or format check happens
     * here, so callers that need numbers or times must convert the text themselves and handle
     * null.
     */
    public static class DataBean {

        /**
         * These thirty-one string fields, from id down to clockname, match AnswerBean's fields one
         * for one. Copying between the two beans is a field-by-field matter that must stay in step
         * if either list changes.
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
        /**
         * Both timestamps are kept as raw text. No ordering between add_time and update_time is
         * enforced.
         */
        private String add_time;
        private String update_time;
        private String num;
        private String del_state;
        private String star;
        private String clocktime;
        private String clockname;
        /**
         * The six fields from username onward exist only on DataBean, and AnswerBean has no
         * counterpart for them.
         */
        private String username;
        private String title;
        /**
         * Nested bean that is null unless setAnswer was called. Its values are separate from this
         * record's same-named fields and are never synchronised with them.
         */
        private AnswerBean answer;
        private String img;
        private String portrait;
        private String phone;
        /**
         * Primitive int, so it reads 0 when never set rather than null.
         */
        private int state;

        /**
         * This accessor sits above its field. Java allows a field to be declared after the methods
         * that use it, so getStep still returns the step field and gives 0 until setStep runs.
         */
        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        /**
         * Declared after its accessors, unlike every other field in this class. Like state, it is
         * a primitive int with a default of 0 and has no counterpart in AnswerBean.
         */
        private int step;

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
         * Returns the stored AnswerBean instance, so changes made through it alter this record's
         * nested answer.
         */
        public AnswerBean getAnswer() {
            return answer;
        }

        /**
         * Stores the reference as given. Passing null removes the nested answer.
         */
        public void setAnswer(AnswerBean answer) {
            this.answer = answer;
        }

        /**
         * Returns 0 for a record whose state was never set.
         */
        public int getState() {
            return state;
        }

        /**
         * Overwrites any previous value; no range is checked.
         */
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
         * Carries the same thirty-one string fields as the top of DataBean, and none of username,
         * title, answer, img, portrait, phone, state or step. Because it holds no further nested
         * bean, nesting stops at one level: DataBean to AnswerBean.
         */
        public static class AnswerBean {

            /**
             * All fields default to null. Setting a value here never changes the enclosing
             * DataBean's field of the same name, and the reverse is also true.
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
            /**
             * Held as text like its DataBean twin, so any count it carries must be parsed by the
             * caller.
             */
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

            public String getClockname() {
                return clockname;
            }

            public void setClockname(String clockname) {
                this.clockname = clockname;
            }


        }
    }
}
