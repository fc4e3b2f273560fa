/*
 * Shows a settings screen with a language picker, a version label, and links to a social profile,
 * a privacy page and three store listings. onCreate inflates the layout, binds the views and wires
 * each click to a private handler. It then preselects the spinner entry that matches the default
 * locale's language. Picking an entry goes through onLanguageSelected to setLocale, which applies
 * the locale through LanguageUtils and restarts the app through its launch intent.
 * attachBaseContext and applyOverrideConfiguration run before onCreate and shape the context the
 * views are inflated with.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

import org.apache.commons.lang3.LocaleUtils;

public class SettingsActivity extends AppCompatActivity {
    ImageButton closeAllButton;
    Button privacyButton;
    Button contactButton;
    TextView versionText;
    ImageView vaporwaveImage;
    ImageView orenjiImage;
    ImageView retrogramImage;
    RelativeLayout wrapperLayout;
    MaterialSpinner languageSpinner;
    private String selectedLanguage;

    private void closeActivity(View view) {
        finish();
    }
    /**
     * Pins the intent to the dedicated app's package first. When no activity in that package can
     * handle it, startActivity throws ActivityNotFoundException, and the same link is opened with
     * an unrestricted VIEW intent that any browser can take.
     */
    private void openInstagram(View view) {
        Uri uri = Uri.parse("https://www.instagram.com/example_profile");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example_profile")));
        }
    }

    private void openPrivacyPolicy(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/privacypolicy.html"));
        startActivity(intent);
    }

    private void openVaporwaveAppPage(View v) {
        ActivityHelper.openInPlayStore(this, "maa.vaporwave_wallpaper");
    }
    private void openOrenjiAppPage(View v) {
        ActivityHelper.openInPlayStore(this, "maa.orenji.photo_collage_photo_editor");
    }
    private void openRetrogramAppPage(View v) {
        ActivityHelper.openInPlayStore(this, "maa.retrogram.retrowave_vaporwave_photoeditor");
    }

    /**
     * Maps the chosen item's text to a language code. Only the exact strings "English", "Spanish"
     * and "Russian" reach a case; any other text matches nothing, so no locale is applied.
     */
    private void onLanguageSelected(MaterialSpinner spinner, int position, long itemId, String item) {
        selectedLanguage = item;
        switch (item) {
            case "English":
                setLocale("en");
                break;
            case "Spanish":
                setLocale("es");
                break;
            case "Russian":
                setLocale("ru");
                break;
        }
    }

    /**
     * Overwrites every field of the incoming override with the base context's current resource
     * configuration, except uiMode, which is kept from the override. The override therefore
     * carries the base locale and font scale, while night-mode changes still pass through. A null
     * override goes to the superclass unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    /**
     * Wraps the base context before anything is inflated, so resources resolve through
     * ViewPumpContextWrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Compares the code ignoring case. "en" maps to Locale.US and "es" to es_ES; every other value
     * selects ru_RU, so both "RU" and "de" end up there.
     */
    public void setLocale(String lang) {
        if(lang.equalsIgnoreCase("en")){
            LanguageUtils.applyLanguage(Locale.US);
        }
        else if(lang.equalsIgnoreCase("es")){
            LanguageUtils.applyLanguage(LocaleUtils.toLocale("es_ES"));
        }
        else {
            LanguageUtils.applyLanguage(LocaleUtils.toLocale("ru_RU"));
        }

        // Relaunch the app in a fresh task so the new locale is applied
        Intent refresh = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // getLaunchIntentForPackage returns null when the package declares no launcher activity;
        // then no restart happens and only the applied locale changes.
        if (refresh != null) {
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK only takes effect with FLAG_ACTIVITY_NEW_TASK, which
            // getLaunchIntentForPackage already sets. Together they drop every activity in the
            // task, so the launcher activity starts fresh.
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(refresh);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_settings);

        languageSpinner = findViewById(R.id.languages);

        closeAllButton =  findViewById(R.id.closeall);
        wrapperLayout =  findViewById(R.id.RelativeLayout00);
        closeAllButton.setOnClickListener(this::closeActivity);
        contactButton = findViewById(R.id.contact);
        // Only a first state: the manufacturer check below always sets the final visibility.
        wrapperLayout.setVisibility(View.GONE);
        contactButton.setOnClickListener(this::openInstagram);
        String manufacturer = DeviceUtils.getManufacturer();
        // The name is lower-cased before the substring test. A matching vendor keeps the wrapper
        // hidden, while a null, empty or other name shows it.
        if (null != manufacturer && !manufacturer.isEmpty() && manufacturer.toLowerCase().contains("samsung")) {
            wrapperLayout.setVisibility(View.GONE);
        } else {
            wrapperLayout.setVisibility(View.VISIBLE);
        }
        privacyButton = findViewById(R.id.pp);
        vaporwaveImage = findViewById(R.id.vaporwave);
        orenjiImage = findViewById(R.id.orenji);
        retrogramImage = findViewById(R.id.retrogram);
        versionText = findViewById(R.id.version);
        // createFromAsset throws if the font asset is missing, so the screen then fails to open.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/LemonMilkbold.otf");
        versionText.setTypeface(typeface);

        privacyButton.setOnClickListener(this::openPrivacyPolicy);
        vaporwaveImage.setOnClickListener(this::openVaporwaveAppPage);
        orenjiImage.setOnClickListener(this::openOrenjiAppPage);
        retrogramImage.setOnClickListener(this::openRetrogramAppPage);
        versionText.setText("VAPORGRAM v" + AppUtils.getAppVersionName());


        // The labels are resolved for the current locale and kept in the fixed order English,
        // Spanish, Russian. The index switch below relies on that order (0, 1, 2).
        List<String> langList = Arrays.asList(StringResolver.getString(R.string.english),
                StringResolver.getString(R.string.spanish),
                StringResolver.getString(R.string.russian));

        languageSpinner.setItems(langList);
        // The cast selects the String-typed listener so the method reference matches
        // onLanguageSelected's parameters.
        languageSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) this::onLanguageSelected);

        // Only the language part is compared, so es_MX still selects index 1. Any language other
        // than ru, en or es leaves the spinner at its default selection.
        String lang = java.util.Locale.getDefault().getLanguage();

        switch (lang) {
            case "ru":
                languageSpinner.setSelectedIndex(2);
                break;
            case "en":
                languageSpinner.setSelectedIndex(0);
                break;
            case "es":
                languageSpinner.setSelectedIndex(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
