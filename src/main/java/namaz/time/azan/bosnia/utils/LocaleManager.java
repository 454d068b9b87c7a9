package namaz.time.azan.bosnia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language stored under "perf_lang" to a context. It reads the preferences of the
 * context it is given, since it runs before the application's onCreate.
 */
public class LocaleManager {

    public static Context setLocale(Context context) {
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("perf_lang", "");
        // A missing or empty language leaves the context and default locale as they are.
        if (lang.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copies the current configuration so only the locale changes and other settings stay.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // The same context comes back, with its resources updated in place.
        return context;
    }
}
