package locke.greenhouse.bean;

/**
 * home/credits_exchange: data is the points left after the exchange.
 */
public class ExChangeBean {
    private int status;
    private String msg;
    private int data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
