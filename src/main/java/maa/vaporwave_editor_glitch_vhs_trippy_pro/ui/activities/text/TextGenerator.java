/*
 * Collects text from the user in one of three panels and hands it back to the calling activity as
 * a result. The normal panel mirrors typed text into viewText and can repeat it line by line, with
 * a chosen color and font. The stylish panel lists styled variants that stylishGenerator makes
 * from the typed text. The zalgo panel runs the typed text through TextStylizer, using
 * per-position intensities set by a seek bar and three checkboxes. Each submit path puts "text",
 * "color", "font" and "type" (0 normal, 1 stylish, 2 zalgo) extras into an Intent, sets RESULT_OK
 * and finishes. textColor is shared by all three paths, while fontName is sent only by the normal
 * path.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import adapters.DragSwipeCallback;
import adapters.StylishAdapter;

import styling.StylishGenerator;
import styling.TextStylizer;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;

import app.dialogs.ColorPickerDialog;
import app.dialogs.FontDialog;

public class TextGenerator extends AppCompatActivity implements ColorPickerDialog.ColorCallback, FontDialog.FontListener {
    /**
     * Asset file name of the normal panel's font. onFontApplied replaces it, and submitNormal
     * returns it; the other two paths always send DejaVuSerif.ttf.
     */
    private String fontName = "Windows Regular.ttf";
    Button normalButton, stylishButton, zalgoButton, okButton, fontButton, submitButton, colorButton;
    RecyclerView recyclerView;
    TextView viewText;
    RelativeLayout normalLayout, stylishLayout, zalgoLayout;
    TextView repeatValueText;
    /**
     * Normal input captured when a drag on repeaterSeekBar starts; it stays null until a drag
     * begins on non-empty input.
     */
    private String sourceText;
    EditText normalEditText, stylishEditText;
    SeekBar repeaterSeekBar;
    String stylishText;
    /**
     * Color returned by every submit path; only viewText is recolored when it changes.
     */
    private int textColor = Color.BLACK;
    private StylishGenerator stylishGenerator;
    private StylishAdapter stylishAdapter;
    private EditText zalgoEditText;
    private TextView previewText;
    private SeekBar spacingSeekBar;
    private ImageView upCheck;
    private ImageView midCheck;
    private ImageView downCheck;
    private boolean upChecked;
    /**
     * Mid starts checked, so by default the zalgo preview uses only the middle intensity.
     */
    private boolean midChecked = true;
    private boolean downChecked;
    private ColorPickerDialog colorPicker;
    private FontDialog fontPicker;
    ImageButton closeButton;
    private ItemTouchHelper itemTouchHelper;

    private void submitNormal(View view) {
        // Checks the displayed text rather than the input, so after a repeat the repeated text is
        // what gets returned.
        if (viewText.getText().toString().isEmpty()) {
            ToastUtils.showShort(StringResolver.getString(R.string.empty_txt));
        } else {
            Intent intent = new Intent();
            intent.putExtra("text", viewText.getText().toString());
            intent.putExtra("color", textColor);
            intent.putExtra("font", fontName);
            intent.putExtra("type", 0);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void closeActivity(View view) {
        finish();
    }

    private void toggleUpCheck(View view) {
        if (!upChecked) {
            upCheck.setImageResource(R.drawable.checkbox_checked);
            upChecked = true;
        } else {
            upCheck.setImageResource(R.drawable.checkbox_unchecked);
            upChecked = false;
        }
        updatePreview();
    }

    private void toggleMidCheck(View view) {
        if (!midChecked) {
            midCheck.setImageResource(R.drawable.checkbox_checked);
            midChecked = true;
        } else {
            midCheck.setImageResource(R.drawable.checkbox_unchecked);
            midChecked = false;
        }
        updatePreview();
    }

    private void toggleDownCheck(View view) {
        if (!downChecked) {
            downCheck.setImageResource(R.drawable.checkbox_checked);
            downChecked = true;
        } else {
            downCheck.setImageResource(R.drawable.checkbox_unchecked);
            downChecked = false;
        }
        updatePreview();
    }

    private void onStylishItemSelected(int position, int style) {
        stylishGenerator.select(position, style);
    }

    private void submitStylish(String stylishText) {
        // The emptiness check is on the input field, but the returned text is the adapter's styled
        // string passed in from the clicked item.
        if (stylishEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, StringResolver.getString(R.string.empty_txt), Toast.LENGTH_SHORT).show();
        } else {
            Intent stylishIntent = new Intent();
            stylishIntent.putExtra("text", stylishText);
            stylishIntent.putExtra("color", textColor);
            stylishIntent.putExtra("font", "DejaVuSerif.ttf");
            stylishIntent.putExtra("type", 1);
            setResult(RESULT_OK, stylishIntent);
            finish();
        }
    }

    // Repeats the text the given number of times, one copy per line.
    public static String repeatText(String text, int count) {
        StringBuilder builder = new StringBuilder(text.length() * count);
        while (count-- > 0) {
            builder.append(text).append("\n");
        }
        return builder.toString();
    }

    /**
     * Runs each time the stylish panel is shown, and rebuilds the adapter and touch helper each
     * time.
     */
    private void setupStylishList() {
        stylishEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke regenerates the whole variant list from the full current text,
                // then asks the adapter to refresh.
                stylishText = s + "";
                refreshStylishList(stylishText);
                if (stylishAdapter != null) {
                    stylishAdapter.refresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        stylishAdapter = new StylishAdapter(getApplicationContext(), R.layout.list_item_style);
        stylishAdapter.setOnItemClickListener((position, style) -> onStylishItemSelected(position, style));
        // Fills the new adapter with variants of the current stylishText. This relies on
        // stylishGenerator already being built in onCreate.
        refreshStylishList(stylishText);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(stylishAdapter);
        stylishAdapter.setOnStylishClickListener(text -> submitStylish(text));
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(stylishAdapter);
        // Detaches any helper from an earlier opening of the panel, so only the newest helper,
        // bound to the current adapter, handles drag and swipe.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Must run after setContentView, because every lookup resolves against that layout. Both
     * dialogs are built here with the activity as their callback target, so their results arrive
     * in onColorSelected and onFontApplied.
     */
    private void bindViews() {
        normalEditText = findViewById(R.id.editext);
        repeaterSeekBar = findViewById(R.id.seekbarRepeater);
        repeatValueText = findViewById(R.id.value);
        colorButton = findViewById(R.id.color);
        fontButton = findViewById(R.id.font);
        viewText = findViewById(R.id.ViewTextView);
        okButton = findViewById(R.id.OKNormal);
        closeButton = findViewById(R.id.closeAll);
        normalLayout = findViewById(R.id.relativeNormal);
        stylishLayout = findViewById(R.id.relativestylish);
        zalgoLayout = findViewById(R.id.relativeZalgo);
        normalButton = findViewById(R.id.normaltext);
        stylishButton = findViewById(R.id.stylish);
        zalgoButton = findViewById(R.id.zalgo);
        stylishEditText = findViewById(R.id.editextstylish);
        recyclerView = findViewById(R.id.stylishRecyclerView);
        zalgoEditText = findViewById(R.id.input_edittext);
        previewText = findViewById(R.id.preview_text);
        // The preview uses the same font that the zalgo and stylish results request.
        previewText.setTypeface(FontLoader.loadFont(getApplicationContext(), "fonts/DejaVuSerif.ttf"));
        spacingSeekBar = findViewById(R.id.seekBar);
        upCheck = findViewById(R.id.up_check);
        midCheck = findViewById(R.id.mid_check);
        downCheck = findViewById(R.id.down_check);
        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.setCallback(this);
        fontPicker = new FontDialog(getApplicationContext(), this);
        fontPicker.setListener(this);
        TextView titleText = findViewById(R.id.titleone);
        titleText.setTypeface(FontLoader.getLemonMilkFont(getApplicationContext()));
    }

    /**
     * Panel switching just toggles visibility; each panel keeps its own input and state while
     * hidden.
     */
    private void showNormalPanel(View view) {
        normalLayout.setVisibility(View.VISIBLE);
        stylishLayout.setVisibility(View.GONE);
        zalgoLayout.setVisibility(View.GONE);
    }

    private void showStylishPanel(View view) {
        normalLayout.setVisibility(View.GONE);
        stylishLayout.setVisibility(View.VISIBLE);
        zalgoLayout.setVisibility(View.GONE);
        // Rebuilds the stylish list each time the panel is shown, so it reflects the latest
        // stylishText.
        setupStylishList();
    }

    private void submitZalgo(View view) {
        if (zalgoEditText.getText().toString().isEmpty()) {
            ToastUtils.showShort(StringResolver.getString(R.string.empty_txt));
        } else {
            Intent intent = new Intent();
            // Rebuilds the styled text from current inputs instead of reading previewText, so the
            // result has no preview label around it.
            intent.putExtra("text", buildStyledText());
            intent.putExtra("color", textColor);
            intent.putExtra("font", "DejaVuSerif.ttf");
            intent.putExtra("type", 2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showZalgoPanel(View view) {
        normalLayout.setVisibility(View.GONE);
        stylishLayout.setVisibility(View.GONE);
        zalgoLayout.setVisibility(View.VISIBLE);
    }

    private void openColorPicker(View view) {
        // The isShowing check stops a second show() on a dialog that is already open.
        if (colorPicker != null && !colorPicker.isShowing()) {
            colorPicker.show();
        }
    }

    private void openFontPicker(View view) {
        if (fontPicker != null && !fontPicker.isShowing()) {
            fontPicker.show();
        }
    }

    // Unchecked positions get an intensity of 0.
    public String buildStyledText() {
        String text = zalgoEditText.getText().toString();
        // The seek bar is offset by 2, so progress 0 gives intensity 2 and progress 5 gives 7. For
        // example, progress 3 with up and mid checked yields (5, 5, 0).
        int intensity = spacingSeekBar.getProgress() + 2;
        int upIntensity = upChecked ? intensity : 0;
        int midIntensity = midChecked ? intensity : 0;
        int downIntensity = downChecked ? intensity : 0;
        return TextStylizer.stylize(text, upIntensity, midIntensity, downIntensity);
    }

    public void updatePreview() {
        // Wraps the styled text in the preview_text format string. It is called from every zalgo
        // control: text edits, the intensity bar and each checkbox toggle.
        previewText.setText(StringResolver.getString(R.string.preview_text, buildStyledText()));
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context so views inflated by this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public void onColorSelected(int color) {
        // Stores the color for whichever submit path runs next, and previews it only on the normal
        // panel.
        textColor = color;
        viewText.setTextColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so window setup is applied before the layout is inflated.
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_text_generator);
        bindViews();
        // stylishText must be set before the stylish panel first opens, because setupStylishList
        // generates variants from it.
        stylishText = StringResolver.getString(R.string.add_text);
        String zalgoText = StringResolver.getString(R.string.add_text);
        stylishGenerator = new StylishGenerator();
        // The normal panel is the visible starting panel.
        normalLayout.setVisibility(View.VISIBLE);
        normalButton.setOnClickListener(view -> showNormalPanel(view));
        stylishButton.setOnClickListener(view -> showStylishPanel(view));
        zalgoButton.setOnClickListener(view -> showZalgoPanel(view));
        viewText.setMovementMethod(new ScrollingMovementMethod());
        normalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit overwrites viewText with the raw input, discarding any repetition
                // until the bar moves again.
                viewText.setText(s + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        repeaterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Repeats the text captured when the drag started (or the input itself if no drag
                // has started yet), not what viewText shows now, so
                // moving the bar replaces the output instead of repeating already repeated text.
                // Progress 0 and empty input leave viewText and the counter label unchanged.
                if (!normalEditText.getText().toString().isEmpty() && progress >= 1) {
                    String base = sourceText != null ? sourceText : normalEditText.getText().toString();
                    viewText.setText(repeatText(base, progress));
                    repeatValueText.setText("x " + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // An empty input only shows a toast here; sourceText keeps its earlier value, if
                // any.
                if (normalEditText.getText().toString().isEmpty()) {
                    ToastUtils.showShort(StringResolver.getString(R.string.empty_txt));
                } else {
                    sourceText = normalEditText.getText().toString();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        colorButton.setOnClickListener(view -> openColorPicker(view));
        fontButton.setOnClickListener(view -> openFontPicker(view));
        okButton.setOnClickListener(view -> submitNormal(view));
        closeButton.setOnClickListener(view -> closeActivity(view));
        // The text is set before the watcher is attached, so this initial value does not call
        // updatePreview. The preview first fills on an edit, a bar move or a checkbox toggle.
        zalgoEditText.setText(zalgoText);
        zalgoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePreview();
            }
        });
        spacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes too, not only when the user drags the bar.
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        upCheck.setOnClickListener(view -> toggleUpCheck(view));
        midCheck.setOnClickListener(view -> toggleMidCheck(view));
        downCheck.setOnClickListener(view -> toggleDownCheck(view));
        submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(view -> submitZalgo(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog so it is not left attached to the destroyed activity's window.
        if (fontPicker != null && fontPicker.isShowing()) {
            fontPicker.dismiss();
        }
        if (colorPicker != null && colorPicker.isShowing()) {
            colorPicker.dismiss();
        }
    }

    @Override
    public void onFontApplied(Typeface typeface, String name) {
        // The name is kept for submitNormal. The preview typeface is loaded again from assets
        // under "fonts/" using that name, so the name must match an asset file.
        fontName = name;
        viewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + name));
    }

    /**
     * Replaces the adapter's items with a freshly generated list; stylishAdapter must exist before
     * this runs.
     */
    public void refreshStylishList(String name) {
        ArrayList<String> stylishList = stylishGenerator.generate(name);
        stylishAdapter.setItems(stylishList);
    }
}
