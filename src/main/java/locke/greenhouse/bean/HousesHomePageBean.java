/*
 * Holds a status, a message and one data object whose twenty-six string fields are named after
 * JSON keys, so Gson fills them by name. Here data is a single object rather than a list, so a
 * JSON array under that key fails parsing. No method converts, checks or defaults anything. Each
 * value, including the times and first_pay, stays the text the server sent, and any key left out
 * stays null.
 */
package locke.greenhouse.bean;

public class HousesHomePageBean {

    /**
     * Stays 0 when the key is missing, which cannot be told apart from a server that sent 0.
     */
    private int status;
    private String msg;
    /**
     * This is null when the key is absent or is JSON null, so callers must check it before reading
     * any field.
     */
    private DataBean data;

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
     * Returns the stored object itself rather than a copy, so changes made through it alter this
     * bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, this class can be created without an outer instance, as a parser needs to do.
     */
    public static class DataBean {

        private String title;
        private String info;
        /**
         * Open and room times are plain strings. No date parsing or validation happens here.
         */
        private String open_time;
        private String room_time;
        /**
         * This is stored as a string, so a JSON object or array under "map" would not fit and
         * would fail the parse.
         */
        private String map;
        private String address;
        private String xuexiao;
        private String gouwu;
        private String yiyuan;
        private String shenghuo;
        private String yule;
        private String canyin;
        private String jzlb;
        private String jzmj;
        private String wylx;
        private String wygs;
        private String chewei;
        private String dljt;
        private String zxqk;
        private String chanquan;
        private String hushu;
        private String rjl;
        private String lhl;
        private String kfs;
        private String zdmj;
        /**
         * Even a numeric value arrives here as text, because Gson turns a JSON number into its
         * string form for a String field. Arithmetic therefore needs a parse by the caller, with
         * null and non-numeric text handled.
         */
        private String first_pay;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getRoom_time() {
            return room_time;
        }

        public void setRoom_time(String room_time) {
            this.room_time = room_time;
        }

        public String getMap() {
            return map;
        }

        public void setMap(String map) {
            this.map = map;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getXuexiao() {
            return xuexiao;
        }

        public void setXuexiao(String xuexiao) {
            this.xuexiao = xuexiao;
        }

        public String getGouwu() {
            return gouwu;
        }

        public void setGouwu(String gouwu) {
            this.gouwu = gouwu;
        }

        public String getYiyuan() {
            return yiyuan;
        }

        public void setYiyuan(String yiyuan) {
            this.yiyuan = yiyuan;
        }

        public String getShenghuo() {
            return shenghuo;
        }

        public void setShenghuo(String shenghuo) {
            this.shenghuo = shenghuo;
        }

        public String getYule() {
            return yule;
        }

        public void setYule(String yule) {
            this.yule = yule;
        }

        public String getCanyin() {
            return canyin;
        }

        public void setCanyin(String canyin) {
            this.canyin = canyin;
        }

        public String getJzlb() {
            return jzlb;
        }

        public void setJzlb(String jzlb) {
            this.jzlb = jzlb;
        }

        public String getJzmj() {
            return jzmj;
        }

        public void setJzmj(String jzmj) {
            this.jzmj = jzmj;
        }

        public String getWylx() {
            return wylx;
        }

        public void setWylx(String wylx) {
            this.wylx = wylx;
        }

        public String getWygs() {
            return wygs;
        }

        public void setWygs(String wygs) {
            this.wygs = wygs;
        }

        public String getChewei() {
            return chewei;
        }

        public void setChewei(String chewei) {
            this.chewei = chewei;
        }

        public String getDljt() {
            return dljt;
        }

        public void setDljt(String dljt) {
            this.dljt = dljt;
        }

        public String getZxqk() {
            return zxqk;
        }

        public void setZxqk(String zxqk) {
            this.zxqk = zxqk;
        }

        public String getChanquan() {
            return chanquan;
        }

        public void setChanquan(String chanquan) {
            this.chanquan = chanquan;
        }

        public String getHushu() {
            return hushu;
        }

        public void setHushu(String hushu) {
            this.hushu = hushu;
        }

        public String getRjl() {
            return rjl;
        }

        public void setRjl(String rjl) {
            this.rjl = rjl;
        }

        public String getLhl() {
            return lhl;
        }

        public void setLhl(String lhl) {
            this.lhl = lhl;
        }

        public String getKfs() {
            return kfs;
        }

        public void setKfs(String kfs) {
            this.kfs = kfs;
        }

        public String getZdmj() {
            return zdmj;
        }

        public void setZdmj(String zdmj) {
            this.zdmj = zdmj;
        }

        public String getFirst_pay() {
            return first_pay;
        }

        /**
         * Gson sets the field directly and bypasses this setter, so nothing added here runs while
         * a response is parsed.
         */
        public void setFirst_pay(String first_pay) {
            this.first_pay = first_pay;
        }
    }
}
