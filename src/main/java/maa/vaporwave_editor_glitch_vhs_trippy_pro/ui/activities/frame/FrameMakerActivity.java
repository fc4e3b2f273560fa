/*
 * Lets the user place a photo behind a decorative frame and save the combined view as an image.
 * The frame comes either from a built-in URL list or from frames saved earlier. onCreate loads the
 * "path" extra into sourceBitmap at up to 1280 pixels, then lists the built-in frames; picking one
 * loads it through Glide into frameImage and re-fits the photo. The toggle swaps between built-in
 * and saved frames, and the add button opens FrameCreatorActivity for a result whose returned file
 * becomes the frame. Saving captures the aspect-ratio layout, writes it to a cache file on the io
 * scheduler and returns that path to the caller under "FrameByUser".
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.effects.FrameAdapter;
import app.images.ImageUrls;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.aspectRatio.FixedAspectRatioRelativeLayout;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.movableimageview.MovableImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

import async.Emitter;
import async.Single;
import async.SingleObserver;
import com.bumptech.glide.request.transition.Transition;

import schedulers.Schedulers;

public class FrameMakerActivity extends AppCompatActivity {
    private ImageButton closeButton;
    private ImageView saveButton;
    private FixedAspectRatioRelativeLayout aspectRatioLayout;
    private MovableImageView frameSourceView;
    private FrameLayout loadingLayout;
    private RecyclerView frameRecycler;
    private RelativeLayout framesContainer;
    private RelativeLayout contentWrapper;
    private LinearLayout frameConfigLayout;
    private LinearLayout myFramesButton;
    private LinearLayout addFrameButton;
    private ImageView frameImage;
    private ImageView frameIcon;
    private TextView frameTypeText;
    private boolean frameImageLoaded;
    private FrameAdapter frameAdapter;
    /**
     * Stored frame paths, newest first, rebuilt on every showUserFrames call.
     */
    private ArrayList<String> userFrames;
    /**
     * Only the stored paths whose file exists and has non-zero length. The adapter and
     * loadUserFrame both index into this list, so a position is only valid for the adapter built
     * on it.
     */
    private ArrayList<String> validUserFrames;
    private PreferenceStore preferenceStore;
    private ProgressBar loadingProgress;
    private Bitmap sourceBitmap;
    private TextView noFrameText;
    /**
     * Mirrors the "zoomState" preference, so the pinch tutorial opens at most once across
     * launches. initViews reads it and showZoomTip sets it.
     */
    private boolean zoomShown;

    /**
     * False while built-in frames are listed; the toggle reads it to choose the other source.
     * onActivityResult forces it false before a programmatic click so that it lands on saved
     * frames.
     */
    private boolean showingUserFramesFlag = false;

    private void initViews() {
        closeButton = findViewById(R.id.closeAll);
        saveButton = findViewById(R.id.save);
        saveButton.setVisibility(View.GONE);
        frameImage = findViewById(R.id.frameImage);
        frameIcon = findViewById(R.id.frameIcon);
        loadingLayout = findViewById(R.id.contentLoading);
        contentWrapper = findViewById(R.id.relativeLayoutWrapper);
        aspectRatioLayout = findViewById(R.id.fixedAspect);
        frameSourceView = findViewById(R.id.frameSource);
        frameConfigLayout = findViewById(R.id.frameConfig);
        addFrameButton = findViewById(R.id.addFrame);
        myFramesButton = findViewById(R.id.myFrames);
        frameTypeText = findViewById(R.id.myFrameText);
        noFrameText = findViewById(R.id.noFrame);
        framesContainer = findViewById(R.id.framesLayout);
        frameRecycler = findViewById(R.id.frameRecycler);
        frameRecycler.setHasFixedSize(true);
        frameRecycler.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        loadingProgress = findViewById(R.id.progressLoading);
        preferenceStore = new PreferenceStore(getApplicationContext());
        zoomShown = preferenceStore.getBoolean("zoomState");
    }

    /**
     * Loads the URL at position i as a bitmap, with Glide caching both source and transformed data
     * on disk, so a revisited frame needs no new download. On delivery the frame replaces
     * frameImage and the save button appears. While the photo view still uses CENTER_CROP, it is
     * switched to FIT_CENTER and re-fitted against the frame. Afterwards the check fails, so later
     * picks leave the photo's fit alone.
     */
    private void loadAppFrame(ArrayList frameUrls, String frames, int i) {
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                .with(this)
                .asBitmap()
                .load((String) frameUrls.get(i))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        bitmapRequestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                frameImage.setImageBitmap(resource);
                frameImageLoaded = true;
                if (saveButton.getVisibility() != View.VISIBLE) {
                    saveButton.setVisibility(View.VISIBLE);
                }
                if (frameSourceView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    frameSourceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ViewUtils.loadBitmap(getApplicationContext(), sourceBitmap, frameSourceView, frameImage);
                }
                showZoomTip();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {}
        });
    }

    /**
     * Same as loadAppFrame but for validUserFrames. A successful load also shows the save button.
     */
    private void loadUserFrame(String frames, int i) {
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                .with(this)
                .asBitmap()
                .load(validUserFrames.get(i))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        bitmapRequestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                frameImage.setImageBitmap(resource);
                frameImageLoaded = true;
                if (saveButton.getVisibility() != View.VISIBLE) {
                    saveButton.setVisibility(View.VISIBLE);
                }
                // The same one-time CENTER_CROP to FIT_CENTER switch as for built-in frames, so
                // whichever source is picked first triggers the re-fit.
                if (frameSourceView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    frameSourceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ViewUtils.loadBitmap(getApplicationContext(), sourceBitmap, frameSourceView, frameImage);
                }
                showZoomTip();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {}
        });
    }

    private void onAddFrameClicked(View v) {
        // The new instance is used only for its class; startFrameCreator builds the intent from
        // getClass().
        startFrameCreator(new FrameCreatorActivity());
    }

    /**
     * The icon and label name the source the next tap switches to, not the one on screen. After
     * switching to saved frames they read app frames, and the reverse.
     */
    private void toggleFrameSource(View v) {
        if (!showingUserFramesFlag) {
            showUserFrames();
            showingUserFramesFlag = true;
            frameIcon.setImageResource(R.drawable.ic_frames);
            frameTypeText.setText(StringResolver.getString(R.string.app_frames));
        } else {
            showAppFrames();
            showingUserFramesFlag = false;
            frameIcon.setImageResource(R.drawable.ic_user_frame);
            frameTypeText.setText(StringResolver.getString(R.string.my_frames));
        }
    }

    private void closeActivity(View v) {
        finish();
    }

    private void onSaveClicked(View v) {
        // Captures the aspect-ratio layout as one bitmap and hands it to saveFrameBitmap.
        saveFrameBitmap(new ViewBitmapCapture().captureRelativeLayout(aspectRatioLayout));
    }

    /**
     * Writes at quality 100 to a fixed cache name, so each save overwrites the previous one. The
     * bitmap is recycled afterwards and must not be reused. When opening or writing the file
     * fails, the error is logged and reported through onError.
     */
    private static void saveBitmapToFile(Bitmap bitmap, Emitter<String> emitter) {
        try {
            String absPath = CacheFiles.getCacheFile("VAPORGRAM_FRAME_CREATOR.png").getAbsolutePath();
            OutputStream stream = null;
            try {
                File file = FileUtils.getFileByPath(absPath);
                stream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Rethrown after logging, so the outer catch reports it through onError.
                throw e;
            }
            try {
                // compress reports failure by returning false, not by throwing. Turning that into
                // an IOException sends it to onError, so no path is emitted for an incomplete
                // file.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    throw new IOException("compress failed");
                }
                if (null != stream) {
                    stream.flush();
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

            // Reached only after a successful write. Any exception leaves the method before this
            // line, so the bitmap is then not recycled.
            BitmapUtils.recycleBitmap(bitmap);

            emitter.onSuccess(absPath);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void showAppFrames() {
        // A fresh list copied from the built-in URL array on every call. The click lambda captures
        // this same list, so loadAppFrame indexes exactly what the adapter shows.
        ArrayList frameUrls = new ArrayList<>(Arrays.asList(ImageUrls.urlSetNineteen));
        frameAdapter = new FrameAdapter(sourceBitmap, getApplicationContext(), frameUrls, (frames, i) -> loadAppFrame(frameUrls, frames, i));
        frameRecycler.setAdapter(frameAdapter);
        framesContainer.setVisibility(View.VISIBLE);
        frameImage.setVisibility(View.VISIBLE);
        if (frameConfigLayout.getVisibility() != View.VISIBLE) {
            frameConfigLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists saved frames newest first by reversing the stored "myframes" list. Only entries
     * passing both FileUtils checks are kept. With none left, noFrameText shows and the list turns
     * INVISIBLE, so its space stays reserved.
     */
    private void showUserFrames() {
        validUserFrames = new ArrayList<>();
        userFrames = new ArrayList<>();
        userFrames.addAll(preferenceStore.getStringList("myframes"));

        Collections.reverse(userFrames);

        for (int i = 0; i < userFrames.size(); i++) {
            // Both checks take the path string. Entries pointing to a deleted or empty file are
            // skipped, so stale preference entries never reach the adapter.
            if (FileUtils.isFileExists(userFrames.get(i))) {
                if (FileUtils.getFileLength(userFrames.get(i)) > 0) {
                    validUserFrames.add(userFrames.get(i));
                }
            }
        }

        if (validUserFrames.size() > 0) {
            frameAdapter = new FrameAdapter(sourceBitmap, getApplicationContext(), validUserFrames, this::loadUserFrame);
            frameRecycler.setAdapter(frameAdapter);
            framesContainer.setVisibility(View.VISIBLE);
            noFrameText.setVisibility(View.GONE);
        } else {
            noFrameText.setVisibility(View.VISIBLE);
            framesContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void playLandingAnimation() {
        YoYo
                .with(Techniques.Landing)
                .playOn(contentWrapper);
    }

    private void applyFrameToImage() {
        ViewUtils.resetTransform(frameSourceView);
        ViewUtils.loadBitmap(getApplicationContext(), sourceBitmap, frameSourceView, frameImage);
    }

    /**
     * Request code 888 is the value onActivityResult checks before accepting a returned frame. The
     * intent also carries an IMG_SIZE of 1500 for the creator.
     */
    private void startFrameCreator(Activity activity) {
        Intent frameCreatorIntent = new Intent(this, activity.getClass());
        frameCreatorIntent.putExtra("nothing", "nothing");
        frameCreatorIntent.putExtra("IMG_SIZE", 1500);
        startActivityForResult(frameCreatorIntent, 888);
    }

    /**
     * Shows the loading overlay while the file is written. A non-empty path is returned with
     * RESULT_OK under "FrameByUser" and the activity finishes. An error hides the overlay, logs and
     * shows a short message.
     */
    public void saveFrameBitmap(Bitmap bitmap) {
        loadingLayout.setVisibility(View.VISIBLE);
        // The write runs on the io scheduler, and the callbacks come back on the main thread
        // because both handlers change views and onSuccess may call finish.
        Single.<String>create(emitter ->
                saveBitmapToFile(bitmap, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "saveTask throw error");
                        loadingLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        // A null or empty path leaves the activity open with only the overlay
                        // hidden.
                        if (result != null && !result.isEmpty()) {
                            Intent intent = new Intent();
                            intent.putExtra("FrameByUser", result);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Called after every frame load. zoomShown is set and saved before the tutorial starts, so
     * later loads, in this session and in later ones, skip it. The video URI joins the
     * android.resource scheme, the package name and a fixed numeric segment. The last argument,
     * "zoom", is the value TutorialActivity compares its type extra against.
     */
    public void showZoomTip() {
        if (preferenceStore != null && !zoomShown) {
            zoomShown = true;
            preferenceStore.putBoolean("zoomState", true);
            ActivityHelper.startTutorial(this, StringResolver.getString(R.string.zoom), "android.resource://" + getPackageName()
                    + "/2131689517", StringResolver.getString(R.string.pinchfinger), "zoom");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 888) {
                if (data != null)
                    if (data.getExtras() != null) {
                        String fileResult = (String) data.getExtras().get("FrameByUser");
                        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                                .with(this)
                                .asBitmap()
                                .load(fileResult)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(1200, 1200)
                                .dontAnimate();

                        bitmapRequestBuilder.into(frameImage);
                        saveButton.setVisibility(View.VISIBLE);

                        // Forcing the flag false makes the programmatic click run the saved-frames
                        // branch of toggleFrameSource, which rebuilds the newest-first list.
                        // Position 0 is then marked selected below.
                        showingUserFramesFlag = false;
                        myFramesButton.performClick();

                        ViewUtils.loadBitmap(getApplicationContext(), sourceBitmap, frameSourceView, frameImage);

                        if (null != frameAdapter)
                            frameAdapter.setSelectedPosition(0);
                    }
            }
        } else {
            Log.d("VAPORGRAM", "The back button pressed");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_frame_maker);

        initViews();

        // Without a non-empty "path" extra nothing is loaded: the progress indicator stays, the
        // frame list is never built, and the buttons below are still wired.
        String filePath = getIntent().getStringExtra("path");
        if (filePath != null && !filePath.isEmpty()) {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                    .with(this)
                    .asBitmap()
                    .load(filePath)
                    .dontAnimate();

            // The target asks for at most 1280x1280, so sourceBitmap is a downsampled copy. Only
            // this callback reveals the content and lists the built-in frames, and the toggle then
            // starts labelled for saved frames.
            bitmapRequestBuilder.into(new CustomTarget<Bitmap>(1280, 1280) {
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    sourceBitmap = resource;

                    frameSourceView.setImageBitmap(sourceBitmap);
                    loadingProgress.setVisibility(View.GONE);
                    contentWrapper.setVisibility(View.VISIBLE);

                    applyFrameToImage();

                    showAppFrames();
                    frameConfigLayout.setVisibility(View.VISIBLE);

                    showingUserFramesFlag = false;
                    frameIcon.setImageResource(R.drawable.ic_user_frame);
                    frameTypeText.setText(StringResolver.getString(R.string.my_frames));

                    playLandingAnimation();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable errorDrawable) {
                }
            });
        }

        addFrameButton.setOnClickListener(this::onAddFrameClicked);

        myFramesButton.setOnClickListener(this::toggleFrameSource);

        closeButton.setOnClickListener(this::closeActivity);

        saveButton.setOnClickListener(this::onSaveClicked);
    }
}
