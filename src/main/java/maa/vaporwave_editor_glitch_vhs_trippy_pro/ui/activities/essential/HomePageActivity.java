/*
 * Shows a start screen that loads one randomly chosen animated GIF from a fixed remote set into a
 * GIF view, fades in an image and then reveals the start text. Tapping the start area asks the
 * PermissionHelper for permissions, and once they are granted the chosen URL is passed to
 * MainActivity as the "gifUrl" extra. The GifDrawable built from the downloaded bytes is shared
 * state: onPause pauses it, onResume restarts it and onDestroy recycles it, each only once the
 * download has produced it.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PermissionHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomePageActivity extends AppCompatActivity implements PermissionHelper.PermissionCallback {

    /**
     * Picked at random in onCreate and handed on to MainActivity once permissions are granted.
     */
    private String gifUrl;
    /**
     * Stays null until Glide delivers the bytes and decoding succeeds, so each lifecycle method
     * checks it before use.
     */
    private GifDrawable gifDrawable;
    private ImageView imageView;
    private GifImageView gifView;
    private TextView startText;
    private LinearLayout startEditingLayout;
    private PermissionHelper startupChecker;
    /**
     * Candidate URLs built in onCreate: 80 entries, numbered 02 to 81.
     */
    private ArrayList<String> gifUrls = new ArrayList<>();





    /**
     * Must run after setContentView, since findViewById finds nothing before the layout is set.
     * The bold DOS font is tried first, and any exception while loading it falls back to the retro
     * font.
     */
    private void initViews() {
        gifView = findViewById(R.id.gifView);
        imageView = findViewById(R.id.img);
        startText = findViewById(R.id.textStart);
        startText.setTextColor(Color.BLACK);
        try {
            startText.setTypeface(Typeface.create(FontLoader.loadFont(getApplicationContext(), "Perfect DOS VGA 437 Win.ttf"), Typeface.BOLD));
        } catch (Exception e) {
            Log.d("TypeFace", "TypeFace Perfect DOS VGS is not working in this device");
            startText.setTypeface(Typeface.create(FontLoader.loadFont(getApplicationContext(), "Retro Gaming.ttf"), Typeface.BOLD));
        }
        startEditingLayout = findViewById(R.id.startEditing);
        // The activity is passed both to the constructor and to setPermissionCallback, so grant
        // results reach onPermissionsGranted.
        startupChecker = new PermissionHelper(getApplicationContext(), this);

        startupChecker.setPermissionCallback(this);
    }

    /**
     * End listener for the fade-in, so the start text appears only after the image has finished
     * fading in.
     */
    private void showStartText(Animator animation) {
        startText.setVisibility(View.VISIBLE);
    }

    /**
     * A tap only starts the permission request; navigation waits for onPermissionsGranted.
     */
    private void onStartClick(View view) {
        startupChecker.requestPermissions();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onPermissionsGranted() {
        Intent i = new Intent(HomePageActivity.this, MainActivity.class);
        i.putExtra("gifUrl", gifUrl);
        startActivity(i);
    }

    /**
     * Left empty: a rationale request neither shows anything nor navigates.
     */
    @Override
    public void onPermissionRationale() {
    }


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page);


        initViews();

        //load all gifs of plaza.one
        for (int i = 2; i < 82; i++) {
            // Numbers below 10 get a leading zero, so i = 2 gives "02.gif" and i = 45 gives
            // "45.gif".
            if (i < 10) {
                String gifurl = "https://plaza.one/img/backs/0" + i + ".gif";
                gifUrls.add(gifurl);
            } else {
                String gifurl = "https://plaza.one/img/backs/" + i + ".gif";
                gifUrls.add(gifurl);
            }
        }
        //select a random gif
        gifUrl = gifUrls.get(new Random().nextInt(gifUrls.size()));

        //load gif to gifView
        Glide.with(this).as(byte[].class)
                .placeholder(new ColorDrawable(ContextCompat.getColor(this, R.color.green_windows)))
                .load(gifUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, Transition<? super byte[]> transition) {
                // Glide was asked for raw bytes rather than a decoded image so GifDrawable can
                // decode and animate the file itself. If decoding throws, the error is only
                // printed and gifDrawable stays null, which the lifecycle checks tolerate.
                try {
                    gifDrawable = new GifDrawable(resource);
                    gifView.setImageDrawable(gifDrawable);
                    gifDrawable.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Nothing to release here: the view keeps the GifDrawable, and onDestroy recycles it.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });


        YoYo.with(Techniques.FadeIn).onEnd(this::showStartText).playOn(imageView);
        startEditingLayout.setOnClickListener(this::onStartClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gifDrawable != null) {
            // Frees the drawable's native frame data; it must not be drawn after this.
            gifDrawable.recycle();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops frame decoding while the activity is not in front; onResume starts it again.
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (gifDrawable != null && !gifDrawable.isPlaying()) {
            gifDrawable.start();
        }
    }
}
