/*
 * Bundles an int icon id with a type string and a value string, all set once in the constructor
 * and read back through getters.
 */
package locke.greenhouse.bean;

public class ImgStringBean {
    private String strType;
    private String strValue;
    private int iconId;

    /**
     * Arguments come in the order icon id, type, value, which differs from the order the fields
     * are declared.
     */
    public ImgStringBean(int iconId, String strType, String strValue){
        this.strType = strType;
        this.strValue = strValue;
        this.iconId = iconId;
    }

    public String getStrType() {
        return strType;
    }

    public String getStrValue() {
        return strValue;
    }

    public int getIconId() {
        return iconId;
    }
}
