package locke.greenhouse.bean;

/**
 * home/get_num: the count of unread notices or consultations.
 */
public class NoticeMsgCountBean {
    private int status;
    private String msg;
    private String num;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getNum() {
        return num;
    }
}
