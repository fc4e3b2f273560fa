/*
 * Runs a full-screen editor where the user types into a pixel-style speech bubble, picks a left or
 * right bubble shape, a text color and a font, then saves the framed bubble as a PNG. Tapping the
 * make button with non-empty text captures the bubble frame into a bitmap on the UI thread and
 * hands it to SaveBubbleTask. That task shows a progress dialog, writes the file under a fixed
 * external cache folder and stores its path in the shared field bitmapBubble. On success the
 * activity returns that path to its caller with RESULT_OK and finishes; on failure it stays open.
 * The color dialog updates the shared textColor field as the picker moves, and applies it to the
 * text only when OK is pressed.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Bubble;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.a.a.a.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fonts.FontAdapter;

import uz.shift.colorpicker.LineColorPicker;

public class BubbleControl extends AppCompatActivity implements View.OnClickListener {

    /**
     * Builds the fixed palette for the color picker: fifteen color resources resolved against the
     * given context, in display order, with white first and blue grey last.
     */
    public static int[] getAccentColors(Context context) {
        return new int[]{a.f.d.a_2.a(context, R.color.white), a.f.d.a_2.a(context, R.color.black),
                a.f.d.a_2.a(context, R.color.md_red_500), a.f.d.a_2.a(context, R.color.md_purple_500),
                a.f.d.a_2.a(context, R.color.md_deep_purple_500), a.f.d.a_2.a(context, R.color.md_blue_500),
                a.f.d.a_2.a(context, R.color.md_light_blue_500), a.f.d.a_2.a(context, R.color.md_cyan_500),
                a.f.d.a_2.a(context, R.color.md_teal_500), a.f.d.a_2.a(context, R.color.md_green_500),
                a.f.d.a_2.a(context, R.color.md_yellow_500), a.f.d.a_2.a(context, R.color.md_orange_500),
                a.f.d.a_2.a(context,R.color.md_deep_orange_500), a.f.d.a_2.a(context, R.color.md_brown_500),
                a.f.d.a_2.a(context,R.color.md_blue_grey_500)
        };
    }

    private EditText edit;
    private ImageView left, right;
    /**
     * This is the frame whose drawing cache captureBitmap copies; onCreate assigns it twice, and
     * the second lookup, R.id.sticker, is the one kept.
     */
    private FrameLayout insert;
    /**
     * Created in onPreExecute and dismissed by the save task, so the task and the activity share
     * it.
     */
    private Dialog progressDialog;
    ImageButton close;
    ImageView colortext;
    Button insertbutton;
    ImageView font;
    private Dialog customFontdialog , colorpicker;
    /**
     * Absolute path of the saved PNG; doInBackground sets it before writing and resets it to null
     * when the write fails.
     */
    String bitmapBubble = null;

    /**
     * The name is fixed, so each save overwrites the previous bubble file in the cache folder.
     */
    String filename = "VAPORGRAMBUBBLE.png";
    /**
     * The last color reported by the picker; it starts as black and reaches the text only through
     * the OK button.
     */
    private int textColor = Color.BLACK;


    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Builds a new modal color dialog on each call; setCancelable(false) means only OK or Cancel
     * close it.
     */
    public void getColorSelected(){
        colorpicker = new Dialog(BubbleControl.this);
        // The transparent ColorDrawable lets the layout's own background show.
        colorpicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorpicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorpicker.setCancelable(false);
        colorpicker.setContentView(R.layout.colorpicker);
        Button ok = colorpicker.findViewById(R.id.ok);
        Button cancel = colorpicker.findViewById(R.id.cancel);
        // The two-argument Html.fromHtml exists from API 24 (N), so older versions use the
        // one-argument form; both underline the same letters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            cancel.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else{
            ok.setText(Html.fromHtml("O<u>K</u>"));
            cancel.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        ok.setOnClickListener(view -> {
            if(!BubbleControl.this.isFinishing()) {
                // A value of 0, fully transparent, closes the dialog and asks for a color instead
                // of applying it.
                if (textColor != 0) {
                    colorpicker.dismiss();
                    edit.setTextColor(textColor);
                } else {
                    colorpicker.dismiss();
                    Toast.makeText(BubbleControl.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(view -> colorpicker.dismiss());
        LineColorPicker picker = colorpicker.findViewById(R.id.picker);
        picker.setColors(getAccentColors(this.getApplicationContext()));
        picker.setSelectedColor(Color.WHITE);
        // Each change in the picker overwrites textColor, but the EditText keeps its old color
        // until OK is pressed.
        picker.setOnColorChangedListener(colorpicker -> textColor = colorpicker);
        colorpicker.show();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each selector swaps the bubble drawable behind the text, gives itself the circle
        // background and paints the other selector grey.
        switch (v.getId()) {
            case R.id.selector_left_dialog: {
                edit.setBackgroundResource(R.drawable.pixel_bubble);
                left.setBackgroundResource(R.drawable.circle);
                right.setBackgroundColor(getResources().getColor(R.color.greywindows));
                break;
            }
            case R.id.selector_right_dialog: {
                edit.setBackgroundResource(R.drawable.pixel_bubble_right);
                right.setBackgroundResource(R.drawable.circle);
                left.setBackgroundColor(getResources().getColor(R.color.greywindows));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pixel_speech_bubble);
        insert = findViewById(R.id.insert_btn);
        close = findViewById(R.id.close);
        colortext = findViewById(R.id.colortext);
        font = findViewById(R.id.font);
        insertbutton = findViewById(R.id.image_ic);
        edit = findViewById(R.id.editText);
        // This font is the default; showFontChooser may replace it later.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/manaspc.ttf");
        edit.setTypeface(face);
        insert = findViewById(R.id.sticker);
        left = findViewById(R.id.selector_left_dialog);
        right = findViewById(R.id.selector_right_dialog);
        RelativeLayout click = findViewById(R.id.layout);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: the hint becomes a space and the field is set to wrap its
                // content in both directions, so the bubble resizes with the typed text.
                edit.setHint(" ");
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = 17;
                edit.setLayoutParams(params);
            }
        });
        // Tapping anywhere in the layout focuses the text and toggles the soft keyboard; the null
        // check guards against a missing input service.
        click.setOnClickListener(v -> {
            edit.requestFocus();
            if (((InputMethodManager) BubbleControl.this.getSystemService(INPUT_METHOD_SERVICE)) != null) {
                ((InputMethodManager) BubbleControl.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(2, 1);
            }
        });
        close.setOnClickListener(view -> {
            finish();
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            insertbutton.setText(Html.fromHtml("<u>M</u>ake <u>S</u>peech <u>B</u>ubble", Html.FROM_HTML_MODE_LEGACY));
        } else{
            insertbutton.setText(Html.fromHtml("<u>M</u>ake <u>S</u>peech <u>B</u>ubble"));
        }
        // Empty text only shows a toast. Otherwise the bitmap is captured here, on the UI thread
        // where views may be read, and passed to the task. An IOException from captureBitmap is
        // printed, and no task starts.
        insertbutton.setOnClickListener(build -> {
            if (!edit.getText().toString().isEmpty()) {
                try {
                    new SaveBubbleTask(BubbleControl.this).execute(captureBitmap());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(BubbleControl.this, "Empty Text !!", Toast.LENGTH_SHORT).show();
            }
        });
        font.setOnClickListener(view -> showFontChooser(edit));
        colortext.setOnClickListener(view -> getColorSelected());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens a cancellable one-column font list. The value the adapter reports is appended to
     * "fonts/" to form the asset path, that typeface is applied to the given EditText, and the
     * dialog closes.
     */
    private void showFontChooser(EditText materialEditText) {
        this.customFontdialog = new Dialog(BubbleControl.this);
        this.customFontdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.customFontdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.customFontdialog.setCancelable(true);
        this.customFontdialog.setContentView(R.layout.font_chooser_dialog);
        RecyclerView rv = this.customFontdialog.findViewById(R.id.listview);
        rv.setLayoutManager(new GridLayoutManager(BubbleControl.this.getApplicationContext(), 1));
        rv.j();
        FontAdapter mAdapter = new FontAdapter(BubbleControl.this.getApplicationContext());
        rv.setAdapter(mAdapter);
        mAdapter.setOnFontSelectedListener(position -> {
            materialEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + position));
            customFontdialog.dismiss();
        });
        this.customFontdialog.show();
    }

    // Renders the bubble frame into a bitmap without the text cursor.
    private Bitmap captureBitmap() throws IOException {
        // The cursor is hidden only for the capture and then restored.
        edit.clearComposingText();
        edit.setCursorVisible(false);
        insert.setDrawingCacheEnabled(true);
        // The cached image is copied before the cache is turned off, because turning it off
        // releases the cached bitmap.
        Bitmap whatsapp = Bitmap.createBitmap(insert.getDrawingCache());
        insert.setDrawingCacheEnabled(false);
        edit.setCursorVisible(true);
        return whatsapp;
    }

    /**
     * An inner class, so it reads and writes the activity's filename, bitmapBubble and
     * progressDialog and can call finish; the constructor ignores its context.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveBubbleTask extends AsyncTask<Bitmap, String, String> {
        SaveBubbleTask(Context context) {

        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // Only the first bitmap passed to execute is saved.
            Bitmap bitmap = bitmaps[0];
            File dest = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");
            // The folder, with any missing parents, is created when absent; if it neither exists
            // nor can be created, nothing is written and bitmapBubble is returned unchanged.
            if (dest.exists() ? true : dest.mkdirs()) {
                String temp = filename;
                if (temp != null) {
                    File mFile = new File(dest, temp);
                    // The path is recorded before the write and cleared if the write fails, so
                    // onPostExecute skips the result.
                    bitmapBubble = mFile.getAbsolutePath();
                    try {
                        OutputStream fileOutputStream = new FileOutputStream(mFile);
                        // PNG is lossless, so the quality value 100 has no effect; a false return
                        // means the file is unusable and the path is cleared.
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                            bitmapBubble = null;
                        }
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmapBubble = null;
                    }
                    progressDialog.dismiss();
                }
            }
            // This path, or null, is delivered to onPostExecute on the UI thread.
            return bitmapBubble;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(BubbleControl.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);
            ImageView progress = progressDialog.findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);
            LinearLayout buttons = progressDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);
            TextView textView1 = progressDialog.findViewById(R.id.text);
            textView1.setText("Saving ...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String bubblePath) {
            super.onPostExecute(bubblePath);
            progressDialog.dismiss();
            // Reports a result only for a non-empty path whose file exists; otherwise the dialog
            // just closes and the user can try again.
            if (bubblePath != null && !bubblePath.isEmpty()) {
                if (new File(bubblePath).exists()) {
                    progressDialog.dismiss();
                    // This is called before the result is set and the activity finishes.
                    BubbleSaveHandler.onBubbleSaved(BubbleControl.this);
                    Intent bubbleIntent = new Intent();
                    // The caller reads the saved file's path from the "bitmapBubble" extra.
                    bubbleIntent.putExtra("bitmapBubble", bubblePath);
                    setResult(RESULT_OK, bubbleIntent);
                    finish();
                }
            }
        }
    }
}
