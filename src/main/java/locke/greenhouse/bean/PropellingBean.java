/*
 * Declares no fields or methods, so every instance carries no data.
 */
package locke.greenhouse.bean;

public class PropellingBean {
}
