/*
 * Fixes the asset database's name and version for the inherited copy helper; open() returns a
 * writable connection, and the first such call triggers the copy from assets.
 */
package namaz.time.azan.bosnia.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's database, shipped in assets/databases/prayer_times.db.
 */
public class DbHelper extends SQLiteAssetHelper {
    public static final String DATABASE_NAME = "prayer_times.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public SQLiteDatabase open() {
        return getWritableDatabase();
    }
}
