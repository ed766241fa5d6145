/*
 * Wraps the app's private SharedPreferences, named after the package, behind one lazily created
 * instance. init must run before any get or put, because the preferences and editor stay null
 * until then. Each put writes one value through the shared editor and commits it synchronously,
 * returning whether the write succeeded. removeAll also resets the basket state held in G before
 * wiping every stored key.
 */
package app.ir.alaks.iran.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.ir.alaks.iran.G;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataSaver {
    private static volatile DataSaver dataSaver = null;
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private DataSaver() {
    }

    public static DataSaver getInstance() {
        if (dataSaver == null) {
            dataSaver = new DataSaver();
        }
        return dataSaver;
    }

    /**
     * A single editor is created here and reused by every put, commit and removeAll.
     */
    public void init(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Flushes pending edits. Each put already commits, so this matters only for edits made without
     * a put.
     */
    public boolean commit() {
        return editor.commit();
    }

    public boolean putString(String key, String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean puInt(String key, int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean putLong(String key, long value) {
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean putFloat(String key, float value) {
        editor.putFloat(key, value);
        return editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defultValue) {
        return sharedPreferences.getInt(key, defultValue);
    }

    public float getFloat(String key, float defultValue) {
        return sharedPreferences.getFloat(key, defultValue);
    }

    public long getLong(String key, long defultValue) {
        return sharedPreferences.getLong(key, defultValue);
    }

    /**
     * When G.clearBasket() returns true, each basket key found in the category or search product
     * list has its entry in that list's counts map set to 0, and then the basket map is emptied.
     * The preferences are cleared in either case.
     */
    public boolean removeAll() {
        if (G.clearBasket()) {
            Iterator it = G.basket.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if (G.categoryWebServiceHelper.dataInfoProduct.ides.contains(pair.getKey())) {
                    ((HashMap) G.categoryWebServiceHelper.dataInfoProduct.counts).put(pair.getKey(), 0);
                }
                if (G.searchWebServiceHelper.dataInfoProduct.ides.contains(pair.getKey())) {
                    ((HashMap) G.searchWebServiceHelper.dataInfoProduct.counts).put(pair.getKey(), 0);
                }
            }
            G.basket.clear();
        }
        // This removes every key, including user_id, so Info.getParamsToEdit afterwards sends
        // "-1".
        editor.clear();
        return editor.commit();

    }

    /**
     * Tells a missing key apart from one stored with a value equal to the getter's default.
     */
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }
}
