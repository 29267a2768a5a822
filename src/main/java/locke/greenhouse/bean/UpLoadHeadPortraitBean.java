package locke.greenhouse.bean;

/**
 * admin/change_portrait: data is the stored picture's path.
 */
public class UpLoadHeadPortraitBean {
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
