package namaz.time.azan.bosnia.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The project's name for the asset database helper of com.readystatesoftware.sqliteasset, which
 * copies assets/databases/NAME into the databases folder on first open. Its SQLiteAssetException
 * is inherited.
 */
public class SQLiteAssetHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    /**
     * Passes every argument straight through; name must match a file under assets/databases.
     */
    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
