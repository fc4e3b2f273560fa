package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Adapters.CreationsAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.ImageItem;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ShareUtils;

/**
 * Lists the pictures, GIFs and videos the app saved (the VAPORGRAM files of MediaStorage's
 * folders), newest first, in a two-column grid; a tap opens a dialog to share or delete one.
 */
public class MyCreationsFragment extends Fragment {

    private CreationsAdapter creationsAdapter;
    private TextView textView;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_creation, container, false);
        textView = view.findViewById(R.id.txt);
        view.findViewById(R.id.progress).setVisibility(View.GONE);

        ArrayList<ImageItem> items = new ArrayList<>();
        for (File file : savedFiles()) {
            ImageItem item = new ImageItem();
            item.setName(file.getName());
            item.setUri(Uri.fromFile(file));
            items.add(item);
        }
        creationsAdapter = new CreationsAdapter(getActivity(), items, (v, uri, position) -> showDialog(uri, position));
        RecyclerView recyclerView = view.findViewById(R.id.myCreationRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(creationsAdapter);
        showEmptyText();
        return view;
    }

    /**
     * The files named as MediaStorage names them (VAPORGRAM, a time, an extension) in its picture
     * and movie folders, newest first.
     */
    private static ArrayList<File> savedFiles() {
        ArrayList<File> files = new ArrayList<>();
        File[] folders = {new File(MediaStorage.picturesDirectory),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/VAPORGRAM")};
        for (File folder : folders) {
            File[] saved = folder.listFiles((dir, name) -> name.matches("VAPORGRAM\\d+\\..+"));
            if (saved != null) {
                files.addAll(Arrays.asList(saved));
            }
        }
        files.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        return files;
    }

    private void showEmptyText() {
        if (creationsAdapter.getItemCount() == 0) {
            textView.setText("No creation found");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void showDialog(Uri uri, int position) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.bottomdialog);
        dialog.findViewById(R.id.progress).setVisibility(View.GONE);
        dialog.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());

        String path = uri.getPath();
        Button shareButton = dialog.findViewById(R.id.share);
        shareButton.setOnClickListener(view -> {
            dialog.dismiss();
            if (path.endsWith(".mp4")) {
                ShareUtils.shareVideo(getActivity(), path);
            } else if (path.endsWith(".gif")) {
                ShareUtils.shareGif(getActivity(), path);
            } else {
                ShareUtils.shareImage(getActivity(), path);
            }
        });
        Button deleteButton = dialog.findViewById(R.id.delete);
        deleteButton.setOnClickListener(view -> {
            dialog.dismiss();
            File file = new File(path);
            if (file.delete()) {
                getActivity().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            } else if (file.exists()) {
                Toast.makeText(getActivity(), "Delete failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(), "Delete Successfully..", Toast.LENGTH_SHORT).show();
            creationsAdapter.getItems().remove(position);
            creationsAdapter.notifyItemRemoved(position);
            showEmptyText();
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
