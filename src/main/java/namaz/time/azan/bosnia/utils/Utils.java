/*
 * Writes debug messages to Logcat under one shared tag for filtering.
 */
package namaz.time.azan.bosnia.utils;

import android.util.Log;

public class Utils {
    private static final String TAG = "namaz";

    public static void logd(String message) {
        Log.d(TAG, message);
    }
}
