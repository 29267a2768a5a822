/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package locke.greenhouse;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "locke.greenhouse.permission.JPUSH_MESSAGE";
    }
}
