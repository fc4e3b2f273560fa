/*
 * Serves as a launcher screen. Four tab icons switch which button panel is visible, and each
 * button either opens another screen directly or starts a media pick with a request code.
 * onActivityResult then routes the returned file to an editing screen, sometimes through a crop
 * step. Every crop result comes back as request code 203, so the handlers whose picks lead to a
 * crop store pendingAction first, and the 203 branch reads it to choose between BaseActivity and
 * EraserActivity. A looping GIF background is fetched as raw bytes through Glide, and its drawable
 * is paused, resumed and recycled with the activity lifecycle.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import app.images.ImageUrls;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.HomePageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.SettingsActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif.CreateGIF;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif.EditGIF;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.BaseActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.CustomCreator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video.CreateVideo;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video.EditVideo;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.ImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;

import org.apache.commons.lang3.ArrayUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {
    /**
     * Records which screen a pending crop result should open. It is null until pickBaseImage,
     * pickImageForCrop or pickImageForCustomCreator runs, and it keeps its last value across later
     * picks that do not set it.
     */
    public enum PendingAction {
        BASEACTIVITY,
        CUSTOMCREATOR,
    }

    /**
     * Holds the decoded background animation; it stays null until a load succeeds, which is why
     * the lifecycle methods check it before use.
     */
    private GifDrawable gifDrawable;
    /**
     * Created in initViews, so the pick handlers depend on onCreate having run initViews first.
     */
    private MediaPicker mediaPicker;
    private PendingAction pendingAction;
    /**
     * Reused for each non-crop launch in onActivityResult; only the intent built most recently is
     * kept.
     */
    private Intent activityIntent;
    /**
     * Filled in onCreate only when the launching intent carries no gifUrl extra.
     */
    private ArrayList<String> gifUrls;
    private ImageTextButton openGalleryButton, cameraButton;
    private ImageTextButton editVideoButton, makeVideoButton;
    private ImageTextButton editGifButton, makeGifButton;
    private ImageTextButton vaporwaveButton, retrowaveButton;
    private ImageView settingsButton, photosTab, videosTab, gifsTab, creatorTab;
    private LinearLayout editPhotoPanel, editVideoPanel, editGifPanel, freeEditPanel;
    private TextView editPhotoLabel, editVideoLabel, editGifLabel, freeEditLabel;
    private ImageButton closeAllButton;
    private GifImageView gifView;
    private TextView marqueeText;

    public MainActivity() {
        // The list is created here so onCreate can append to it without a null check.
        gifUrls = new ArrayList<>();
    }

    /**
     * Each tab selector follows the same three steps: tint its own icon black and the other three
     * grey, hide all four labels and show its own, then hide all four panels and show its own.
     * Hiding everything first leaves exactly one label and one panel visible, whatever was showing
     * before.
     */
    private void selectPhotosTab(View v) {
        ViewUtils.tintImageView(getApplicationContext(), photosTab, Color.BLACK);
        ViewUtils.tintImageView(getApplicationContext(), videosTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), gifsTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), creatorTab, Color.parseColor("#686868"));

        resetLabelColors();
        editPhotoLabel.setVisibility(View.VISIBLE);

        hideEditPanels();
        editPhotoPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as selectPhotosTab, showing the video label and panel.
     */
    private void selectVideosTab(View v) {
        ViewUtils.tintImageView(getApplicationContext(), photosTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), videosTab, Color.BLACK);
        ViewUtils.tintImageView(getApplicationContext(), gifsTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), creatorTab, Color.parseColor("#686868"));

        resetLabelColors();
        editVideoLabel.setVisibility(View.VISIBLE);

        hideEditPanels();
        editVideoPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as selectPhotosTab, showing the GIF label and panel.
     */
    private void selectGifsTab(View v) {
        ViewUtils.tintImageView(getApplicationContext(), photosTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), videosTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), gifsTab, Color.BLACK);
        ViewUtils.tintImageView(getApplicationContext(), creatorTab, Color.parseColor("#686868"));

        resetLabelColors();
        editGifLabel.setVisibility(View.VISIBLE);

        hideEditPanels();
        editGifPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as selectPhotosTab, showing the free-edit label and panel.
     */
    private void selectCreatorTab(View v) {
        ViewUtils.tintImageView(getApplicationContext(), photosTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), videosTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), gifsTab, Color.parseColor("#686868"));
        ViewUtils.tintImageView(getApplicationContext(), creatorTab, Color.BLACK);

        resetLabelColors();
        freeEditLabel.setVisibility(View.VISIBLE);

        hideEditPanels();
        freeEditPanel.setVisibility(View.VISIBLE);
    }

    private void openSettings(View v) {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * The request code set here comes back as pickCode in onActivityResult, where 222 opens
     * EditVideo with both the file path and the URI string.
     */
    private void pickVideoForEdit(View v) {
        mediaPicker.attachActivity(MainActivity.this)
                .launchPicker(MediaPicker.MediaType.VIDEOS)
                .setRequestCode(222);
    }

    /**
     * Request code 444 leads to the extension check in onActivityResult before EditGIF is opened.
     */
    private void pickGifForEdit(View v) {
        mediaPicker.attachActivity(MainActivity.this)
                .launchPicker(MediaPicker.MediaType.PICTURES)
                .setRequestCode(444);
    }

    /**
     * Request code 555 opens CreateGIF with the picked file path.
     */
    private void pickImageForGif(View v) {
        mediaPicker.attachActivity(MainActivity.this)
                .launchPicker(MediaPicker.MediaType.PICTURES)
                .setRequestCode(555);
    }

    /**
     * Request code 333 opens CreateVideo, passing file.getAbsolutePath() rather than the filePath
     * value from the picker callback.
     */
    private void pickVideoForCreate(View v) {
        mediaPicker.attachActivity(MainActivity.this)
                .launchPicker(MediaPicker.MediaType.PICTURES)
                .setRequestCode(333);
    }

    /**
     * Opens CustomCreator with no pick; the path extra is the literal text "null", not a null
     * reference, so the receiver gets a non-null string.
     */
    private void openCustomCreator(View v) {
        Intent intent = new Intent(MainActivity.this, CustomCreator.class);
        intent.putExtra("type", "vaporwave");
        intent.putExtra("path", "null");
        startActivity(intent);
    }

    private void pickImageForCustomCreator(View v) {
        // Set before the picker opens because the 1101 result goes to a free-aspect crop, and its
        // 203 result is routed by this value to EraserActivity.
        pendingAction = PendingAction.CUSTOMCREATOR;
        mediaPicker.attachActivity(MainActivity.this)
                .launchPicker(MediaPicker.MediaType.PICTURES)
                .setRequestCode(1101);
    }

    private void openHomePage(View v) {
        Intent i = new Intent(this, HomePageActivity.class);
        startActivity(i);
        // finish removes this screen from the back stack, so pressing back on the home page does
        // not return here.
        finish();
    }

    /**
     * Requests raw bytes rather than a Drawable so they can be decoded into a GifDrawable, whose
     * playback the lifecycle methods control. The coloured placeholder is offered while loading,
     * and DiskCacheStrategy.ALL keeps fetched data for later loads.
     */
    private void loadGif(String url) {
        Glide.with(getApplicationContext())
                .as(byte[].class)
                .placeholder(new ColorDrawable(ContextCompat.getColor(this, R.color.green_windows)))
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<byte[]>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(byte[] resource, Transition<? super byte[]> transition) {
                        try {
                            // Decoding replaces the field; if it throws, the stack trace is
                            // printed and neither the field nor the view is changed.
                            gifDrawable = new GifDrawable(resource);
                            gifView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Starts a Glide preload for each URL so later displays can come from cache; nothing is shown
     * here. Passing the activity ties the requests to its lifecycle.
     */
    private void preloadImages(String[] imageUrls) {
        for (String imageUrl : imageUrls) {
            Glide.with(MainActivity.this)
                    .asDrawable()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload();
        }
    }

    /**
     * Called by each tab selector before it shows its own panel.
     */
    private void hideEditPanels() {
        ViewUtils.hideLayout(editPhotoPanel);
        ViewUtils.hideLayout(editVideoPanel);
        ViewUtils.hideLayout(editGifPanel);
        ViewUtils.hideLayout(freeEditPanel);
    }

    /**
     * Despite its name, this hides all four tab labels through ViewUtils.hideText; each selector
     * then shows its own label again.
     */
    private void resetLabelColors() {
        ViewUtils.hideText(editPhotoLabel);
        ViewUtils.hideText(editVideoLabel);
        ViewUtils.hideText(editGifLabel);
        ViewUtils.hideText(freeEditLabel);
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout. It
     * also creates mediaPicker and starts the preload, so both happen once per onCreate.
     */
    private void initViews() {
        openGalleryButton = findViewById(R.id.openGallery);
        // Each of the eight ImageTextButtons gets the same bold typeface from FontLoader.
        openGalleryButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);

        editVideoButton = findViewById(R.id.editVideo);
        editVideoButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        editGifButton = findViewById(R.id.editGif);
        editGifButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        makeGifButton = findViewById(R.id.makeGif);
        makeGifButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        makeVideoButton = findViewById(R.id.makeVideo);
        makeVideoButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        vaporwaveButton = findViewById(R.id.vaporwave);
        vaporwaveButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        retrowaveButton = findViewById(R.id.retrowave);
        retrowaveButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        cameraButton = findViewById(R.id.camera);
        cameraButton.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        settingsButton = findViewById(R.id.settings);

        mediaPicker = new MediaPicker();
        // ArrayUtils.addAll returns a new array with urlSetOne's entries followed by urlSetTwo's.
        final String[] adImageUrls = ArrayUtils.addAll(ImageUrls.urlSetOne, ImageUrls.urlSetTwo);
        preloadImages(adImageUrls);

        gifView = findViewById(R.id.gifView);
        closeAllButton = findViewById(R.id.closeAll);

        photosTab = findViewById(R.id.photosTab);
        videosTab = findViewById(R.id.videosTab);
        gifsTab = findViewById(R.id.gifsTab);
        creatorTab = findViewById(R.id.creatorTab);

        marqueeText = findViewById(R.id.vp);

        editPhotoPanel = findViewById(R.id.editPhotoPanel);
        editVideoPanel = findViewById(R.id.editvideoPanel);
        editGifPanel = findViewById(R.id.editGIFPanel);
        freeEditPanel = findViewById(R.id.freeEditPanel);

        editPhotoLabel = findViewById(R.id.editPhotoText);
        editVideoLabel = findViewById(R.id.editVideoText);
        editGifLabel = findViewById(R.id.editGIFText);
        freeEditLabel = findViewById(R.id.freeEditText);

        gifsTab.setVisibility(View.VISIBLE);
    }

    private void pickBaseImage(View v) {
        // A 111 result goes to a fixed-aspect crop, and this value sends that crop's 203 result to
        // BaseActivity.
        pendingAction = PendingAction.BASEACTIVITY;
        mediaPicker.attachActivity(MainActivity.this)
                .launchPicker(MediaPicker.MediaType.PICTURES)
                .setRequestCode(111);
    }

    private void pickImageForCrop(View v) {
        // The camera sits on the edit-photo panel: its crop result (203) goes to BaseActivity too.
        pendingAction = PendingAction.BASEACTIVITY;
        // Sets request code 1231; a result with that code goes to the same fixed-aspect crop as
        // 111.
        mediaPicker.attachActivity(MainActivity.this)
                .setMediaType(MediaPicker.MediaType.PICTURES)
                .setRequestCode(1231);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes views inflated by this activity pass
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled pick or crop, are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == 203) {
                // A crop result is routed by pendingAction alone, which pickBaseImage,
                // pickImageForCrop and pickImageForCustomCreator set before their picker opens.
                if (pendingAction == PendingAction.BASEACTIVITY) {
                    // A missing crop result or a null URI opens nothing; otherwise the URI is
                    // turned into a file path for BaseActivity.
                    CropImageView.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        final Uri cropUri = result.getUri();
                        if (cropUri != null) {
                            final Intent intent = new Intent(MainActivity.this, BaseActivity.class);
                            intent.putExtra("path", UriUtils.uri2File(cropUri).getAbsolutePath());
                            startActivity(intent);
                        }
                    }
                } else if (pendingAction == PendingAction.CUSTOMCREATOR) {
                    // Same null checks as the BASEACTIVITY branch, but this one opens
                    // EraserActivity with the type "retrowave" and isSticker set to false.
                    CropImageView.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        final Uri cropUri = result.getUri();
                        if (cropUri != null) {
                            final Intent intent = new Intent(MainActivity.this, EraserActivity.class);
                            intent.putExtra("type", "retrowave");
                            intent.putExtra("isSticker", false);
                            intent.putExtra("path", UriUtils.uri2File(cropUri).getAbsolutePath());
                            startActivity(intent);
                        }
                    }
                }
            } else {
                // Every other request code is passed to mediaPicker.handleResultWith, which calls
                // back with the file, its URI, its path and the pick code. A code that matches no
                // branch below does nothing.
                mediaPicker.handleResultWith(requestCode, resultCode, data, this, (file, uri, filePath, pickCode) -> {
                    if (pickCode == 111) {
                        // Fixed-aspect crop with rotation and flipping turned off and the file
                        // path as the title; it reports back as 203.
                        CropImage.activity(UriUtils.file2Uri(file))
                                .setFixAspectRatio(true)
                                .setAllowRotation(false)
                                .setMultiTouchEnabled(true)
                                .setActivityTitle(filePath)
                                .setAllowFlipping(false)
                                .start(MainActivity.this, 203);
                    } else if (pickCode == 222) {
                        // Only this branch passes the URI string along with the path.
                        activityIntent = new Intent(MainActivity.this, EditVideo.class);
                        activityIntent.putExtra("path", filePath);
                        activityIntent.putExtra("videoUri", uri.toString());
                        startActivity(activityIntent);
                    } else if (pickCode == 333) {
                        activityIntent = new Intent(MainActivity.this, CreateVideo.class);
                        activityIntent.putExtra("path", file.getAbsolutePath());
                        startActivity(activityIntent);
                    } else if (pickCode == 444) {
                        // Only a file whose FileUtils.getFileExtension contains "gif" opens EditGIF.
                        // Any other file shows the selectGif toast and opens nothing.
                        if (FileUtils.getFileExtension(file).contains("gif")) {
                            activityIntent = new Intent(MainActivity.this, EditGIF.class);
                            activityIntent.putExtra("path", filePath);
                            startActivity(activityIntent);
                        } else {
                            ToastUtils.showShort(StringResolver.getString(R.string.selectGif));
                        }
                    } else if (pickCode == 555) {
                        activityIntent = new Intent(MainActivity.this, CreateGIF.class);
                        activityIntent.putExtra("path", filePath);
                        startActivity(activityIntent);
                    } else if (pickCode == 1101) {
                        // Same crop settings as 111 except that the aspect ratio is free;
                        // pendingAction is CUSTOMCREATOR, so the 203 result opens EraserActivity.
                        CropImage.activity(UriUtils.file2Uri(file))
                                .setFixAspectRatio(false)
                                .setAllowRotation(false)
                                .setMultiTouchEnabled(true)
                                .setActivityTitle(filePath)
                                .setAllowFlipping(false)
                                .start(MainActivity.this, 203);
                    } else if (pickCode == 1231) {
                        // Same settings as the 111 crop; pendingAction is BASEACTIVITY, so the 203
                        // result opens BaseActivity.
                        CropImage.activity(UriUtils.file2Uri(file))
                                .setFixAspectRatio(true)
                                .setAllowRotation(false)
                                .setMultiTouchEnabled(true)
                                .setActivityTitle(filePath)
                                .setAllowFlipping(false)
                                .start(MainActivity.this, 203);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prepareWindow runs before setContentView, and initViews runs after it and before any
        // listener is attached, because the listeners need the view fields to be non-null.
        ActivityHelper.prepareWindow(MainActivity.this);

        setContentView(R.layout.activity_main);

        initViews();

        openGalleryButton.setOnClickListener(this::pickBaseImage);
        cameraButton.setOnClickListener(this::pickImageForCrop);
        settingsButton.setOnClickListener(this::openSettings);
        editVideoButton.setOnClickListener(this::pickVideoForEdit);
        editGifButton.setOnClickListener(this::pickGifForEdit);
        makeGifButton.setOnClickListener(this::pickImageForGif);
        makeVideoButton.setOnClickListener(this::pickVideoForCreate);
        vaporwaveButton.setOnClickListener(this::openCustomCreator);
        retrowaveButton.setOnClickListener(this::pickImageForCustomCreator);

        final Intent i = getIntent();
        // A non-empty gifUrl extra chooses the background; a missing or empty one falls back to a
        // random pick.
        String route = i.getStringExtra("gifUrl");
        if (route != null && !route.isEmpty()) {
            loadGif(route);
        } else {
            // create a random background dynamically
            for(int x=2;x<82;x++) {
                if(x<10) {
                    gifUrls.add("https://plaza.one/img/backs/0"+String.valueOf(x)+".gif");
                } else {
                    gifUrls.add("https://plaza.one/img/backs/"+String.valueOf(x)+".gif");
                }
            }
            // nextInt(80) gives an index from 0 to 79, so any of the 80 entries can be chosen; a
            // new Random is created on each onCreate.
            loadGif(gifUrls.get(new Random().nextInt(gifUrls.size())));
        }

        closeAllButton.setOnClickListener(this::openHomePage);
        photosTab.setOnClickListener(this::selectPhotosTab);
        videosTab.setOnClickListener(this::selectVideosTab);
        gifsTab.setOnClickListener(this::selectGifsTab);
        creatorTab.setOnClickListener(this::selectCreatorTab);

        // The movement method makes links in the text respond to taps. The marquee scrolls only
        // while the TextView is selected, which is why setSelected(true) is needed alongside
        // single-line mode.
        marqueeText.setMovementMethod(LinkMovementMethod.getInstance());
        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeText.setSelected(true);
        marqueeText.setSingleLine(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle releases the GifDrawable's decoded frame data; the check skips it when no load
        // has succeeded.
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation while the screen is not in the foreground.
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animation that onPause stopped; a drawable that is still null is skipped.
        if (gifDrawable != null && !gifDrawable.isPlaying()) {
            gifDrawable.start();
        }
    }
}
