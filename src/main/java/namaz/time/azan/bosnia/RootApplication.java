/*
 * Sets up process-wide state when the app starts, then keeps the app's language in line with a
 * stored preference. On onCreate it loads the default SharedPreferences and registers itself as
 * their listener. It then records itself as the static instance, opens the database helper and
 * writes a long list of default settings. These defaults cover athan sounds, alerts, volumes,
 * silent mode, adkar reminders, location, clock format and rating. Other code reaches this shared
 * state through the static preferences and DB fields and through instance(). When the "perf_lang"
 * preference changes, changeLang applies a new Locale to the app resources, and LocaleManager
 * wraps the base context and reapplies the locale on configuration changes.
 */
package namaz.time.azan.bosnia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import namaz.time.azan.bosnia.ui.dialogs.RateDialog;
import namaz.time.azan.bosnia.utils.LocaleManager;
import namaz.time.azan.bosnia.utils.Prefs;
import namaz.time.azan.bosnia.utils.Utils;
import namaz.time.azan.bosnia.utils.db.DbHelper;
import namaz.time.azan.bosnia.utils.db.SQLiteAssetHelper;

/**
 * Acts both as the Application object and as the listener for default SharedPreferences changes,
 * so preference edits made anywhere in the app reach onSharedPreferenceChanged.
 */
public class RootApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Holds the running Application and stays null until onCreate assigns it, so instance() and
     * getLang() only work after onCreate has run.
     */
    private static RootApplication rootInstance;
    /**
     * Assigned in loadPrefs at the start of onCreate and shared as a static field, so code that
     * reads it before the Application is created sees null.
     */
    public static SharedPreferences preferences;
    public static double[] method;
    /**
     * Shared database helper, created and opened once per process in onCreate.
     */
    public static DbHelper DB;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before rootInstance is set, so the change listener is already registered when
        // initPrefsSetting writes the defaults below.
        loadPrefs();
        // Must be assigned before initPrefsSetting, because that method calls
        // rootInstance.getString for many of its keys and would throw a NullPointerException if
        // the field were still null.
        rootInstance = this;

        //initialisation of DB
        DB = new DbHelper(getApplicationContext());
        try {
            // If opening fails with SQLiteAssetException, the stack trace is printed and startup
            // still goes on to write the preference defaults, with DB pointing at the helper
            // object.
            DB.open();

        } catch (SQLiteAssetHelper.SQLiteAssetException e) {
            e.printStackTrace();
        }
        // Runs on every process start, so each default call below repeats each time the app
        // launches.
        initPrefsSetting();


    }

    public void initPrefsSetting() {

        // Builds the folder path under the external storage root, and mkdirs creates it along with
        // any missing parent folders only when it does not exist yet.
        File path = new File(Environment.getExternalStorageDirectory(), "/AdhanMuslim");
        if (!path.exists()) {
            path.getAbsoluteFile().mkdirs();
        }


        // The calculation method and the madhab are stored as strings rather than ints, so readers
        // of these two keys must parse them.
        Prefs.setDefaultPrefString("pref_prayer_setting_method", String.valueOf(1));
        Prefs.setDefaultPrefString("pref_prayer_setting_madhab", String.valueOf(1));
        // Points at the bundled raw resource azan1 in this package, which becomes the default
        // general athan sound path.
        String uri = "android.resource://" + getPackageName() + "/raw/azan1";
        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key, 0);
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key, uri);

        // These per-prayer defaults copy the general athan sound values, so they must stay after
        // the two general defaults above. They would otherwise read the general keys before those
        // keys got their own defaults.
        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_fajr, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_fajr, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_fajr, Prefs.getPrefStringId(R.string.athan_sound_source_key));


        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_dohr, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_dohr, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_dohr, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Asr, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Asr, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Asr, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Maghrib, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Maghrib, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Maghrib, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Isha, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Isha, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Isha, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Jomooa, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Jomooa, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Jomooa, Prefs.getPrefStringId(R.string.athan_sound_source_key));


        // Stores a long under a literal key rather than a string resource id, with -1 as its
        // default.
        Prefs.setDefaultPrefLong("Download_ID", -1);

        // Each of the daily athans is on by default and only the jumoua one is off, and the alert
        // defaults further down follow the same pattern.
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_fajr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_dohr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_asr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_maghrib_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_ishaa_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_jumoua_key), false);


        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.increase_volume_key), false);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.adhan_alarm_clock_mode_key), false);




        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_fajr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_dohr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_asr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_maghrib_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_ishaa_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_jumoua_key), false);

        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_key_method_auto), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_key_daylight_auto), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_key_daylight), false);

        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.time_adjust_prayer_activate), false);



        // Each alert-time value is 5 by default except jumoua, which gets 15.
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_fajr_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_dohr_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_asr_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_maghrib_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_ishaa_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_jumoua_key), 15);


        //// Notification and vibration
        Prefs.setDefaultPrefIntId(R.string.alert_sound_key, 2);
        Prefs.setDefaultPrefIntId(R.string.alert_vibrate_type_key, 1);
        Prefs.setDefaultPrefIntId(R.string.vibration_athan_type_key, 1);

        // Each per-prayer alert volume starts at 4, while the athan volumes set further down start
        // at 11.
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_fajr_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_dohr_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_asr_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_maghrib_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_ishaa_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_jumoua_key, 4);


        //time adjust prayer
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_fajr, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_shorok, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_duhr, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_asr, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_maghrib, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_ichaa, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_jumoua, 0);


        // Each alert type starts as "sv" and each athan type as "av", and these codes are read
        // elsewhere.
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_fajr_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_dohr_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_asr_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_maghrib_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_ishaa_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_jumoua_key, "sv");


        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_fajr_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_dohr_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_asr_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_maghrib_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_ishaa_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_jumoua_key, "av");


        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_fajr_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_dohr_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_asr_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_maghrib_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_ishaa_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_jumoua_key, 11);

        // Only the vibration flag is on by default, while silent mode itself starts off for every
        // prayer.
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_with_vibration_key, true);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_fajr, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_dohr, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_asr, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_maghrib, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_ichaa, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_jumoua, false);


        // The silent mode time and period values both start at 10 for each prayer, and they are
        // separate keys.
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_fajr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_dohr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_asr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_maghrib, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_ichaa, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_jumoua, 10);


        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_fajr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_dohr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_asr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_maghrib, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_ichaa, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_jumoua, 10);


        //Adkars
        Prefs.setDefaultPrefIntId(R.string.adkars_key_wakeup_hour, 5);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_wakeup_minute, 0);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_sleeping_hour, 22);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_sleeping_minute, 0);

        // The morning and evening adkar offsets start at 10 and 15.
        Prefs.setDefaultPrefIntId(R.string.adkars_key_morning_minute, 10);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_evening_minute, 15);

        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_wakeup, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_morning, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_evening, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_sleeping, true);


        Prefs.setDefaultPrefStringId(R.string.activate_type_alert_adkar, "sv");
        // Captured once so that more than one timestamp default below can reuse the same instant.
        Calendar calendar = Calendar.getInstance();

        // This uses the same calendar instant as rate_show_time_key below, so both defaults carry
        // an identical timestamp.
        Prefs.setDefaultPrefLongId(R.string.adview_date_show, calendar.getTimeInMillis());
        /// default location
        TimeZone tz = TimeZone.getDefault();
        // raw offset of the device time zone in hours, keeping the fraction of half- and
        // quarter-hour zones
        String timezonehours = tz.getRawOffset() % 3600000 == 0 ? String.valueOf(tz.getRawOffset() / 3600000)
                : String.valueOf(tz.getRawOffset() / 3600000.0);

        // Logs the computed hour string next to the raw offset and the DST savings in
        // milliseconds, which shows whether the device zone currently has a daylight shift that
        // the raw offset leaves out.
        Utils.logd(timezonehours + " " + tz.getRawOffset() + " " + tz.getDSTSavings());

        // The default location is stored entirely as strings, with coordinates, altitude and
        // offset all as text, so consumers must parse them.
        Prefs.setDefaultPrefStringId(R.string.location_key_country_id, "17");
        Prefs.setDefaultPrefStringId(R.string.location_key_country_name, "Bosnia and Herzegovina");
        Prefs.setDefaultPrefStringId(R.string.location_key_country_p, "4");
        // The default city name is the literal "...", while the coordinates below still give a
        // concrete default position.
        Prefs.setDefaultPrefStringId(R.string.location_key_city_name, "...");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lat, "43.8609857711157");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lon, "18.3665681711157");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_alt, "512");
        // Fills in the offset string worked out above from the device zone. A raw offset of
        // 3600000 ms gives "1" through the integer branch, 19800000 gives "5.5" through the double
        // branch, and -12600000 gives "-3.5". The zone name on the next line is a fixed literal,
        // so it may not match this device-derived offset.
        Prefs.setDefaultPrefStringId(R.string.location_key_city_timezone, timezonehours);
        Prefs.setDefaultPrefStringId(R.string.location_key_city_timezone_name, "Europe/Sarajevo");
        Prefs.setDefaultPrefBooleanId(R.string.location_key_active_update, false);
        // Automatic location updates start off, with 60 stored as their default interval value.
        Prefs.setDefaultPrefIntId(R.string.location_key_time_update, 60);



        //prayer time mode
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.prayer_time_24_key), true);

        //LOcation by GPS
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lat_gps, "0.0");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lon_gps, "0.0");


        //Hijri offset
        Prefs.setDefaultPrefIntId(R.string.time_hijri_offset, 0);

        //compass mode
        Prefs.setDefaultPrefIntId(R.string.sound_compass_mode, 0);


        //rate
        Prefs.setDefaultPrefStringId(R.string.rate_state_key, RateDialog.later_state);
        // This takes a fresh Calendar instance, so its value can be a few milliseconds later than
        // the shared calendar used for adview_date_show and rate_show_time_key.
        Prefs.setDefaultPrefLongId(R.string.rate_later_time_key, Calendar.getInstance().getTimeInMillis());
        Prefs.setDefaultPrefLongId(R.string.rate_show_time_key, calendar.getTimeInMillis());

    }


    /**
     * Returns null if called before onCreate has run, for example from attachBaseContext.
     */
    public static RootApplication instance() {
        return rootInstance;
    }


    private void loadPrefs() {
        // Uses the package's default preferences file, the same one that getLang reads.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // SharedPreferences keeps its listeners only weakly, and the listener here is the
        // Application itself, which lives as long as the process, so the registration is not lost
        // to garbage collection.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The language key is a literal string instead of a resource id, and only a change to this
        // key causes any action; all other preference changes are ignored.
        if ("perf_lang".equals(key)) {
            changeLang();
        }
    }


    /**
     * Builds a Locale from the stored language code and makes it the JVM default. It then pushes
     * it into this Application's resources through a new Configuration, in which only the locale
     * field is set.
     */
    public void changeLang() {

        String lang = getLang();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    public static void refreshLang() {
    }

    /**
     * Reads through rootInstance, so it needs onCreate to have run first, and it returns an empty
     * string when the key has never been stored.
     */
    public static String getLang() {
        return PreferenceManager.getDefaultSharedPreferences(rootInstance)
                .getString("perf_lang", "");
    }

    /**
     * Runs before onCreate, so the static fields are still unset here, and the base context goes
     * through LocaleManager.setLocale before the Application attaches to it.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Lets the framework apply the new configuration first and then reapplies LocaleManager to
        // this Application, ignoring the value that setLocale returns.
        super.onConfigurationChanged(newConfig);

        LocaleManager.setLocale(this);
    }
}
