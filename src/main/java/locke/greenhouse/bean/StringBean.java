/*
 * Pairs a type string with a value string, both fixed at construction because the class has no
 * setters.
 */
package locke.greenhouse.bean;

public class StringBean {
    private String strType;
    private String strValue;

    public StringBean(String strType, String strValue){
        this.strType = strType;
        this.strValue = strValue;
    }

    public String getStrType() {
        return strType;
    }

    public String getStrValue() {
        return strValue;
    }
}
