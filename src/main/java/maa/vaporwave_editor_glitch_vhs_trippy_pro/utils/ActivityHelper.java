/*
 * Builds and launches store, tutorial and rating screens for an activity, and reads basic facts
 * from video files. Store links go through a small intent builder that tries the market scheme
 * first and falls back to the web URL when no app handles it. The tap-target helpers read a
 * boolean preference before showing anything and write it back, so a hint appears once per key.
 * The rate dialog writes "key_namerate" when the user rates or declines. Video probing asks
 * MediaMetadataRetriever first; getVideoInfo can also fall back to measuring the file at the given
 * path.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import common.WindowSetup;

import strings.StringResolver;

import app.size.ImageSize;
import app.size.VideoImageSize;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.TutorialActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.SequenceShowCase;

/**
 * Static helpers shared by screens: store links, one-time tutorials, the rate dialog and media
 * probing. Tutorial state is kept in PreferenceStore under caller-supplied keys.
 */
public class ActivityHelper {

    /**
     * Opens the store page for packageStr. If no app handles the market scheme, the
     * ActivityNotFoundException leads to a second try with the https store URL from the same
     * builder.
     */
    public static void openInPlayStore(Activity activity, String packageStr) {
        try {
            Intent intent = buildMarketIntent("market://details", packageStr);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent2 = buildMarketIntent("https://play.google.com/store/apps/details", packageStr);
            activity.startActivity(intent2);
        }
    }

    /**
     * Shows a three-step tour unless the key is already true. The list must hold at least
     * three entries, and only indexes 0 to 2 are used.
     */
    public static void showTutorialOnce(Activity activity, ArrayList<SequenceShowCase> showCases, String key) {
        PreferenceStore prefs = new PreferenceStore(activity);
        if (!prefs.getBoolean(key)) {
            // Each TapTarget takes its view, title and description from one showcase. The colour,
            // font and size calls in the chain are attached to the third target, while the first
            // two keep what TapTarget.forView gives them.
            new TapTargetSequence(activity)
                    .targets(TapTarget.forView(showCases.get(0).getTarget(), showCases.get(0).getTitle(), showCases.get(0).getDescription()), TapTarget.forView(showCases.get(1).getTarget(), showCases.get(1).getTitle(), showCases.get(1).getDescription()), TapTarget.forView(showCases.get(2).getTarget(), showCases.get(2).getTitle(), showCases.get(2).getDescription()).outerCircleColor(R.color.gray_windows).outerCircleAlpha(0.96f).targetCircleColor(R.color.white).titleTextSize(22).titleTextColor(R.color.black).descriptionTextSize(20).descriptionTextColor(R.color.black).textColor(R.color.black).dimColor(R.color.black).titleTypeface(FontLoader.getWindowsFont(activity.getApplicationContext())).descriptionTypeface(FontLoader.getLemonMilkFont(activity.getApplicationContext())).drawShadow(true).cancelable(true).tintTarget(false).transparentTarget(false).targetRadius(60)).listener(new TapTargetSequence.Listener() {

                @Override
                public void onSequenceFinish() {
                    // Finishing and cancelling both write true, so the tour is skipped on later
                    // calls whether or not every step was watched.
                    new PreferenceStore(activity).putBoolean(key, true);
                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                    new PreferenceStore(activity).putBoolean(key, true);
                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    // marks the following step as already shown
                    new PreferenceStore(activity).putBoolean(showCases.get(lastTarget.id() + 1).getKey(), true);
                }
            }).start();
        }
    }

    /**
     * Alias for showTapTargetOnce with the same argument order, so both names show the hint at
     * most once per key.
     */
    public static void showTapTarget(Activity activity, View view, String description, String title, String key) {
        showTapTargetOnce(activity, view, description, title, key);
    }

    /**
     * Returns the first frame's width and height plus the duration from metadata. For example, a
     * duration string "12500" with a 1280×720 frame gives VideoInfo(1280, 720, 12500). If either
     * value is missing, a null, empty or zero-length path gives null. Otherwise VideoImageSize
     * measures the file and the duration is fixed at 10000. Any throwable, checked ones included,
     * leaves unwrapped through sneakyThrow.
     */
    public static VideoInfo getVideoInfo(Context context, Uri uri, String path) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(context, uri);
            Bitmap firstFrame = mediaMetadataRetriever.getFrameAtTime();
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            if (durationText != null && firstFrame != null) {
                long durationMs = Long.parseLong(durationText);
                int height = firstFrame.getHeight();
                int width = firstFrame.getWidth();

                return new VideoInfo(width, height, durationMs);
            } else if (path == null || path.isEmpty() || com.blankj.utilcode.util.FileUtils.getLength(path) <= 0) {
                return null;
            } else {
                ImageSize imageSize = new VideoImageSize(path);
                return new VideoInfo(imageSize.getWidth(), imageSize.getHeight(), 10000);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static Intent buildMarketIntent(String storeUrl, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", new Object[]{storeUrl, packageName})));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /**
     * Starts TutorialActivity with the four strings as extras under "title", "path", "type" and
     * "description"; the receiving screen must read these same keys.
     */
    public static void startTutorial(Activity activity, String title, String path, String description, String type) {
        Intent intent = new Intent(activity, TutorialActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        intent.putExtra("description", description);
        activity.startActivity(intent);
    }

    /**
     * True only below API 21.
     */
    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns true only when the retriever reports "yes" for the has-audio key; a missing key, any
     * other value or any exception gives false.
     */
    public static boolean hasAudio(String path) {
        boolean hasAudio = false;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            String hasAudioText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            mediaMetadataRetriever.release();
            if (hasAudioText != null && hasAudioText.equals("yes")) {
                hasAudio = true;
            }
        } catch (Exception e) {
            // unreadable files count as having no audio
        }
        return hasAudio;
    }

    /**
     * Inflates the rate layout in a title-less dialog. The three labels pass through Html.fromHtml
     * so markup in the string resources is rendered, using the flags overload from API 24 and the
     * older one below that. Later only dismisses; No thanks stores "key_namerate" as true; Rate
     * opens the store and then stores the same flag.
     */
    public static void showRateDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_this_app_dialog);
        if (dialog.getWindow() != null) {
            // Only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        Button noThanksButton = dialog.findViewById(R.id.closebtn);
        Button laterButton = dialog.findViewById(R.id.laterbtn);
        Button rateButton = dialog.findViewById(R.id.ssrate);
        ((TextView) dialog.findViewById(R.id.titledialog)).setText(StringResolver.getString(R.string.rate_this_app_exe));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rateButton.setText(Html.fromHtml(StringResolver.getString(R.string.rate), Html.FROM_HTML_MODE_LEGACY));
            noThanksButton.setText(Html.fromHtml(StringResolver.getString(R.string.no_thanks), Html.FROM_HTML_MODE_LEGACY));
            laterButton.setText(Html.fromHtml(StringResolver.getString(R.string.later), Html.FROM_HTML_MODE_LEGACY));
        } else {
            rateButton.setText(Html.fromHtml(StringResolver.getString(R.string.rate)));
            noThanksButton.setText(Html.fromHtml(StringResolver.getString(R.string.no_thanks)));
            laterButton.setText(Html.fromHtml(StringResolver.getString(R.string.later)));
        }
        rateButton.setTextColor(Color.BLACK);
        rateButton.setTypeface(Typeface.create(rateButton.getTypeface(), Typeface.BOLD));
        laterButton.setOnClickListener(view -> onLaterClick(dialog, view));
        noThanksButton.setOnClickListener(view -> onNoThanksClick(dialog, view));
        rateButton.setOnClickListener(view -> onRateClick(activity, dialog, view));
        // Skips showing while the activity is finishing, since its window may already be going
        // away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same URL format and flags as buildMarketIntent; used by the Rate button.
     */
    private static Intent buildPlayStoreIntent(String storeUrl, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", new Object[]{storeUrl, packageName})));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    private static void onLaterClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onNoThanksClick(Dialog dialog, View view) {
        new PreferenceStore(dialog.getContext()).putBoolean("key_namerate", true);
        dialog.dismiss();
    }

    private static void onRateClick(Activity activity, Dialog dialog, View view) {
        try {
            // Falls back to the https store page when no app handles the market scheme; the flag
            // below is written after either attempt.
            activity.startActivity(buildPlayStoreIntent("market://details", activity.getPackageName()));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(buildPlayStoreIntent("https://play.google.com/store/apps/details", activity.getPackageName()));
        }
        new PreferenceStore(activity).putBoolean("key_namerate", true);
        dialog.dismiss();
    }

    public static void prepareWindow(Activity activity) {
        WindowSetup.prepare(activity);
    }

    /**
     * The key is written before the view is shown, so the hint counts as seen even if it is
     * dismissed or the app stops while it is up. The listener overrides only call the library
     * defaults.
     */
    public static void showTapTargetOnce(Activity activity, View view, String description, String title, String key) {
        if (!new PreferenceStore(activity).getBoolean(key)) {
            new PreferenceStore(activity).putBoolean(key, true);
            TapTargetView.showFor(activity, TapTarget.forView(view, title, description).outerCircleColor(R.color.gray_windows).outerCircleAlpha(0.96f).targetCircleColor(R.color.white).titleTextSize(22).titleTextColor(R.color.black).descriptionTextSize(20).descriptionTextColor(R.color.black).textColor(R.color.black).dimColor(R.color.black).titleTypeface(FontLoader.getWindowsFont(activity.getApplicationContext())).descriptionTypeface(FontLoader.getLemonMilkFont(activity.getApplicationContext())).drawShadow(true).cancelable(true).tintTarget(false).transparentTarget(false).targetRadius(60), new TapTargetView.Listener() {

                @Override
                public void onTargetClick(TapTargetView tapTargetView) {
                    super.onTargetClick(tapTargetView);
                }

                @Override
                public void onTargetCancel(TapTargetView tapTargetView) {
                    super.onTargetCancel(tapTargetView);
                }

                @Override
                public void onTargetDismissed(TapTargetView tapTargetView, boolean userInitiated) {
                    super.onTargetDismissed(tapTargetView, userInitiated);
                }
            });
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T is never checked at run time and the throwable is
        // thrown as is. The RuntimeException return type lets callers write "throw sneakyThrow(t)"
        // so the compiler treats that path as ending.
        throw (T) thrown;
    }

    /**
     * Holder for width and height in pixels and the duration as getVideoInfo reports it. It has no
     * setters, so values are fixed at construction.
     */
    public static class VideoInfo {

        private int width;

        private int height;

        private long duration;

        public VideoInfo(int width, int height, long duration) {
            this.width = width;
            this.height = height;
            this.duration = duration;
        }

        public long getDuration() {

            return this.duration;
        }

        public int getHeight() {

            return this.height;
        }

        public int getWidth() {

            return this.width;
        }
    }
}
