/*
 * Each setDefault call checks isUnset before opening an editor, so running the seeding methods on
 * every start leaves values the user has already stored untouched. apply() updates the in-memory
 * preferences at once and writes to disk later. Every method reads RootApplication.preferences,
 * and the resource-id forms also need RootApplication.instance(), so both must be set before any
 * call.
 */
package namaz.time.azan.bosnia.utils;

import namaz.time.azan.bosnia.RootApplication;

/**
 * Reads and seeds values in RootApplication.preferences. A setDefault method writes only when the
 * key holds no value yet; the *Id forms take the key from a string resource.
 */
public class Prefs {

    /**
     * A key holding a value of any type counts as set, so a value stored under the same key with
     * another type also blocks the default.
     */
    private static boolean isUnset(String key) {
        return !RootApplication.preferences.contains(key);
    }

    private static String key(int resId) {
        return RootApplication.instance().getString(resId);
    }

    public static void setDefaultPrefString(String key, String value) {
        if (isUnset(key)) {
            RootApplication.preferences.edit().putString(key, value).apply();
        }
    }

    public static void setDefaultPrefInt(String key, int value) {
        if (isUnset(key)) {
            RootApplication.preferences.edit().putInt(key, value).apply();
        }
    }

    public static void setDefaultPrefLong(String key, long value) {
        if (isUnset(key)) {
            RootApplication.preferences.edit().putLong(key, value).apply();
        }
    }

    public static void setDefaultPrefBoolean(String key, boolean value) {
        if (isUnset(key)) {
            RootApplication.preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static void setDefaultPrefStringId(int resId, String value) {
        setDefaultPrefString(key(resId), value);
    }

    public static void setDefaultPrefIntId(int resId, int value) {
        setDefaultPrefInt(key(resId), value);
    }

    public static void setDefaultPrefLongId(int resId, long value) {
        setDefaultPrefLong(key(resId), value);
    }

    public static void setDefaultPrefBooleanId(int resId, boolean value) {
        setDefaultPrefBoolean(key(resId), value);
    }

    /**
     * Returns null when the key holds no value.
     */
    public static String getPrefStringId(int resId) {
        return RootApplication.preferences.getString(key(resId), null);
    }

    /**
     * Returns 0 when the key holds no value; a value of another type stored under the key makes
     * getInt throw ClassCastException.
     */
    public static int getPrefIntId(int resId) {
        return RootApplication.preferences.getInt(key(resId), 0);
    }
}
