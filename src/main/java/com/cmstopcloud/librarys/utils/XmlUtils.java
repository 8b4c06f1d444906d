/*
 * Reads and writes long and boolean values in the private preferences file "cloud_settings".
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in the app's SharedPreferences. */
public class XmlUtils {

    private SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = context.getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance(Context context) {
        // Every instance opens the same file, so values saved through one are visible through any
        // other.
        return new XmlUtils(context);
    }

    public long getKeyLongValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void saveKey(String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        // Reading a key that was stored with another type throws ClassCastException rather than
        // returning defValue.
        return preferences.getBoolean(key, defValue);
    }

    public void saveKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
