/*
 * Shows the app's settings screen: a language spinner, a contact link, a privacy page, links to
 * three other apps, and the version label. Choosing a language maps the shown name to a code,
 * passes the matching Locale to n_2.c, and relaunches the app's launch activity with the task
 * cleared. applyOverrideConfiguration copies the base context's configuration but keeps the
 * incoming uiMode. A bottom layout is shown or hidden depending on the device brand string from
 * h.a.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities;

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

import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.h;
import com.blankj.utilcode.util.n_2;
import com.blankj.utilcode.util.w;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.AppLinks;

import o.a.a.a.g;

import org.apache.commons.lang3.LocaleUtils;

public class SettingsActivity extends AppCompatActivity {
    Button privacyButton, contactButton;
    ImageView vaporwaveLink, orenjiLink, retrogramLink;
    RelativeLayout bottomLayout;
     TextView versionText;
      MaterialSpinner languageSpinner;
      private String selectedLanguage;
    ImageButton closeButton;
    private void onCloseClicked(View view) {
        finish();

    }

    // open instagram
    private void openInstagram(View view) {
        // Targets the Instagram app package first; when no activity handles that, the same URI is
        // opened with any viewer.
        Uri uri = Uri.parse("https://www.instagram.com/sample_account");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/sample_account")));
        }

    }
    private void openPrivacyPolicy(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://privacy.example/privacypolicy.html"));
        startActivity(intent);

    }


    private void openVaporwaveApp(View view) {
        AppLinks.openAppPage(this,"maa.vaporwave_wallpaper");

    }

    private void openOrenjiApp(View view) {
        AppLinks.openAppPage(this,"maa.orenji.photo_collage_photo_editor");


    }
    private void openRetrogramApp(View view) {
        AppLinks.openAppPage(this,"maa.retrogram.retrowave_vaporwave_photoeditor");


    }
    /**
     * Only the exact item names "English", "Spanish" and "Russian" trigger a change; any other
     * item only updates selectedLanguage.
     */
    private void onLanguageSelected(MaterialSpinner spinner,int position,long id, String item)
    {
        selectedLanguage = item;
        switch (item){
            case "English" -> setLanguage("en");
            case "Spanish" -> setLanguage("es");
            case "Russian" -> setLanguage("ru");
        }
    }

    @Override
        protected void attachBaseContext(Context newBase){
        super.attachBaseContext(g.b(newBase));
    }
    /**
     * Any code other than "en" or "es" falls through to the ru_RU locale.
     */
    public void setLanguage(String lang) {
        
        if(lang.equalsIgnoreCase("en"))
            n_2.c(Locale.US);
        else if(lang.equalsIgnoreCase("es"))
            n_2.c(LocaleUtils.toLocale("es_ES"));
        else
            n_2.c(LocaleUtils.toLocale("ru_RU"));

        // Restart the app so the new language is applied.
        Intent restartIntent  = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName() );
        // When the package has no launch intent, the locale is still set but the app is not
        // restarted.
        if(restartIntent!=null) {
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
        }
    }

    /**
     * Takes every setting from the base context's resources except uiMode, which is kept from the
     * configuration passed in.
     */
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (configuration != null) {
            int uiMode = configuration.uiMode;
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLinks.prepareWindow(this);
        setContentView(R.layout.activity_settings);
        languageSpinner = findViewById(R.id.languages);
        closeButton   = findViewById(R.id.closeall);
        bottomLayout = findViewById(R.id.RelativeLayout00);
        closeButton.setOnClickListener(v ->  onCloseClicked(v));
        contactButton = findViewById(R.id.contact);
        // Hidden first, then shown for a null or empty brand or one not containing the checked
        // maker name; hidden when it does contain it.
        bottomLayout.setVisibility(View.GONE);
        contactButton.setOnClickListener(v -> openInstagram(v));
        String brand = h.a();

        if(brand != null && !brand.isEmpty())
            if (brand.toLowerCase().contains("samsung"))
                bottomLayout.setVisibility(View.GONE);
            else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        privacyButton = findViewById(R.id.pp);
        vaporwaveLink = findViewById(R.id.vaporwave);
        orenjiLink = findViewById(R.id.orenji);
        retrogramLink = findViewById(R.id.retrogram);
        versionText = findViewById(R.id.version);



        // Loads the font from the app assets; the file must exist under fonts/ or the call fails.
        Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/LemonMilkbold.otf");
        versionText.setTypeface(titleFont);


        privacyButton.setOnClickListener(v -> openPrivacyPolicy(v));
        vaporwaveLink.setOnClickListener(v -> openVaporwaveApp(v));
        orenjiLink.setOnClickListener(v -> openOrenjiApp(v));
        retrogramLink.setOnClickListener(v ->openRetrogramApp(v));

        versionText.setText("VAPORGRAM v"+ d.a());


        List<String> languages = Arrays .asList(w.c(R.string.english),w.c(R.string.spanish),w.c(R.string.russian));
        languageSpinner.setItems(languages);

        // The listener is set before the initial selection below.
        languageSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> onLanguageSelected(view, position, id, item));

                            // Preselects the spinner entry for the current default language; any
                            // other language leaves the spinner's own default selection.
                            switch (Locale.getDefault().getLanguage())
                            {
                                case "en":
                                    languageSpinner.setSelectedIndex(0);
                                    break;
                                case "es":
                                    languageSpinner.setSelectedIndex(1);
                                    break;
                                case "ru":
                                    languageSpinner.setSelectedIndex(2);
                                    break;
                            }



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
