package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.UriUtils;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class ShareUtils {

    public static void shareGif(Activity activity, String gifPath) {
        activity.startActivity(Intent.createChooser(
                IntentUtils.getShareTextImageIntent(StringResolver.getString(R.string.made_by_vaporgram), gifPath),
                StringResolver.getString(R.string.Share_GIF_using)));
    }

    public static void shareVideo(Activity activity, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, StringResolver.getString(R.string.made_by_vaporgram));
        // The path is turned into a File and then a Uri by the utility library before being
        // attached as the stream.
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(FileUtils.getFileByPath(filePath)));
        intent.setType("video/*");
        activity.startActivity(Intent.createChooser(addNewTaskFlag(intent, true), StringResolver.getString(R.string.Share_Video_using)));
    }

    public static void shareImage(Activity activity, String imagePath) {
        activity.startActivity(Intent.createChooser(
                IntentUtils.getShareTextImageIntent(StringResolver.getString(R.string.made_by_vaporgram), imagePath),
                StringResolver.getString(R.string.Share_Image_using)));
    }

    /**
     * When newTask is false the intent comes back unchanged.
     */
    private static Intent addNewTaskFlag(Intent intent, boolean newTask) {
        return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }
}
