/*
 * Runs a video filter editor. onCreate reads the video path and URI extras, loadVideo stores the
 * first frame's size in FrameSize, and setupFilters builds the filter strip and starts
 * PrepareVideoTask, which builds the player on the render view. Picking a filter calls
 * applyFilter, which calls c() on the current player, builds a new one with that filter, the
 * output path and the sound flag, and keeps the c_2 element found in player.d() as the recorder.
 * Tapping the record bar toggles startRecording and stopRecording. Stopping shows a 20 second
 * saving countdown whose end registers the file with the media scanner, makes a fresh output path
 * and rebuilds the player.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.c.f_2;
import b.a.a.e.a.c_2;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.yanzhenjie.mediascanner.MediaScanner;

import d.a.a.a.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.MediaUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filter.adapter.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filter.core.FilterController;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.video.FrameSize;

import pl.droidsonroids.gif.GifImageView;

public class EditMP4 extends AppCompatActivity {
   /**
    * Absolute path the next recording is written to. createOutputPath sets it, and applyFilter and
    * PrepareVideoTask pass it to the player builder. It stays null if the first directory creation
    * fails.
    */
   public String outputPath;
   /**
    * Set by PrepareVideoTask.doInBackground. applyFilter reads it to rebuild the player, so a
    * filter only builds once that task has run.
    */
   private Uri videoUri;
   ImageView doneButton;
   RecyclerView filterList;
   List<String> frameList;
   LinearLayout introLayout;
   int touchX;
   int touchY;
   private Dialog progressDialog;
   private Dialog exitDialog;
   private SurfaceFitView renderView;
   LinearLayout configLayout;
   RelativeLayout motherLayout;
   GifImageView progressGif;
   TextView loadingText;
   private int screenWidth;
   String videoPath;
   public f_2 player;
   ImageView backButton;
   ImageView soundButton;
   /**
    * Index of the filter last passed to applyFilter. The touch and seek bar handlers use it to
    * choose how values are sent to FilterController.
    */
   int filterType;
   /**
    * Twenty-six drawables, handed to FilterAdapter together with frameList. The adapter's click
    * position is used directly as the filter index.
    */
   int[] filterIcons;
   MediaScanner mediaScanner;
   private Runnable timerTask;
   private CountDownTimer saveTimer;
   /**
    * True between startRecording and stopRecording. toggleRecording uses it to decide which one
    * runs, and onDestroy uses it to call recorder.b() only while a recording is open.
    */
   private boolean recording;
   /**
    * The last c_2 instance found among player.d() in applyFilter. It stays null until a filter is
    * applied, and while it is null toggleRecording and startRecording do nothing.
    */
   private c_2 recorder;
   /**
    * Becomes true on the first applyFilter call. Until then onPause, onResume and the save
    * countdown skip the player's A() and C() calls.
    */
   private boolean playerActive;
   /**
    * Passed to the player builder as its last output flag. It is set from the audio permission
    * result and toggled by the sound button.
    */
   private boolean withSound;

   /**
    * Milliseconds of the current recording session, measured by timerTask from recordStartTime.
    */
   long sessionMillis;
   public long recordStartTime;
   public Handler handler;

   private TextView timerText;
   /**
    * Milliseconds added in front of the current session when timerTask computes totalMillis.
    */
   long accumulatedMillis;
   long totalMillis;
   private String videoUriText;
   private LinearLayout recordLayout;
   private ImageView recordButton;

   public EditMP4() {
      this.filterType = 0;
      this.filterIcons = new int[]{R.drawable.none, R.drawable.crt1, R.drawable.magnitude, R.drawable.shampain, R.drawable.spectrum, R.drawable.redbeam, R.drawable.glitchblur, R.drawable.glitch, R.drawable.glitch2, R.drawable.nightwave, R.drawable.plaza, R.drawable.sinwave, R.drawable.lines, R.drawable.vaporglitch, R.drawable.vhspause, R.drawable.hotline, R.drawable.wave, R.drawable.ripple, R.drawable.inter, R.drawable.clones, R.drawable.colorize, R.drawable.fall2, R.drawable.compression, R.drawable.slicer, R.drawable.oldmobile, R.drawable.data};
      sessionMillis = 0L;
      accumulatedMillis = 0L;
      recordStartTime = 0L;
      handler = new Handler();
      recording = false;
      playerActive = false;
      withSound = false;
      // Redraws the mm:ss counter. Each run reposts itself with no delay, so the text keeps
      // refreshing until resetTimer or onDestroy removes the callback. For example, totalMillis
      // 75500 gives 75 seconds, which becomes 1 minute and 15 seconds, shown as "01:15".
      timerTask = new Runnable() {
         @SuppressLint({"SetTextI18n", "DefaultLocale"})
         public void run() {
            EditMP4.this.sessionMillis = SystemClock.uptimeMillis() - EditMP4.this.recordStartTime;
            EditMP4.this.totalMillis = EditMP4.this.accumulatedMillis + EditMP4.this.sessionMillis;
            int sec = (int)(EditMP4.this.totalMillis / 1000L);
            int mins = sec / 60;
            sec = sec % 60;
            EditMP4.this.timerText.setText(String.format("%02d", mins) + ":" + String.format("%02d", sec));
            EditMP4.this.handler.postDelayed(this, 0L);
         }
      };

      totalMillis = 0L;
   }

   private void initViews() {
      soundButton = findViewById(R.id.sound);
      ImageButton filters = findViewById(R.id.ezfilter);
      configLayout = findViewById(R.id.EZConfig);
      backButton = findViewById(R.id.EZBack);
      doneButton = findViewById(R.id.EZDone);
      filterList = findViewById(R.id.EZrecyclerView);
      introLayout = findViewById(R.id.swipIntro);
      motherLayout = findViewById(R.id.RelativeLayoutMother);
      loadingText = findViewById(R.id.gifloading);
      renderView = findViewById(R.id.render_view);
      TextView dev = findViewById(R.id.dev);
      recordLayout = findViewById(R.id.llrecord);
      timerText = findViewById(R.id.timer);
      timerText.setVisibility(View.GONE);
      recordButton = findViewById(R.id.record);
      progressGif = findViewById(R.id.horizontalprogress);
      // A placeholder player so that the first applyFilter and doInBackground have an object to
      // call c() and a() on. PrepareVideoTask replaces it.
      player = new f_2();

   }

   protected void attachBaseContext(Context newBase) {
      // The context returned by g_2.a(newBase) is installed as the base instead of newBase itself.
      Context context = g_2.a(newBase);
      super.attachBaseContext(context);
   }

   public void onBackPressed() {
      this.showExitDialog();
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_edit_mp4);
      this.initViews();
      CoordinatorLayout editor = findViewById(R.id.coordinatorLayout);
      // The intro hint starts hidden. It is only flashed by the filter click handler when a filter
      // other than 0, 5 or 9 is picked.
      this.introLayout.setVisibility(View.GONE);
      Bundle extras = this.getIntent().getExtras();

      // Without extras loadVideo never runs, so setupFilters, the filter list and the recorder are
      // never set up, and recording stays disabled.
      if (extras != null) {
         this.videoPath = extras.getString("videoPath");
         this.videoUriText = extras.getString("videoUri");
         this.loadVideo(Uri.parse(this.videoUriText), this.videoPath);
      }

      // Before Android M, permissions are granted at install time, so sound is enabled at once.
      // From M on it stays off until request code 13 returns a grant.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (!this.hasAudioPermission()) {
            withSound = false;
            this.requestAudioPermission(13);
         } else {
            withSound = true;
            soundButton.setImageResource(R.drawable.soundup);
         }
      } else {
         withSound = true;
         soundButton.setImageResource(R.drawable.soundup);
      }

      // Runs after loadVideo has already started PrepareVideoTask. The task's doInBackground
      // therefore reads whatever outputPath and withSound hold when it executes.
      this.createOutputPath();
      this.mediaScanner = new MediaScanner(this);
      this.backButton.setOnClickListener((v) -> {
         this.showExitDialog();
      });
      // Switches the bottom area from the filter controls to the record bar. stopRecording
      // switches it back.
      this.doneButton.setOnClickListener((v) -> {
         configLayout.setVisibility(View.GONE);
         this.configLayout.setVisibility(View.GONE);
         this.recordLayout.setVisibility(View.VISIBLE);

      });
      this.recordLayout.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            EditMP4.this.toggleRecording();
         }
      });
      ImageButton closeall = findViewById(R.id.closeall);
      closeall.setOnClickListener((v) -> {
         finish();

      });

      this.soundButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (EditMP4.this.withSound) {
               EditMP4.this.withSound = false;
               EditMP4.this.soundButton.setImageResource(R.drawable.mute);
               Toast.makeText(EditMP4.this, "The final video will be saved without sound", Toast.LENGTH_SHORT).show();
            } else {
               EditMP4.this.withSound = true;
               EditMP4.this.soundButton.setImageResource(R.drawable.soundup);
               Toast.makeText(EditMP4.this, "The final video will be saved with sound", Toast.LENGTH_SHORT).show();
            }

         }
      });


   }

   protected void onDestroy() {
      super.onDestroy();
      // Timer callbacks and the save countdown are stopped first, so neither touches views or
      // fields of the destroyed activity. Cancelling saveTimer also means its onFinish scan and
      // player rebuild will not run.
      this.handler.removeCallbacks(this.timerTask);
      if (this.saveTimer != null) {
         this.saveTimer.cancel();
      }

      if (this.recording && this.recorder != null) {
         this.recorder.b();
      }

      if (this.player != null) {
         this.player.c();
      }

      if (this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      if (this.exitDialog != null && this.exitDialog.isShowing()) {
         this.exitDialog.dismiss();
      }

   }

   protected void onPause() {
      super.onPause();
      // onPause calls A() on the player's e() object and onResume calls C(). The same pair is used
      // when recording stops and when saving finishes.
      if (this.player != null && this.playerActive) {
         ((b.a.a.f.f_2) this.player.e()).A();
      }

   }
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Code 13 matches the request made in onCreate. An empty grantResults, as when the request
      // is cancelled, falls into the else branch and leaves sound off.
      if (requestCode == 13) {
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            withSound = true;
            soundButton.setImageResource(R.drawable.soundup);
            Toast.makeText(this, "The final video will be saved with sound", Toast.LENGTH_SHORT).show();
         } else {
            withSound = false;
            soundButton.setImageResource(R.drawable.mute);
            Toast.makeText(this, "The final video will be saved without sound", Toast.LENGTH_SHORT).show();
         }
      }
   }

   protected void onResume() {
      super.onResume();
      if (this.player != null && this.playerActive) {
         ((b.a.a.f.f_2) this.player.e()).C();
      }

   }

   /**
    * Asks the system scanner to index the file as video/mp4. The toast appears only once the
    * scan-completed callback fires.
    */
   private static void addToGallery(final Context context, String pathToVideo) {

      MediaScannerConnection.scanFile(context, new String[]{pathToVideo}, new String[]{"video/mp4"}, new MediaScannerConnection.MediaScannerConnectionClient() {
         public void onMediaScannerConnected() {
         }

         public void onScanCompleted(String path, Uri uri) {
            Toast.makeText(context, "Video added to gallery", Toast.LENGTH_LONG).show();
         }
      });

   }

   /**
    * Builds the non-cancelable saving dialog and a 20 second countdown. The countdown, not a
    * recorder callback, decides when the file is treated as saved and the player is rebuilt. The
    * dialog is stored in progressDialog, the same field PrepareVideoTask uses.
    */
   private void showSavingDialog() {
      this.progressDialog = new Dialog(this);
      this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
      this.progressDialog.setCancelable(false);
      this.progressDialog.setContentView(R.layout.bottomdialog);
      ImageView progressView = this.progressDialog.findViewById(R.id.progress);
      progressView.setVisibility(View.VISIBLE);
      LinearLayout buttons = this.progressDialog.findViewById(R.id.buttons);
      buttons.setVisibility(View.GONE);
      TextView text = this.progressDialog.findViewById(R.id.text);
      text.setText("Saving Video ... ( 20s remaining )");

      // Ticks every millisecond, but the text only changes each second because toSeconds
      // truncates. For example, 19999 ms remaining shows "19s remaining".
      this.saveTimer = new CountDownTimer(20000L, 1L) {
         public void onTick(long millisUntilFinished) {
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            text.setText("Saving Video ... ( " + seconds + "s remaining )");
         }

         public void onFinish() {
            EditMP4.this.progressDialog.dismiss();
            // The file is handed to the scanner in five ways, through MediaScanner,
            // MediaScannerConnection, MediaUtils, the scanner service and a broadcast. The service
            // and broadcast calls are wrapped so their failure does not stop the steps after them.
            EditMP4.this.mediaScanner.scan(EditMP4.this.outputPath);
            addToGallery(EditMP4.this.getApplicationContext(), EditMP4.this.outputPath);
            MediaUtils.refreshMedia(EditMP4.this.getApplicationContext(), EditMP4.this.outputPath);

            try {
               startMediaScanService(EditMP4.this, "external");


               notifyMediaScanner(Uri.fromFile(new File(EditMP4.this.outputPath)));
               Toast.makeText(EditMP4.this, "Media scanner started", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
               e.printStackTrace();
            }

            Toast.makeText(EditMP4.this, "Video Saved", Toast.LENGTH_LONG).show();
            // A new timestamped path is made before applyFilter, so the rebuilt player writes the
            // next recording to a new file and not over the one just saved.
            EditMP4.this.createOutputPath();
            EditMP4.this.applyFilter(EditMP4.this.filterType);
            if (EditMP4.this.player != null && EditMP4.this.playerActive) {
               ((b.a.a.f.f_2) EditMP4.this.player.e()).C();
            }

         }
      }.start();
      this.progressDialog.show();
   }

   /**
    * Marks recording and shows the progress gif even when recorder is null, but the recorder
    * calls, the timer and the button change only happen when a recorder exists. toggleRecording
    * already checks recorder before calling this.
    */
   private void startRecording() {
      recording = true;
      progressGif.setVisibility(View.VISIBLE);
      if (this.recorder != null) {
         // The size read from the first frame in readVideoSize is passed to recorder.a before
         // recorder.a() is posted to the UI thread.
         this.recorder.a((int)FrameSize.width, (int)FrameSize.height);
         this.runOnUiThread(new Runnable() {
            public void run() {
               EditMP4.this.recorder.a();
            }
         });
         timerText.setVisibility(View.VISIBLE);
         // timerTask measures from this uptime value, so each recording's counter starts from zero
         // again.
         recordStartTime = SystemClock.uptimeMillis();
         handler.postDelayed(timerTask, 0);
         recordButton.setImageResource(R.drawable.pause);
         Toast.makeText(this, "Start recording...", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Calls recorder.b(), hides the timer and record bar, restores the filter controls and starts
    * the saving countdown. It assumes recorder is non-null, which toggleRecording guarantees.
    */
   private void stopRecording() {
      recorder.b();
      recordButton.setImageResource(R.drawable.play);
      timerText.setVisibility(View.GONE);
      resetTimer();
      recording = false;
      Toast.makeText(this, "Stop recording...", Toast.LENGTH_SHORT).show();
      recordLayout.setVisibility(View.GONE);
      configLayout.setVisibility(View.VISIBLE);
      progressGif.setVisibility(View.GONE);
      showSavingDialog();
      if (player != null && playerActive) {
         ((b.a.a.f.f_2) player.e()).A();
      }
   }

   /**
    * Removing the callback stops timerTask's self-reposting loop. sessionMillis keeps its last
    * value until the next start recomputes it.
    */
   public void resetTimer()
   {
      handler.removeCallbacks(timerTask);

      timerText.setText("00:00");


   }



   /**
    * Reuses the bottomdialog layout with the progress view hidden. The "share" button becomes YES,
    * which closes the activity, and the "delete" button becomes NO. A new dialog is built on each
    * call and stored in exitDialog for onDestroy.
    */
   private void showExitDialog() {
      this.exitDialog = new Dialog(this);
      this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.exitDialog.setCancelable(false);
      this.exitDialog.setContentView(R.layout.bottomdialog);
      ImageView progressView = this.exitDialog.findViewById(R.id.progress);
      progressView.setVisibility(View.GONE);
      LinearLayout buttons = this.exitDialog.findViewById(R.id.buttons);
      buttons.setVisibility(View.VISIBLE);
      TextView text = this.exitDialog.findViewById(R.id.text);
      text.setText("Are you sure you want to exit?");
      ImageButton close = this.exitDialog.findViewById(R.id.close);
      close.setOnClickListener((v) -> {
         this.exitDialog.dismiss();
      });
      Button yesButton = this.exitDialog.findViewById(R.id.share);
      yesButton.setText("YES");
      Button noButton = this.exitDialog.findViewById(R.id.delete);
      yesButton.setOnClickListener((v) -> {
         this.exitDialog.dismiss();
         this.finish();
      });
      noButton.setText("NO");
      noButton.setOnClickListener((v) -> {
         this.exitDialog.dismiss();
      });
      this.exitDialog.show();

   }

   private boolean hasAudioPermission() {
      // Only RECORD_AUDIO is checked. Its result decides whether the saved video can include
      // sound.
      return a.f.d.a_2.a(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
   }

   private void toggleRecording() {
      if (this.recorder != null) {
         if (!this.recording) {
            this.startRecording();

         } else {
            this.stopRecording();

         }
      }

   }

   /**
    * Builds the name "VAPORGRAM" followed by the current epoch millis and ".mp4", inside
    * Movies/VAPORGRAM on public external storage. If the directory cannot be created, outputPath
    * keeps its previous value.
    */
   private void createOutputPath() {
      String timeStamp = String.valueOf(System.currentTimeMillis());
      String fileName = "VAPORGRAM" + timeStamp + ".mp4";
      File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/VAPORGRAM");
      boolean doSave = true;
      if (!mediaStorageDir.exists()) {
         doSave = mediaStorageDir.mkdirs();
      }

      if (doSave) {
         this.outputPath = (new File(mediaStorageDir, fileName)).getAbsolutePath();
      }

   }

   public void notifyMediaScanner(Uri fileUri) {
      // From KitKat on, a scan-file broadcast is sent for the one file. Older versions broadcast
      // MEDIA_MOUNTED for the whole external storage root instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         // Update Android Gallery

         Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
         mediaScanIntent.setData(fileUri);
         this.sendBroadcast(mediaScanIntent);
      } else {
         String relPath = String.valueOf(Environment.getExternalStorageDirectory());
         this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + relPath)));
      }

   }

   private void loadVideo(Uri uri, String videoUrl) {
      try {
         // Reads the frame size first, because PrepareVideoTask passes FrameSize to player.a, and
         // startRecording passes it to recorder.a.
         this.readVideoSize(uri);
         MediaMetadataRetriever retriever = new MediaMetadataRetriever();
         try {
            retriever.setDataSource(this.getApplicationContext(), uri);
            // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION. A missing or unreadable
            // duration is only printed, so the filters are still set up.
            try {
               Long videoTot = Long.parseLong(retriever.extractMetadata(9));
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } finally {
            retriever.release();
         }
         this.setupFilters(uri);
      } catch (Throwable thrown) {
         // Any failure, checked or not, propagates unchanged to onCreate.
         throw rethrowUnchecked(thrown);
      }

   }

   /**
    * Starts the media provider's scanner service through an explicit component, passing the volume
    * name under the "volume" extra. Callers must handle a failure to start it, as the save
    * countdown's try block does.
    */
   private void startMediaScanService(Context context, String volumeName) {
      Intent serviceIntent = new Intent();
      serviceIntent.setComponent(new ComponentName("com.android.providers.media", "com.android.providers.media.MediaScannerService"));

      Bundle extras = new Bundle();
      extras.putString("volume", volumeName);

      serviceIntent.putExtras(extras);

      context.startService(serviceIntent);

   }

   @android.annotation.SuppressLint("ClickableViewAccessibility")
   public void setupFilters(Uri uri) {
      DisplayMetrics metrics = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // The seek bar range is the screen width in pixels, and it starts at one third of that. For
      // example, a width of 1080 gives a max of 1080 and a progress of 360.
      this.screenWidth = metrics.widthPixels;
      SeekBar bar = this.findViewById(R.id.seekbarAdjustX);
      bar.setMax(this.screenWidth);
      bar.setProgress(this.screenWidth / 3);
      this.frameList = FilterController.getFilterNames();
      this.renderView.setRenderMode(1);
      Handler handler = new Handler();
      (new PrepareVideoTask()).execute(new Uri[]{uri});
      bar.setVisibility(View.GONE);
      // Filters 0, 5 and 9 hide the seek bar. Any other filter shows the bar and flashes the intro
      // hint for 3 seconds. The hint is only scheduled when it is hidden, so repeated taps while
      // it shows do not start more hide threads.
      FilterAdapter fa = new FilterAdapter(this, this.frameList, this.filterIcons, (view, position) -> {
         this.applyFilter(position);
         if (this.isSimpleFilter(position)) {
            bar.setVisibility(View.GONE);
            this.introLayout.setVisibility(View.GONE);
         } else {
            bar.setVisibility(View.VISIBLE);
            if (this.introLayout.getVisibility() == View.GONE) {
               this.introLayout.setVisibility(View.VISIBLE);
               this.hideAfterDelay(this.introLayout);
            }
         }

      });
      this.filterList.setAdapter(fa);
      LinearLayoutManager layoutManagers = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
      this.filterList.setLayoutManager(layoutManagers);
      this.renderView.setOnTouchListener((view, e) -> {
         this.touchX = (int)e.getX();
         this.touchY = (int)e.getY();
         // Filter 9 ignores touches. Filter 5 scales coordinates by 0.012 / 5, so a touch at x 500
         // sends 1.2. Other filters get the raw pixel position.
         if (this.filterType != 9) {
            if (this.filterType == 5) {
               FilterController.setFilterValue(this.filterType, 0.012F * ((float)this.touchX / 5.0F), 0.012F * ((float)this.touchY / 5.0F));
            } else {
               FilterController.setFilterValue(this.filterType, this.touchX, this.touchY);
            }
         }

         // Returning true consumes every touch, so the move events keep arriving while dragging.
         return true;
      });
      bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (EditMP4.this.filterType != 9) {
               // Progress of 10 or less sends nothing. Otherwise the same value goes to both
               // arguments, scaled for filter 5, so progress 250 sends 0.6.
               if (progress > 10) {
                  if (EditMP4.this.filterType == 5) {
                     FilterController.setFilterValue(EditMP4.this.filterType, 0.012F * ((float)progress / 5.0F), 0.012F * ((float)progress / 5.0F));
                  } else {
                     FilterController.setFilterValue(EditMP4.this.filterType, (float)progress, (float)progress);
                  }
               }
            }

         }

         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         public void onStopTrackingTouch(SeekBar seekBar) {
         }
      });

   }

   public void requestAudioPermission(int REQUEST_CODE) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO)) {
         Toast.makeText(this, "In order to use Vaporgram you need to give it your permissions to work,please allow permission from app settings", Toast.LENGTH_LONG).show();
      } else {
         ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
      }
   }

   /**
    * Calls c() on the current player before building a replacement, the same call onDestroy uses
    * on exit. filterType is updated before the build, so it holds the new index even if the build
    * fails and the toast is shown.
    */
   public void applyFilter(int filterIndex) {

      this.playerActive = true;
      this.player.c();

      try {
         this.filterType = filterIndex;
         b.a.a.f.e_2 builder = b.a.a.b_2.a(this.videoUri);
         builder.a(1.0F);
         builder.a(true);
         b.a.a.f.e_2 outputBuilder = builder.a_6(new FilterController().createFilter(this, filterIndex))
                 .a_7(this.outputPath, true, withSound);
         outputBuilder.a(new b.a.a.f.g.e_2.c_2() {
            public void a(b.a.a.f.g.e_2 source) {
               Log.e("VideoFilterActivity", "onPrepared");
            }
         });
         outputBuilder.a(new b.a.a.f.g.e_2.a_2() {
            public void a(b.a.a.f.g.e_2 source) {
               Log.e("VideoFilterActivity", "onCompletion");
            }
         });
         this.player = outputBuilder.c(this.renderView);
         // If several elements are c_2 instances, the last one wins. If none is found, recorder
         // keeps the one from the previous player.
         for (b.a.a.c.d_2 filter : this.player.d()) {
            if (filter instanceof c_2) {
               this.recorder = (c_2) filter;
            }
         }
      } catch (Exception e) {
         Toast.makeText(this.getApplicationContext(), "Filter Not Available For Image", Toast.LENGTH_LONG).show();
      }

   }

   /**
    * Stores the first frame's width and height in FrameSize's static fields. If the frame cannot
    * be read, for example when getFrameAtTime returns null, the exception is only printed and
    * FrameSize keeps its earlier values.
    */
   private void readVideoSize(Uri uri) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      try {
         retriever.setDataSource(this.getApplicationContext(), uri);
         Bitmap bitmap = retriever.getFrameAtTime();
         FrameSize.height = bitmap.getHeight();
         FrameSize.width = bitmap.getWidth();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            retriever.release();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Lists the filter indices that get no seek bar or intro hint. These are the same indices the
    * touch handler treats specially, 5 and 9, plus 0.
    */
   public boolean isSimpleFilter(int index) {
      List<Integer> filterList = new ArrayList<>();
      filterList.add(0);
      filterList.add(9);
      filterList.add(5);
      return filterList.contains(index);
   }

   /**
    * Sleeps on a plain thread, so the UI thread is not blocked, then hides the view on the UI
    * thread. An interrupt only shortens the wait.
    */
   private void hideAfterDelay(final LinearLayout target) {
      (new Thread() {
         public void run() {
            try {
               Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }

            EditMP4.this.runOnUiThread(() -> {
               target.setVisibility(View.GONE);
            });
         }
      }).start();
   }

   /**
    * Called from onPostExecute once the player exists, revealing the render view and filter
    * controls and hiding the loading text.
    */
   public void showRenderView() {
      this.renderView.setVisibility(View.VISIBLE);
      this.motherLayout.setVisibility(View.VISIBLE);
      this.loadingText.setVisibility(View.GONE);
      configLayout.setVisibility(View.VISIBLE);


   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast is unchecked at run time, so the original throwable passes through unchanged. The
      // RuntimeException return type only lets callers write it after throw.
      throw (T) thrown;
   }

   /**
    * An inner class, so its callbacks read and replace fields of the enclosing activity, including
    * player and progressDialog.
    */
   @SuppressLint("StaticFieldLeak")
   public class PrepareVideoTask extends AsyncTask<Uri, Void, Void> {
      public PrepareVideoTask() {
      }

      /**
       * The dialog is cancelable, unlike the saving dialog, and it is stored in progressDialog so
       * onDestroy can dismiss it.
       */
      protected void onPreExecute() {
         super.onPreExecute();
         EditMP4.this.progressDialog = new Dialog(EditMP4.this);
         EditMP4.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         EditMP4.this.progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
         EditMP4.this.progressDialog.setCancelable(true);
         EditMP4.this.progressDialog.setContentView(R.layout.bottomdialog);
         ImageView progressView = EditMP4.this.progressDialog.findViewById(R.id.progress);
         progressView.setVisibility(View.VISIBLE);
         LinearLayout buttons = EditMP4.this.progressDialog.findViewById(R.id.buttons);
         buttons.setVisibility(View.GONE);
         TextView text = EditMP4.this.progressDialog.findViewById(R.id.text);
         text.setText("Processing ...");
         EditMP4.this.renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.b_2.a_2.FIT_CENTER);
         EditMP4.this.progressDialog.show();

      }

      protected Void doInBackground(Uri... params) {
         // This is the only place videoUri is assigned, so applyFilter depends on this step having
         // run.
         EditMP4.this.videoUri = params[0];
         // a() is called on the placeholder player from initViews with the first frame's size. The
         // player is then replaced by one built with a null filter, the output path and the sound
         // flag.
         EditMP4.this.player.a((int)FrameSize.width, (int)FrameSize.height);
         EditMP4.this.player = b.a.a.b_2.a(EditMP4.this.videoUri).a_6(null).a_7(EditMP4.this.outputPath, true, EditMP4.this.withSound).c(EditMP4.this.renderView);
         return null;
      }

      /**
       * Runs on the UI thread, so it is where the dialog is closed and the render view is shown.
       */
      protected void onPostExecute(Void aVoid) {
         super.onPostExecute(aVoid);
         EditMP4.this.progressDialog.dismiss();
         EditMP4.this.showRenderView();
      }
   }



}
