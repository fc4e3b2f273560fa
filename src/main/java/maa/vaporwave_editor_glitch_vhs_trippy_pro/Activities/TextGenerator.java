/*
 * Lets the user build a piece of text in one of three modes and hands it back to the calling
 * activity as a result. Three tab buttons switch which of three layouts is visible: plain text
 * with a line-repeat slider, a list of stylish conversions, or zalgo text with up, middle and down
 * marks at a chosen intensity. The color and font dialogs write textColor and fontName, and every
 * mode's finishing action reads both. Each mode returns an intent with "text", "color", "font" and
 * a "type" of 0, 1 or 2, then finishes. The stylish list is only built once its tab is opened.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contextwrap.core.base.util.BaseContextWrapper;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.fonts.FontAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.textstyle.adapter.StylishAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.textstyle.adapter.StylishItemTouchCallback;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.textstyle.converter.StylishConverter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.textstyle.converter.ZalgoConverter;

import uz.shift.colorpicker.LineColorPicker;

public class TextGenerator extends AppCompatActivity {
    EditText editText;
    SeekBar repeatSeekBar;
    TextView repeatValue, resultText;
    Button colorButton, fontButton,okButton;
    /**
     * Snapshot of the plain input taken when a drag on the repeat slider starts, so every step of
     * that drag repeats the same source text.
     */
    private String repeatSource ;
    ImageButton closeButton;
    RelativeLayout normalLayout,stylishLayout,zalgoLayout;
    Button normalTextButton,stylishButton,zalgoButton;
    EditText stylishEditText;
    private EditText inputEditText;
    private ImageView upCheck,midCheck,downCheck;
    private SeekBar offsetSeekBar;
    private TextView previewText;
    Button doneButton;
    /**
     * Holds the last color reported by the picker; 0 means no change event has arrived since the
     * dialog listener was attached.
     */
    private int selectedColor = 0;
    private Dialog colorDialog,fontDialog;
    /**
     * Asset file name under "fonts/", returned as the "font" extra even if the user never opens
     * the font dialog.
     */
    private String fontName = "Windows Regular.ttf";
    RecyclerView stylishList;
    private StylishAdapter stylishAdapter;
    private StylishConverter stylishConverter;
    String stylishText = "Add Some Text";
    /**
     * Opaque black by default; only the OK button of the color dialog changes it.
     */
    private int textColor =  0xff000000;
    private String defaultText = "Add Some Text";
    /**
     * Zalgo direction flags; only the middle one starts on, so the first preview has marks through
     * the letters only.
     */
    private boolean upChecked, midChecked = true, downChecked;

    /**
     * Builds the 15-entry palette for the color picker, resolved against the given context; the
     * array order is the order the swatches appear in.
     */
    public static int[] getAccentColors(Context context) {
        return new int[]{
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.black),
                ContextCompat.getColor(context, R.color.md_red_500),
                ContextCompat.getColor(context, R.color.md_purple_500),
                ContextCompat.getColor(context, R.color.md_deep_purple_500),
                ContextCompat.getColor(context, R.color.md_blue_500),
                ContextCompat.getColor(context, R.color.md_light_blue_500),
                ContextCompat.getColor(context, R.color.md_cyan_500),
                ContextCompat.getColor(context, R.color.md_teal_500),

                ContextCompat.getColor(context, R.color.md_green_500),
                ContextCompat.getColor(context, R.color.md_yellow_500),
                ContextCompat.getColor(context, R.color.md_orange_500),
                ContextCompat.getColor(context, R.color.md_deep_orange_500),
                ContextCompat.getColor(context, R.color.md_brown_500),
                ContextCompat.getColor(context, R.color.md_blue_grey_500)
        };
    }
    private void initViews() {
         editText = findViewById(R.id.editext);
         repeatSeekBar = findViewById(R.id.seekbarRepeater);
         repeatValue = findViewById(R.id.value);
         colorButton = findViewById(R.id.color);
         fontButton = findViewById(R.id.font);
        resultText = findViewById(R.id.ViewTextView);
         okButton = findViewById(R.id.OKNormal);
         closeButton = findViewById(R.id.close);
         normalLayout = findViewById(R.id.relativeNormal);
         stylishLayout = findViewById(R.id.relativestylish);
         zalgoLayout = findViewById(R.id.relativeZalgo);
         normalTextButton = findViewById(R.id.normaltext);
         stylishButton = findViewById(R.id.stylish);
         zalgoButton = findViewById(R.id.zalgo);
         stylishEditText = findViewById(R.id.editextstylish);
         stylishList = findViewById(R.id.stylishRecyclerView);
        inputEditText = findViewById(R.id.input_edittext);
        previewText = findViewById(R.id.preview_text);
        offsetSeekBar = findViewById(R.id.seekBar);
        upCheck = findViewById(R.id.up_check);
        midCheck = findViewById(R.id.mid_check);
        downCheck = findViewById(R.id.down_check);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseContextWrapper.wrap(newBase));
    }
    public void getColorSelected() {
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);

        Button ok = colorDialog.findViewById(R.id.ok);
        Button cancel = colorDialog.findViewById(R.id.cancel);

        // The two-argument fromHtml exists from API 24; older devices fall back to the
        // single-argument form. Both underline one letter of each button label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            cancel.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ok.setText(Html.fromHtml("O<u>K</u>"));
            cancel.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        ok.setOnClickListener(view -> {
            // Skips the update if the activity is already closing.
            if (!isFinishing()) {
                // Zero is read as "nothing picked": the dialog still closes but textColor and the
                // preview color stay unchanged and a toast asks for a color.
                if (selectedColor!=0) {
                    textColor = selectedColor  ;
                    colorDialog.dismiss();
                    resultText.setTextColor(selectedColor);
                }
                else
                {
                    colorDialog.dismiss();
                    Toast.makeText(this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(view -> colorDialog.dismiss());


            LineColorPicker colorPicker = colorDialog.findViewById(R.id.picker);
            colorPicker.setColors(getAccentColors(getApplicationContext()));
            // The listener is attached after this call, so this preset never reaches selectedColor.
            colorPicker.setSelectedColor(Color.WHITE);
            colorPicker.setOnColorChangedListener(colorInt -> selectedColor = colorInt);


        colorDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text_generator);
        initViews();
        stylishConverter = new StylishConverter();
        // Starts on the plain-text tab; the initial visibility of the other two layouts comes from
        // the layout file.
        normalLayout.setVisibility(View.VISIBLE);
        normalTextButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.VISIBLE);
            stylishLayout.setVisibility(View.GONE);
            zalgoLayout.setVisibility(View.GONE);
        });
        stylishButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.GONE);
            stylishLayout.setVisibility(View.VISIBLE);
            zalgoLayout.setVisibility(View.GONE);
            // Each time the stylish tab opens, a fresh adapter is built from the current
            // stylishText and attached to the list.
            setupStylishList();
        });
        zalgoButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.GONE);
            stylishLayout.setVisibility(View.GONE);
            zalgoLayout.setVisibility(View.VISIBLE);
        });
        resultText.setMovementMethod(new ScrollingMovementMethod());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the plain input into the result view on every keystroke, replacing any
                // repeated output shown there.
                resultText.setText(charSequence+"");

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        repeatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Repeating happens only when there is input and the slider is at 1 or more; at 0
                // the last result stays. For example, source "hi" at progress 3 shows
                // "hi\nhi\nhi\n" and the label "x 3".
                if(!editText.getText().toString().isEmpty())
                {
                    if (i >=1 )
                    {
                        resultText.setText(repeatText(repeatSource, i));
                        repeatValue.setText("x "+i);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(TextGenerator.this, "Empty text !!", Toast.LENGTH_SHORT).show();
                } else {
                    // Captured here rather than in onProgressChanged, so edits made during a drag
                    // do not change what is repeated.
                    repeatSource = editText.getText().toString();

                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorButton.setOnClickListener(view -> getColorSelected());

        fontButton.setOnClickListener(view -> showFontDialog());

        okButton.setOnClickListener(view -> {
            // Returns what the result view shows, repeats included, not the raw input; type 0
            // marks plain text.
            if (resultText.getText().toString().isEmpty()) {
                Toast.makeText(this, "Empty text !!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("text", resultText.getText().toString());
                intent.putExtra("color", textColor);
                intent.putExtra("font", fontName);
                intent.putExtra("type", 0);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });


        closeButton.setOnClickListener(view -> {
            finish();
        });

        // The default text is set before the watcher is attached, so this line does not trigger
        // updatePreview.
        inputEditText.setText(defaultText);
        inputEditText.addTextChangedListener(new TextWatcher() {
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
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each of the three check views flips its flag and image, then re-renders the preview so
        // the change shows at once.
        upCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!upChecked) {
                    upCheck.setImageResource(R.drawable.checkbox_checked);
                    upChecked = true;
                } else {
                    upCheck.setImageResource(R.drawable.checkbox_unchecked);
                    upChecked = false;
                }
                updatePreview();
            }
        });
        midCheck.setOnClickListener(view -> {
            if (!midChecked) {
                midCheck.setImageResource(R.drawable.checkbox_checked);
                midChecked = true;
            } else {
                midCheck.setImageResource(R.drawable.checkbox_unchecked);
                midChecked = false;
            }
            updatePreview();
        });
        downCheck.setOnClickListener(view -> {
            if (!downChecked) {
                downCheck.setImageResource(R.drawable.checkbox_checked);
                downChecked = true;
            } else {
                downCheck.setImageResource(R.drawable.checkbox_unchecked);
                downChecked = false;
            }
            updatePreview();
        });


        // Found here rather than in initViews; it finishes the zalgo mode.
        doneButton = findViewById(R.id.button);
        doneButton.setOnClickListener(view -> {
                if (inputEditText.getText().toString().isEmpty()) {
                    Toast.makeText(TextGenerator.this, "Empty text !!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The zalgo text is generated again here rather than read from the preview,
                    // using the current input, slider and flags; type 2 marks zalgo.
                    intent.putExtra("text", getOutputText());
                    intent.putExtra("color", textColor);
                    intent.putExtra("font", fontName);
                    intent.putExtra("type", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

        });
    }
    public void updatePreview() {
        // The generated zalgo text is substituted into the preview_text format string.
        previewText.setText(getString(R.string.preview_text, getOutputText() ));
    }
    // Each checked direction (up, middle, down) gets the same intensity; unchecked ones get 0.
    public String getOutputText() {
        final String input = inputEditText.getText().toString();
        // The slider progress is shifted by 2, so progress 0 gives intensity 2 and progress 5
        // gives 7.
        final int power = offsetSeekBar.getProgress() + 2;
        return ZalgoConverter.generate(
                input,
                upChecked ? power : 0,
                midChecked ? power : 0,
                downChecked ? power : 0
        );
    }
    private void setupStylishList() {
        stylishEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke recomputes all stylish variants of the new text and then redraws
                // the list.
                stylishText = charSequence+"";
                setStylishItems(stylishText);
                // The watcher is registered before the adapter is created, so the adapter may
                // still be null here.
                if (stylishAdapter != null) {
                    stylishAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        stylishAdapter = new StylishAdapter(getApplicationContext(), R.layout.list_item_style);
        // Delegates each conversion the adapter asks for to the shared StylishConverter.
        stylishAdapter.setConverter((s, i) -> stylishConverter.convert(s,i));
        // Fills the adapter with the current stylishText before it is attached, so the list is not
        // empty on first display.
        setStylishItems(stylishText);
        stylishList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        stylishList.setHasFixedSize(true);
        stylishList.setAdapter(stylishAdapter);
        // A tap returns the converted string of that row with type 1. The check is on the edit
        // field, so an empty field blocks returning the default preview rows.
        stylishAdapter.setOnItemClickListener(stylishedText -> {
            if (stylishEditText.getText().toString().isEmpty()) {
                Toast.makeText(this, "Empty text !!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("text", stylishedText);
                intent.putExtra("color", textColor);
                intent.putExtra("font", fontName);
                intent.putExtra("type", 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Attaches the drag and swipe behavior defined by StylishItemTouchCallback to the stylish
        // list.
        final ItemTouchHelper.Callback callback = new StylishItemTouchCallback(stylishAdapter);
        new ItemTouchHelper(callback).attachToRecyclerView(stylishList);
    }
    private void showFontDialog() {
        fontDialog = new Dialog(this);
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the color dialog, this one can be dismissed with back or an outside tap, leaving
        // fontName unchanged.
        fontDialog.setCancelable(true);
        fontDialog.setContentView(R.layout.font_chooser_dialog);
        final RecyclerView mGridView = fontDialog.findViewById(R.id.listview);
        // A grid with span 1 lays the fonts out as a single column.
        mGridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        mGridView.setHasFixedSize(true);
        final FontAdapter mAdapter = new FontAdapter(getApplicationContext());
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnFontClickListener(name -> {
            fontName = name;
            // Only the plain-text preview shows the chosen typeface; the other modes receive just
            // the file name through the "font" extra.
            resultText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + name));

            fontDialog.dismiss();
        });
        fontDialog.show();
    }

    public void setStylishItems(String text) {
        // Empty text leaves the previous items in place, so clearing the field does not blank the
        // list.
        if (!text.isEmpty()) {
            ArrayList<String> out = this.stylishConverter.convertAll(text);
            stylishAdapter.setItems(out);
        }
    }

    // Repeats s n times, each copy followed by a line break.
    public static String repeatText(final String s, final int n)
    {
        // Capacity covers the text copies only, not the n added newlines, so the builder may still
        // grow once.
        final StringBuilder sb = new StringBuilder(s.length() * n);
        int i = n;
        // Post-decrement runs the body exactly n times; for n of 0 or less the result is an empty
        // string. For example, ("ab", 2) yields "ab\nab\n", trailing newline included.
        while (i-- > 0)
        {
            sb.append(s);
            sb.append("\n");
        }
        return sb.toString();
    }
}
