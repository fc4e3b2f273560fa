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
    public void requireKey(String str) {
        str.getClass();
    }

    public boolean getBoolean(String str) {
        return this.preferences.getBoolean(str, false);
    }

    /**
     * A missing or empty value yields an empty list, so a list holding only one empty string reads
     * back empty.
     */
    public ArrayList<String> getStringList(String str) {
        String string = this.preferences.getString(str, "");
        // An element that itself contains the separator comes back split into several entries.
        return new ArrayList<>(Arrays.asList(TextUtils.split(string, "‚‗‚")));
    }

    public ArrayList<TextStyleProperties> getTextStyles(String str) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(str);
        ArrayList<TextStyleProperties> arrayList = new ArrayList<>();
        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            // Each element must be one JSON object. Malformed JSON makes Gson throw.
            arrayList.add(gson.fromJson(it.next(), TextStyleProperties.class));
        }
        return arrayList;
    }

    public void putBoolean(String str, boolean z) {
        // Only the write methods check the key; the read methods do not.
        requireKey(str);
        // apply() updates the in-memory values at once and writes to disk in the background.
        this.preferences.edit().putBoolean(str, z).apply();
    }

    public void putStringList(String str, ArrayList<String> arrayList) {
        requireKey(str);
        this.preferences.edit().putString(str, TextUtils.join("‚‗‚", arrayList.toArray(new String[arrayList.size()]))).apply();
    }

    public void putTextStyles(String str, ArrayList<TextStyleProperties> arrayList) {
        requireKey(str);
        Gson gson = new Gson();
        ArrayList<String> arrayList2 = new ArrayList<>();
        Iterator<TextStyleProperties> it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(gson.toJson(it.next()));
        }
        // The list is stored as one string, so every call rewrites the whole list.
        putStringList(str, arrayList2);
    }
}
