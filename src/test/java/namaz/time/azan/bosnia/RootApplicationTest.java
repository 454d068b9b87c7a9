/*
 * Robolectric tests of what RootApplication does at start: seeding preference defaults, deriving
 * the timezone default from the JVM zone, keeping stored values, copying the asset database and
 * applying a stored language. The tests share the static RootApplication.preferences and DB.
 * Several clear the preferences or unregister the listener and then call initPrefsSetting,
 * onCreate or attachBaseContext directly, so each step is checked on its own.
 */
package namaz.time.azan.bosnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

import namaz.time.azan.bosnia.utils.db.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class RootApplicationTest {

    /**
     * Robolectric creates and starts a fresh application for each test, so onCreate has already
     * run when a test body begins.
     */
    private final RootApplication app = (RootApplication) RuntimeEnvironment.getApplication();

    private String language() {
        return app.getResources().getConfiguration().locale.getLanguage();
    }

    @Test
    public void startSeedsDefaults() {
        SharedPreferences prefs = RootApplication.preferences;
        assertSame(app, RootApplication.instance());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AdhanMuslim").isDirectory());
        assertEquals("1", prefs.getString("pref_prayer_setting_method", null));
        String azan = "android.resource://namaz.time.azan.bosnia/raw/azan1";
        assertEquals(azan, prefs.getString("athan_sound_path_key_Jomooa", null));
        assertEquals(15, prefs.getInt("activate_alert_time_adhan_jumoua_key", 0));
        assertEquals(-1L, prefs.getLong("Download_ID", 0));
        assertEquals("later", prefs.getString("rate_state_key", null));
    }

    @Test
    public void defaultTimezoneKeepsHalfHourOffsets() {
        TimeZone before = TimeZone.getDefault();
        try {
            // Kolkata is UTC+5:30, so the stored offset must be the fraction "5.5"; Tokyo at +9
            // must be written with no decimal part. The preferences are cleared before each call
            // so the timezone key is unset and can take the new zone's value.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            RootApplication.preferences.edit().clear().commit();
            app.initPrefsSetting();
            assertEquals("5.5", RootApplication.preferences.getString("location_key_city_timezone", null));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            RootApplication.preferences.edit().clear().commit();
            app.initPrefsSetting();
            assertEquals("9", RootApplication.preferences.getString("location_key_city_timezone", null));
        } finally {
            // Restores the JVM zone so the other tests are not affected by it.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void storedValuesSurviveAndPerPrayerDefaultsCopyGeneralOnes() {
        // Presets a non-default method and the general sound keys; the per-prayer keys checked
        // below must copy these values, and method 3 must not be replaced by the default 1.
        RootApplication.preferences.edit().clear()
                .putString("pref_prayer_setting_method", "3")
                .putString("athan_sound_path_key", "content://sound")
                .putInt("athan_sound_position_key", 2)
                .putString("athan_sound_source_key", "web")
                .commit();
        app.initPrefsSetting();
        SharedPreferences prefs = RootApplication.preferences;
        assertEquals("3", prefs.getString("pref_prayer_setting_method", null));
        assertEquals("content://sound", prefs.getString("athan_sound_path_key_fajr", null));
        assertEquals(2, prefs.getInt("athan_sound_position_key_Isha", 0));
        assertEquals("web", prefs.getString("athan_sound_source_key_Asr", null));
    }

    @Test
    public void assetDatabaseIsCopiedAndOpenedAndStartGoesOnWhenThatFails() throws Exception {
        File copy = app.getDatabasePath(DbHelper.DATABASE_NAME);
        assertTrue(copy.isFile());
        assertTrue(RootApplication.DB.getWritableDatabase().isOpen());

        // Closes the connection before its files are deleted.
        RootApplication.DB.close();
        File folder = copy.getParentFile();
        for (File file : folder.listFiles()) {
            assertTrue(file.delete());
        }
        // Putting a plain file where the databases folder was makes the next copy fail; onCreate
        // must then still seed defaults rather than throw.
        assertTrue(folder.delete() && folder.createNewFile());
        RootApplication.preferences.edit().clear().commit();
        app.onCreate();
        assertEquals("1", RootApplication.preferences.getString("pref_prayer_setting_method", null));
    }

    @Test
    public void storedLanguageIsApplied() {
        // No direct call follows the commit, so the registered change listener alone has to apply
        // the language.
        RootApplication.preferences.edit().putString("perf_lang", "bs").commit();
        assertEquals("bs", Locale.getDefault().getLanguage());
        assertEquals("bs", language());
        assertEquals("bs", RootApplication.getLang());
    }

    @Test
    public void chosenLanguageIsKeptOnAttachAndConfigurationChange() {
        // Without the listener, the commit leaves the default at en until attachBaseContext runs
        // on a new instance.
        RootApplication.preferences.unregisterOnSharedPreferenceChangeListener(app);
        RootApplication.preferences.edit().putString("perf_lang", "de").commit();
        assertEquals("en", Locale.getDefault().getLanguage());
        new RootApplication().attachBaseContext(app.getBaseContext());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", language());

        // Resetting to US before onConfigurationChanged checks that the stored language is put
        // back after a configuration change.
        Locale.setDefault(Locale.US);
        app.onConfigurationChanged(new Configuration());
        assertEquals("de", Locale.getDefault().getLanguage());
    }

    @Test
    public void withNoStoredLanguageTheLocaleStays() {
        // No perf_lang is stored here, so a default of FRANCE must survive the configuration
        // change and the resources must stay en.
        Locale.setDefault(Locale.FRANCE);
        app.onConfigurationChanged(new Configuration());
        assertEquals(Locale.FRANCE, Locale.getDefault());
        assertEquals("en", language());
    }
}
