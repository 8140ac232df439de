/*
 * Stores the locked package names and a key/value settings table in one SQLite database, reached
 * only through static methods. Every call goes through db(), which builds a helper over
 * AppContextHelper.APP_CONTEXT on first use and rebuilds it when that context object changes. A
 * flag is stored as a row with the value "true" and reads as set whenever any row exists for its
 * key; no method here removes such a row.
 */
package com.ln.lockapp.theapplock.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ln.lockapp.theapplock.AppContextHelper;

/**
 * Keeps the PIN, the locked packages and the app's flags in SQLite, over AppContextHelper.APP_CONTEXT.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * The one helper shared by all static calls; it is replaced whenever APP_CONTEXT is a
     * different object.
     */
    private static DatabaseManager helper;
    private final Context context;

    private DatabaseManager(Context context) {
        // The database file is lock.db at schema version 1; onCreate builds both tables the first
        // time the file is opened.
        super(context, "lock.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkgname is the primary key, so a package appears in the table once or not at all.
        db.execSQL("CREATE TABLE locked_apps (pkgname TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static SQLiteDatabase db() {
        // The context is compared by identity, so a new APP_CONTEXT object always gets a fresh
        // helper over it.
        if (helper == null || helper.context != AppContextHelper.APP_CONTEXT) {
            helper = new DatabaseManager(AppContextHelper.APP_CONTEXT);
        }
        return helper.getWritableDatabase();
    }

    private static String get(String key, String defaultValue) {
        Cursor c = db().query("settings", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
        try {
            // Returns the first row's value, or defaultValue when the key has no row; the finally
            // block closes the cursor on both paths.
            return c.moveToFirst() ? c.getString(0) : defaultValue;
        } finally {
            c.close();
        }
    }

    private static void set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE overwrites an existing row for the key, so set works both as insert and
        // as update.
        db().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * "0" while no PIN is set.
     */
    public static String getPIN() {
        return get("pin", "0");
    }

    public static void setPIN(String pin) {
        set("pin", pin);
    }

    public static boolean getShortcutAdded() {
        return get("shortcut_added", null) != null;
    }

    public static void setShortcutAdded() {
        set("shortcut_added", "true");
    }

    public static boolean getRateToUnlockCompleted() {
        return get("rate_to_unlock_completed", null) != null;
    }

    public static void setRateToUnlockCompleted() {
        set("rate_to_unlock_completed", "true");
    }

    public static boolean getVersionOneUpdateCompleted() {
        return get("version_one_update_completed", null) != null;
    }

    public static void setVersionOneUpdateCompleted() {
        set("version_one_update_completed", "true");
    }

    /**
     * 0 when no version is stored yet.
     */
    public static int getLastAppVersion() {
        // setLastAppVersion stores the number as text, for example 42 as "42", and parseInt turns
        // it back into an int here.
        return Integer.parseInt(get("last_app_version", "0"));
    }

    public static void setLastAppVersion(int version) {
        set("last_app_version", String.valueOf(version));
    }

    public static void lockApp(String pkgname) {
        ContentValues values = new ContentValues();
        values.put("pkgname", pkgname);
        // CONFLICT_IGNORE makes locking an already locked package do nothing instead of raising a
        // constraint error.
        db().insertWithOnConflict("locked_apps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void unlockApp(String pkgname) {
        // Unlocking a package that is not locked deletes no rows.
        db().delete("locked_apps", "pkgname = ?", new String[]{pkgname});
    }

    public static boolean isAppLocked(String pkgname) {
        // Counts the matching rows; because pkgname is the primary key, the count is 0 or 1.
        return DatabaseUtils.queryNumEntries(db(), "locked_apps", "pkgname = ?", new String[]{pkgname}) > 0;
    }

    public static int getLockedAppCount() {
        return (int) DatabaseUtils.queryNumEntries(db(), "locked_apps");
    }
}
