/*
 * Stores booleans, string lists and TextStyleProperties lists in the app's default
 * SharedPreferences. Each list is packed into one string, joined by a fixed separator. Text styles
 * are turned into Gson JSON strings and go through the same string-list path, so getTextStyles and
 * putTextStyles rely on getStringList and putStringList.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

public class PreferenceStore {
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Throws NullPointerException when the key is null
    public void requireKey(String key) {
        key.getClass();
    }

    public boolean getBoolean(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public ArrayList<String> getStringList(String key) {
        String joined = this.preferences.getString(key, "");
        // A missing key reads as the empty string, which TextUtils.split turns into an empty list.
        // An item that itself contains the separator comes back as several items.
        return new ArrayList<>(Arrays.asList(TextUtils.split(joined, "‚‗‚")));
    }

    public ArrayList<TextStyleProperties> getTextStyles(String key) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(key);
        ArrayList<TextStyleProperties> styles = new ArrayList<>();
        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            styles.add(gson.fromJson(it.next(), TextStyleProperties.class));
        }
        return styles;
    }

    public void putBoolean(String key, boolean value) {
        // Only the writers check the key; the readers pass it straight to SharedPreferences. apply
        // saves the change in the background.
        requireKey(key);
        this.preferences.edit().putBoolean(key, value).apply();
    }

    public void putStringList(String key, ArrayList<String> values) {
        requireKey(key);
        this.preferences.edit().putString(key, TextUtils.join("‚‗‚", values.toArray(new String[values.size()]))).apply();
    }

    public void putTextStyles(String key, ArrayList<TextStyleProperties> styles) {
        requireKey(key);
        Gson gson = new Gson();
        ArrayList<String> jsonList = new ArrayList<>();
        Iterator<TextStyleProperties> it = styles.iterator();
        while (it.hasNext()) {
            jsonList.add(gson.toJson(it.next()));
        }
        putStringList(key, jsonList);
    }
}
