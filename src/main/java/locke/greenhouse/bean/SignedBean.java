package locke.greenhouse.bean;

/**
 * home/sign_in: data is the new point total.
 */
public class SignedBean {
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
