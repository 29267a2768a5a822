package locke.greenhouse.utils;

import android.content.Context;

/**
 * The second preferences store, cleared on logout with SharedPreferencesUtils.
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_data";

    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
