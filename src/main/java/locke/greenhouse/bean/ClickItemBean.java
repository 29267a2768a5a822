/*
 * Pairs an int icon id with a type string, both fixed at construction because the class has no
 * setters.
 */
package locke.greenhouse.bean;

public class ClickItemBean {
    private int iconId;
    private String strType;

    public ClickItemBean(int iconId, String strType){
        this.iconId = iconId;
        this.strType = strType;
    }

    public String getStrType() {
        return strType;
    }

    public int getIconId() {
        return iconId;
    }
}
