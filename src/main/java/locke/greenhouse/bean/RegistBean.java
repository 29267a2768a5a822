package locke.greenhouse.bean;

/**
 * The plain answer of an action: status 1 on success, msg the text the app toasts.
 */
public class RegistBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
