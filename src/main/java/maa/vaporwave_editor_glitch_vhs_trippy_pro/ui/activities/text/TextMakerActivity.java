/*
 * Lets the user build a text style on a live "VAPORGRAM" preview and append it to a list of saved
 * styles. Colour swatches set a ColorTarget and open one shared ColorPickerDialog, whose callback
 * writes the colour into the matching field. Seek bars set the stroke width and shadow offsets,
 * and a font list sets the font name. Every change goes through refreshPreview, which re-applies
 * all fields to the preview and writes the stored numbers back to the bars. Saving runs off the
 * main thread and, on success, returns RESULT_OK and closes the activity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.dialogs.ColorPickerDialog;
import app.effects.FontAdapter;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext.PlaceHolderTextStyle;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

public class TextMakerActivity extends AppCompatActivity implements ColorPickerDialog.ColorCallback {

    /**
     * Preview view; every style field is pushed onto it by refreshPreview.
     */
    private PlaceHolderTextStyle textSticker;
    private CircleImageView backgroundColorView, textColorView, borderColorView, shadowColorView;
    private SeekBar borderWidthBar, shadowDyBar, shadowDxBar;
    /**
     * Which style field the next picked colour goes to; it is null until a swatch has been
     * touched.
     */
    private ColorTarget target;
    private ColorPickerDialog colorPicker;
    private RecyclerView fontsList;
    private FontAdapter fontAdapter;
    private ImageView saveView;
    private ImageButton backButton;
    private FrameLayout loadingView;
    private String fontName;
    /**
     * Shadow radius starts at 2 and is reset to 2 whenever any bar moves above zero. It drops to 0
     * only when dx, dy and stroke width are all zero.
     */
    private float shadowDx, shadowDy, shadowRadius = 2.0F, strokeWidth;
    /**
     * For the shadow and border colours, 0 means not chosen yet. The shadow bars check this before
     * they accept a value, and the border bar does the same.
     */
    private int shadowColor = 0, borderColor = 0, backgroundColor = 0, textColor = Color.BLACK;
    private PreferenceStore preferenceStore;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_text_maker);
        // Must run before anything below, because the listeners, the font list and the tap target
        // all use the views that bindViews assigns.
        bindViews();
        setupFontList();
        backgroundColorView.setOnClickListener(this::onBackgroundClicked);
        // These three swatches use touch listeners rather than click listeners. Each returns
        // false, so the touch is not consumed.
        textColorView.setOnTouchListener((v, event) -> {
            return onTextTouch(v, event);
        });
        borderColorView.setOnTouchListener((v, event) -> {
            return onBorderTouch(v, event);
        });
        shadowColorView.setOnTouchListener((v, event) -> {
            return onShadowTouch(v, event);
        });
        // Shows a tap-target hint on the save button, with the id string "addTextID".
        ActivityHelper.showTapTarget(this, saveView, StringResolver.getString(R.string.add_text_style_msg),
                StringResolver.getString(R.string.ADD_TEXT_STYLE), "addTextID");
        borderWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A zero stroke clears the shadow layer only if both shadow offsets are also zero,
                // since the same layer also carries the offset shadow.
                if (progress == 0) {
                    strokeWidth = progress;
                    if (shadowDx == 0 && shadowDy == 0) {
                        shadowRadius = 0;
                        textSticker.getPaint().clearShadowLayer();
                    }
                    refreshPreview();
                } else {
                    // Add shadowRadius
                    shadowRadius = 2;
                    // With no border colour yet, the swatch bounces, a toast asks for a colour,
                    // and strokeWidth is left unchanged. The final refreshPreview then sets the
                    // bar back to strokeWidth. For example, dragging to 5 with no colour chosen
                    // puts the bar back at 0.
                    if (borderColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(borderColorView);
                        ToastUtils.showShort(StringResolver.getString(R.string.choose_color_first));
                    } else {
                        strokeWidth = progress;
                        refreshPreview();
                    }
                }
                // Runs on every branch, so the preview is also refreshed a second time after the
                // branches that already refreshed it.
                refreshPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        backButton.setOnClickListener(this::onBackClicked);
        saveView.setOnClickListener(this::onSaveClicked);
        shadowDxBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same rule as the border bar, but the shadow stays unless dy and stroke width are
                // zero too.
                if (progress == 0) {
                    shadowDx = progress;
                    if (shadowDy == 0 && strokeWidth == 0) {
                        shadowRadius = 0;
                        textSticker.getPaint().clearShadowLayer();
                    }
                    refreshPreview();
                } else {
                    // Add shadowRadius
                    shadowRadius = 2;
                    // Without a shadow colour, shadowDx keeps its old value. Unlike the border
                    // bar, this listener does not refresh the preview here, so the bar stays where
                    // it was dragged.
                    if (shadowColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(shadowColorView);
                        ToastUtils.showShort(StringResolver.getString(R.string.choose_color_first));
                    } else {
                        shadowDx = progress;
                        refreshPreview();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowDyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirror of the dx listener for the vertical offset.
                if (progress == 0) {
                    shadowDy = progress;
                    if (shadowDx == 0 && strokeWidth == 0) {
                        shadowRadius = 0;
                        textSticker.getPaint().clearShadowLayer();
                    }
                    refreshPreview();
                } else {
                    // Add shadowRadius
                    shadowRadius = 2;
                    // The dy bar needs the same shadow colour as dx, so the prompt points at the
                    // shadow swatch.
                    if (shadowColor == 0) {
                        YoYo.with(Techniques.Bounce).repeat(2).playOn(shadowColorView);
                        ToastUtils.showShort(StringResolver.getString(R.string.choose_color_first));
                    } else {
                        shadowDy = progress;
                        refreshPreview();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Points the picker at the text colour and opens it. A touch fires for each motion event, so
     * the isShowing check keeps the picker from being shown again while it is already open.
     */
    private boolean onTextTouch(View v, MotionEvent event) {
        target = ColorTarget.TEXT;
        if (colorPicker != null) {
            if (!colorPicker.isShowing()) {
                colorPicker.show();
            }
        }
        return false;
    }

    private boolean onBorderTouch(View v, MotionEvent event) {
        target = ColorTarget.BORDER;
        if (colorPicker != null) {
            if (!colorPicker.isShowing()) {
                colorPicker.show();
            }
        }
        return false;
    }

    private boolean onShadowTouch(View v, MotionEvent event) {
        target = ColorTarget.SHADOW;
        if (colorPicker != null) {
            if (!colorPicker.isShowing()) {
                colorPicker.show();
            }
        }
        return false;
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSaveClicked(View v) {
        saveAndFinish();
    }

    /**
     * Runs on the io scheduler. It builds a TextStyleProperties from the current fields, reads the
     * user's list under "ListTextStylesByUser", appends the new style and writes the whole list
     * back. Any exception in these steps goes to emitter.onError, so the observer hides the loader
     * and shows a toast.
     */
    private void saveTextStyle(Emitter<Boolean> emitter) {
        try {
            TextStyleProperties textStyleProperties = new TextStyleProperties();
            textStyleProperties.setTextBackgroundColor(backgroundColor);
            textStyleProperties.setTextColor(textColor);
            textStyleProperties.setTextShadowDx(shadowDx);
            textStyleProperties.setTextShadowDy(shadowDy);
            textStyleProperties.setTextShadowRadius(shadowRadius);
            textStyleProperties.setTextShadowColor(shadowColor);
            textStyleProperties.setTextStrokeWidth(strokeWidth);
            textStyleProperties.setTextStrokeColor(borderColor);
            textStyleProperties.setTextFont(fontName);
            // Read, append and write are three separate steps on the stored list.
            ArrayList<TextStyleProperties> textStyleListProperties = preferenceStore.getTextStyles("ListTextStylesByUser");
            textStyleListProperties.add(textStyleProperties);
            preferenceStore.putTextStyles("ListTextStylesByUser", textStyleListProperties);
            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Background uses a plain click listener, unlike the other three swatches.
     */
    private void onBackgroundClicked(View v) {
        target = ColorTarget.BACKGROUND;
        if (colorPicker != null) {
            if (!colorPicker.isShowing()) {
                colorPicker.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open picker so the dialog does not outlive the activity.
        if (colorPicker != null) {
            if (colorPicker.isShowing()) {
                colorPicker.dismiss();
            }
        }
    }

    /**
     * Callback from the font adapter; the font is reloaded from the assets inside refreshPreview.
     */
    private void onFontSelected(String fontName) {
        this.fontName = fontName;
        refreshPreview();
    }

    private void setupFontList() {
        if (fontAdapter == null) {
            // The null check builds the adapter and its listener only once, even if setupFontList
            // runs again.
            fontAdapter = new FontAdapter(this.getApplicationContext(), 13);
            fontAdapter.setListener(this::onFontSelected);
        }
        fontsList.setAdapter(fontAdapter);
    }

    private void saveAndFinish() {
        // The loader is shown at once and hidden on both the error path and the success path.
        loadingView.setVisibility(View.VISIBLE);
        // Saving runs on the io scheduler, and results come back on the main thread, where view
        // changes and finish are allowed.
        Single.create(this::saveTextStyle)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "saveTextAndFinish throw error : " + e.getMessage());
                        loadingView.setVisibility(View.INVISIBLE);
                        ToastUtils.showShort("Could not save the text style");
                    }

                    @Override
                    public void onSuccess(Boolean selections) {
                        // saveTextStyle only emits true, so this branch runs for every successful
                        // save.
                        if (selections != null) {
                            loadingView.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent();
                            // An empty intent is enough, because the caller only gets RESULT_OK as
                            // the signal that a new style was stored.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                    }
                });
    }

    private void bindViews() {
        textSticker = findViewById(R.id.textStickerView);
        backgroundColorView = findViewById(R.id.backgroundColor);
        textColorView = findViewById(R.id.textColor);
        borderColorView = findViewById(R.id.borderColor);
        borderWidthBar = findViewById(R.id.borderWidth);
        // The dialog is built with the application context and then tied to this activity through
        // setCallback.
        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.setCallback(this);
        fontsList = findViewById(R.id.fonts);
        fontsList.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        fontsList.setHasFixedSize(true);
        saveView = findViewById(R.id.save);
        backButton = findViewById(R.id.back);
        loadingView = findViewById(R.id.contentLoading);
        // shadow bars with dx and dy
        shadowColorView = findViewById(R.id.shadowColor);
        shadowDxBar = findViewById(R.id.dx);
        shadowDyBar = findViewById(R.id.dy);
        // default font name for starters
        fontName = "HelveticaNeueBoldItalic.ttf";
        // The store is created here so that saveTextStyle can use it later.
        preferenceStore = new PreferenceStore(getApplicationContext());

        // Font files are loaded from a "fonts/" path prefix, and the default font is applied
        // before any preview refresh.
        textSticker.setTypeface(FontLoader.loadFont(getApplicationContext(), "fonts/" + fontName));
    }

    /**
     * The colour is applied according to target, and its swatch shows the colour as a
     * ColorDrawable. If no swatch was touched, target is null and the colour is ignored.
     */
    @Override
    public void onColorSelected(int color) {
        if (target == ColorTarget.BACKGROUND) {
            backgroundColor = color;
            backgroundColorView.setImageDrawable(new ColorDrawable(color));
            refreshPreview();
        } else if (target == ColorTarget.TEXT) {
            textColor = color;
            textColorView.setImageDrawable(new ColorDrawable(color));
            refreshPreview();
        } else if (target == ColorTarget.BORDER) {
            borderColor = color;
            borderColorView.setImageDrawable(new ColorDrawable(color));
            refreshPreview();
        } else if (target == ColorTarget.SHADOW) {
            shadowColor = color;
            shadowColorView.setImageDrawable(new ColorDrawable(color));
            refreshPreview();
        }
    }

    /**
     * Re-applies every stored field to the preview in one pass, so the order in which fields
     * change does not matter.
     */
    public void refreshPreview() {
        textSticker.setText("VAPORGRAM");
        textSticker.setTextColor(textColor);
        textSticker.setBackgroundColor(backgroundColor == 0 ? 0 : backgroundColor);
        textSticker.setTypeface(FontLoader.loadFont(getApplicationContext(), "fonts/" + fontName));
        textSticker.setStrokeColor(borderColor);
        textSticker.setStrokeWidth(strokeWidth);
        // Uses the radius rule kept by the bar listeners. With dx 3, dy 0 and stroke 0, the radius
        // is 2 and the shadow is offset 3 to the right.
        textSticker.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // refresh bars positions
        this.shadowDxBar.setProgress((int) this.shadowDx);
        this.shadowDyBar.setProgress((int) this.shadowDy);
        this.borderWidthBar.setProgress((int) this.strokeWidth);
        // Forces a redraw so the stroke and shadow changes show at once.
        textSticker.invalidate();
    }

    /**
     * One value for each colour swatch, used to send the picker's result to the right field.
     */
    public enum ColorTarget {BACKGROUND, TEXT, BORDER, SHADOW}
}
