/*
 * Tests the frames tab of the creations screen, which lists PNG frames from the app's external
 * cache folder and uploads a chosen one. The first test sees the empty message, writes two frame
 * files and one temp file, and expects only the two frames to be listed. Uploading the first frame
 * must copy its bytes into an upload folder and store a record whose link points at that copy. The
 * second test deletes the frame after it is listed, so the upload fails, and expects the progress
 * dialog to close with an error toast. Both tests poll with TestKit.waitFor because listing and
 * uploading do not finish within the click.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities.MyCreations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The frames list of MyCreations; a frame is uploaded and its link stored under "Frames". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFrameFragmentTest {

    @Test
    public void listsCacheFramesUploadsOneAndStoresItsLink() throws Exception {
        // The frames tab is exercised with storage write permission granted before the screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyCreations.class)).get();
        screen.findViewById(R.id.myframes).performClick();
        // waitFor polls until the text matches. The assert then repeats the check, so a timeout
        // fails showing the actual text.
        TestKit.waitFor(() -> "No frame found".equals(((TextView) screen.findViewById(R.id.txt)).getText().toString()));
        assertEquals("No frame found", ((TextView) screen.findViewById(R.id.txt)).getText().toString());

        // The frames folder lies under external storage at the app's cache path, built here by
        // hand.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache");
        cache.mkdirs();
        // Two names have the VAPORGRAMFRAME form and one is a temp file; the count of 2 below
        // shows that the temp file is left out.
        for (String name : new String[]{"VAPORGRAMFRAME1.png", "VAPORGRAMFRAME2.png", "VAPORGRAM_TEMP.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(cache, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Clicking the tab again reloads the list with the newly written files.
        screen.findViewById(R.id.myframes).performClick();
        TestKit.waitFor(() -> {
            RecyclerView list = screen.findViewById(R.id.myCreationRecyclerView);
            return list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView list = screen.findViewById(R.id.myCreationRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button upload = dialog.findViewById(R.id.share);
        // For a frame, the item dialog labels its share button Upload and hides the delete button.
        assertEquals("Upload", upload.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.delete).getVisibility());
        upload.performClick();
        String done = "Done !, Your frame has been successfully uploaded to the database";
        // The success toast is the sign that the upload finished; it is awaited before the stored
        // record is read.
        TestKit.waitFor(() -> done.equals(TestKit.latestToast()));
        assertEquals(done, TestKit.latestToast());

        File[] stored = new File(Environment.getExternalStorageDirectory(), "firebase-database/Frames").listFiles();
        // Exactly one record is stored under Frames. The link is cut from "file:" up to the last
        // quote in the JSON, which closes the link string.
        assertEquals(1, stored.length);
        String json = new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.UTF_8);
        String link = json.substring(json.indexOf("file:"), json.lastIndexOf('"'));
        File uploaded = new File(Uri.parse(link).getPath());
        // The link must point into a folder with that name and hold the same bytes as the first
        // frame written above.
        assertEquals("imgur", uploaded.getParentFile().getName());
        assertArrayEquals(Files.readAllBytes(new File(cache, "VAPORGRAMFRAME1.png").toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void aFailedUploadClosesTheProgressDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache");
        cache.mkdirs();
        // Only this one frame is written, but earlier tests' creations may still fill the list,
        // hence the settle and wait below.
        File frame = new File(cache, "VAPORGRAMFRAME1.png");
        try (FileOutputStream out = new FileOutputStream(frame)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyCreations.class)).get();
        screen.findViewById(R.id.myframes).performClick();
        // Files of earlier tests may fill the creations list, which has the same list id.
        Screens.settle();
        TestKit.waitFor(() -> {
            RecyclerView list = screen.findViewById(R.id.myCreationRecyclerView);
            return list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) screen.findViewById(R.id.myCreationRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The listed frame is gone by the time it is uploaded, so the upload fails.
        frame.delete();
        // The share button starts the upload; the latest dialog right after it is the progress
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // waitFor returns once the progress dialog is dismissed, and the failure toast must
        // already be showing.
        TestKit.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals("Ops !,Something went wrong", TestKit.latestToast());
    }
}
