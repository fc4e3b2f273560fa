/*
 * Lists frame images saved in the app's external cache folder in a two-column grid and lets the
 * user upload or delete one through a dialog. On view creation the storage permission is checked
 * with request code 1812, and the background scan either starts at once or starts from the
 * permission callback once access is granted. The scan keeps files whose names contain a marker
 * and shows them in reverse of the directory listing order, or shows "No frame found" if there are
 * none. Tapping an item records its adapter position and opens the dialog. Upload sends the file
 * to Imgur and then pushes the returned link under the "Frames" node of the Firebase database.
 * Delete removes the file, its MediaStore row and the grid item at the recorded position.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.akiniyalocts.imgur_api.ImgurClient;
import com.akiniyalocts.imgur_api.model.Image;
import com.akiniyalocts.imgur_api.model.ImgurResponse;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Model.ImageDetails;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Adapters.CreationsAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.ProgressDialogUtil;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PermissionHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.ImageItem;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class MyFrameFragment extends Fragment {

    private CreationsAdapter myCreationsAdapter;
    private RecyclerView recyclerView;
    private TextView textView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced by each scan in doInBackground and then handed to the adapter.
     */
    private ArrayList<ImageItem> photo;
    private ImageView gifImageView;
    private Dialog dialog,dialogLoading;
    /**
     * Adapter position of the last tapped item; refreshRecyclerView removes this index, so the
     * click must set it before a delete runs.
     */
    private int position;
    /**
     * Points at the "Frames" child, set in onCreateView; each upload pushes a new entry under it.
     */
    private DatabaseReference mDatabase;

    /**
     * Built once when the class loads, by shifting each letter of the literal forward 13 places
     * with shiftMessage.
     */
    private final static String URL_DATA = shiftMessage("tf://incbetnz.nccfcbg.pbz/", 13);


    /**
     * Non-static inner task so it can write the fragment's views directly; onPreExecute and
     * onPostExecute run on the UI thread and doInBackground runs on a worker.
     */
    @SuppressLint("StaticFieldLeak")
    private class GettingData extends AsyncTask<Void,Void,ArrayList<ImageItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            textView.setText("Loading ...");
            textView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<ImageItem> doInBackground(Void... params) {

            // A fresh list each run, so a rescan never appends to old results.
            photo = new ArrayList<>();

            File frameFile = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");

            // A missing folder leaves the list empty, which onPostExecute turns into the "No frame
            // found" state.
            if (frameFile.exists()){

             File[] frames = frameFile.listFiles();

                // listFiles returns null if the path is not a directory or cannot be read, so that
                // case is skipped.
                if (frames != null) {
                    for (File file : frames) {

                        ImageItem item = new ImageItem();

                        // Only names containing this marker are kept; other files in the cache
                        // folder are ignored.
                        if (file.getName().contains("VAPORGRAMFRAME")) {
                            item.setName(file.getName());
                            item.setUri(Uri.fromFile(file));
                            photo.add(item);
                        }
                    }
                }

            }


            // Reverses the listing order as returned by listFiles, which is not sorted.
            Collections.reverse(photo);
            return photo;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageItem> algorithmList) {
            super.onPostExecute(algorithmList);

            // With nothing to show, the grid is hidden and the message replaces the loading text.
            if (algorithmList.size() == 0){
                textView.setText("No frame found");
                textView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.GONE);
            }else{
                textView.setVisibility(View.GONE);
                gifImageView.setVisibility(View.GONE);
                setAdapter(algorithmList);
            }

        }
    }

    /**
     * Builds a fresh dialog for one tapped item each time; the uri comes from the adapter click
     * and drives both Upload and Delete.
     */
    private void DisplayBottomDialog(final Uri uri){

        // Guard needed because the dialog needs a live activity context.
        if (getActivity() == null || !isAdded()){
            return;
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show without the default
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.bottomdialog);
        ImageView progressView = dialog.findViewById(R.id.progress);
        // The same layout holds a progress image and a button row; here the progress image is
        // hidden and the buttons are shown.
        progressView.setVisibility(View.GONE);
        LinearLayout buttonsLayout = dialog.findViewById(R.id.buttons);
        buttonsLayout.setVisibility(View.VISIBLE);

        //cancel button
        ImageButton closeButton = dialog.findViewById(R.id.close);
        closeButton.setOnClickListener(view -> dialog.dismiss());

        //Share and delete buttons
        Button shareButton = dialog.findViewById(R.id.share);
        Button deleteButton = dialog.findViewById(R.id.delete);

        // The share button is relabelled and reused as the upload action.
        shareButton.setText("Upload");
        shareButton.setOnClickListener(view -> {
            dialog.dismiss();
            uploadFromFile(uri);
        });

        // Delete is hidden on API 29 (Android 10) and above, so direct file deletion is only
        // offered on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getActivity() != null) {
            deleteButton.setVisibility(View.GONE);

        }else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        deleteButton.setOnClickListener(view -> {
            dialog.dismiss();
            // A successful delete removes the file, then its MediaStore row, then the grid item.
            // If the file was already gone, the success toast and grid removal still run.
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                if (file.exists()) {
                    // A failed delete returns early, so the grid keeps the item.
                    if (!file.delete()) {
                        Toast.makeText(getActivity(), "Delete failed", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (getActivity() != null && isAdded()) {
                        deleteOperation(getActivity().getContentResolver(), file);
                    }
                }
                Toast.makeText(getActivity(), "Delete Successfully..", Toast.LENGTH_SHORT).show();
                refreshRecyclerView();
            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_creation, container, false);

        textView = view.findViewById(R.id.txt);

        recyclerView = view.findViewById(R.id.myCreationRecyclerView);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Frames");

        // Without an activity mLayoutManager stays null when passed to the RecyclerView.
        if (getActivity() != null) {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        gifImageView = view.findViewById(R.id.progress);

        PermissionHelper permissionHelper = new PermissionHelper(getActivity());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Request code 1812 must match the check in onRequestPermissionsResult, or the scan
            // never starts after a grant.
            if (permissionHelper.checkPermission(1812)){
                new GettingData().execute();
            }else{
                permissionHelper.requestPermission(1812);
            }

        }else{
            // Below API 23 permissions are granted at install, so the scan starts directly.
            new GettingData().execute();
        }
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog so it does not outlive the fragment.
        if (dialog != null){
            dialog.dismiss();
        }
        if (dialogLoading!=null){
            dialogLoading.dismiss();
        }
    }

    private void setAdapter(ArrayList<ImageItem> datum) {

        // The position is stored before the guards, so even an ignored tap updates the index later
        // used by refreshRecyclerView.
        myCreationsAdapter = new CreationsAdapter(getActivity(),datum,(view, uri, position) -> {
            MyFrameFragment.this.position = position;
            if (!isAdded() || getActivity() == null){
                return;
            }
           DisplayBottomDialog(uri);
        });
        recyclerView.setAdapter(myCreationsAdapter);
    }

    /**
     * Removes the MediaStore row whose DATA column matches the file. The canonical path is tried
     * first, falling back to the absolute path if canonicalising throws. If no row matched and the
     * absolute path differs from the canonical one, a second delete is tried with the absolute
     * path.
     */
    private static void deleteOperation(ContentResolver contentResolver, File file) {
        String absPath;
        try {
            absPath = file.getCanonicalPath();
        } catch (IOException e) {
            absPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int deleted = contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{String.valueOf(absPath)});
        if (deleted == 0 && !file.getAbsolutePath().equals(absPath)) {
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?",
                    new String[] { file.getAbsolutePath() });
        }
    }

    /**
     * Removes the item at the recorded position from the list returned by getItems() and animates
     * its removal. When the last item goes, the grid is swapped for the empty message.
     */
    private void refreshRecyclerView(){
        if (myCreationsAdapter != null) {
            myCreationsAdapter.getItems().remove(position);
            myCreationsAdapter.notifyItemRemoved(position);
            if (myCreationsAdapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                textView.setText("No frame found");
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shifts ASCII letters forward within their own case and wraps past 'Z' or 'z' once, leaving
     * every other character unchanged; the single wrap holds only for shifts from 0 to 26. Example
     * with shift 3: 'Y' is 89, plus 3 is 92, above 90, so subtract 26 to get 66, which is 'B'.
     */
    private static String shiftMessage(String message, int shift)  {
        String result = "";
        for (int i = 0; i < message.length(); i++)  {
            int position = message.charAt(i);
            if (position >= 65 && position <= 90) {
                position = position + shift;
                if (position > 90) {
                    position = position - 26;
                }
            } else if (position >= 97 && position <= 122) {
                position = position + shift;
                if (position > 122) {
                    position = position - 26;
                }
            }
            result = result + (char)position;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 1812 is handled, and only the first result is checked.
        if (requestCode == 1812){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                new GettingData().execute();
            }
        }
    }
    private void uploadFromFile(Uri uri) {

        if (getActivity() == null || !isAdded()){
            return;
        }

        ProgressDialogUtil.show(getActivity());
        ProgressDialogUtil.showUploading(getActivity());

        if (uri.getPath() != null) {

            ImgurClient.getInstance().uploadImage(new TypedFile("image/*",new File(uri.getPath())), "Frame",
                    "Frame created by user using Vaporgram app", new Callback<ImgurResponse<Image>>() {
                        @Override
                        public void success(ImgurResponse<Image> imgurResponse, Response response) {
                            // The progress dialog stays up here; it is dismissed only after the
                            // database write finishes in addUrlToDataBase.
                            verification(imgurResponse.data.getLink());
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            ProgressDialogUtil.dismiss();
                            if (getActivity() != null) {
                                // getActivity() is rechecked because the fragment may have
                                // detached while the upload ran.
                                Toast.makeText(getActivity(), "Ops !,Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
    private void verification(String Url) {
        addUrlToDataBase(Url, mDatabase);
    }

    /**
     * push() creates a new child with a generated unique key, so repeated uploads never overwrite
     * each other. The ImageDetails object is stored there, and both listeners dismiss the progress
     * dialog before showing a toast.
     */
    private void addUrlToDataBase(String url, DatabaseReference databaseReference) {


        ImageDetails imageDetails = new ImageDetails(url);

        Task<Void> voidTask = databaseReference.push().setValue(imageDetails);
        voidTask.addOnSuccessListener(aVoid -> {
            ProgressDialogUtil.dismiss();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Done !, Your frame has been successfully uploaded to the database", Toast.LENGTH_SHORT).show();
            }
        });
        voidTask.addOnFailureListener(e -> {
            ProgressDialogUtil.dismiss();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Ops !,Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Recompresses the image with Compressor as PNG at quality 90 and returns a file uri for the
     * compressed output.
     */
    private Uri compressBitmapProcess(Uri uri){

        Compressor.Builder builder = new Compressor.Builder(getActivity());
        builder.setQuality(90);
        builder.setCompressFormat(Bitmap.CompressFormat.PNG);

       return Uri.fromFile(builder.build().compressToFile(new File(uri.getPath())));
    }


}
