/*
 * A bottom-sheet picker that shows sticker images in a grid, one set at a time, and hands the
 * tapped sticker to a listener as a bitmap or an animated GIF. onCreateView builds the store,
 * wires the category buttons and shows a default set. Each button handler resets showingRecent,
 * may show or hide the categoryLayout row, and calls showStickers. showStickers refills the shared
 * stickers list and attaches a new adapter whose rows read that list by position. The user's own
 * sticker paths are kept under the "MYSTICKER" key of the preference store. They are listed newest
 * first and can be removed by a long press while that set is on screen.
 */
package app.solleto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import common.SheetDimens;
import strings.StringResolver;

import app.images.ImageUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;

public class StickerDialog extends BottomSheetDialogFragment {
    /**
     * Number of columns the GridLayoutManager in showStickers lays the stickers out in.
     */
    private static final int GRID_SPAN = 3;
    /**
     * Shared list of sticker sources, either URLs or file paths, that the adapter and its holders
     * index by layout position. showStickers clears and refills this same list object rather than
     * replacing it.
     */
    private List<String> stickers;
    private StickerListener listener;
    private PreferenceStore stickerStore;
    /**
     * True only while the user's saved stickers are on screen. It gates long-press removal in
     * onItemLongClick, so every other set's handler sets it back to false.
     */
    private boolean showingRecent = false;
    private View rootView;
    /**
     * Row of extra buttons (llGirly). The cute button shows it and most other handlers hide it.
     * The gif handler and the row's own buttons leave it as it is.
     */
    private LinearLayout categoryLayout;

    /**
     * Creates the list up front, so showStickers and getItemCount can use it before any set has
     * been loaded.
     */
    public StickerDialog() {
        stickers = new ArrayList<String>();
    }

    public boolean isDialogVisible() {
        return isVisible();
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the saved paths, reverses them so the last saved comes first, and keeps only paths
     * whose file still exists. For example, stored [a, b, c] with b deleted from disk gives [c,
     * a]. Both callers catch any exception and only print it.
     */
    private String[] getExistingStickerFiles() throws Exception {
        // The reverse works on this new list, so the list object returned by the store is not
        // reordered.
        final ArrayList<String> files = new ArrayList<String>(stickerStore.getStringList("MYSTICKER"));
        final ArrayList<String> list = new ArrayList<String>();
        Collections.reverse(files);
        for (int i = 0; i < files.size(); ++i) {
            final File file = new File(files.get(i));
            if (file.exists()) {
                list.add(files.get(i));
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Overwrites the whole "MYSTICKER" entry with the given list. removeSticker calls it after
     * each removal.
     */
    public void saveStickers(final ArrayList<String> list, final PreferenceStore preferenceStore) {
        preferenceStore.putStringList("MYSTICKER", list);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // The sheet is expanded from the show listener, which looks up the sheet's container once
        // the dialog is on screen.
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        bottomSheetDialog.setOnShowListener(dialogInterface -> expandBottomSheet(dialogInterface));
        return bottomSheetDialog;
    }

    /**
     * Set on each show by expandBottomSheet. It stays null if the sheet container was never found.
     */
    private BottomSheetBehavior bottomSheetBehavior = null;

    /**
     * Finds the material design_bottom_sheet container, gives it the peek height from SheetDimens
     * and opens it fully expanded. If the container is missing, nothing changes.
     */
    private void expandBottomSheet(final DialogInterface dialogInterface) {
        final FrameLayout frameLayout = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            (this.bottomSheetBehavior = BottomSheetBehavior.from(frameLayout)).setPeekHeight(SheetDimens.getPeekHeight());
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // Order matters here. rootView must be set before showStickers looks up the grid, and
        // stickerStore must exist before setupCategoryButtons reads the saved files.
        rootView = layoutInflater.inflate(R.layout.fragment_bottom_sticker_dialog, viewGroup, false);
        stickerStore = new PreferenceStore(getActivity());
        setupCategoryButtons(rootView);
        // The vaporwave set (urlSetFive) is shown first, with showingRecent still false.
        showStickers(ImageUrls.urlSetFive);
        return rootView;
    }

    /**
     * Shows the extra row along with urlSetEighteen, the same set the row's first button
     * (GirlyRecent) loads.
     */
    private void onCuteClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.VISIBLE);
        showStickers(ImageUrls.urlSetEighteen);
    }

    /**
     * Like the handlers below, this one clears showingRecent so a long press cannot remove
     * anything, hides the extra row and loads its set.
     */
    private void onChainClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.picsartUrlSet);
    }

    private void onVaporwaveClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetFive);
    }

    private void onRetrowaveClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetSix);
    }

    private void onAnimeClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetSixteen);
    }

    private void onDavidClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetEight);
    }

    private void onDevicesClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetNine);
    }

    private void onFoodClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetTen);
    }

    private void onPopupClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetFifteen);
    }

    private void onWindowsClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetFourteen);
    }

    private void onOthersClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetTwelve);
    }

    /**
     * Leaves the extra row's visibility unchanged. The button itself is hidden when the dialog's
     * tag is "FRAMES".
     */
    private void onGifClick(final View view) {
        showingRecent = false;
        showStickers(ImageUrls.gifUrlSet);
    }

    private void onTextClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetSeventeen);
    }

    private void onAnimalClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetEleven);
    }

    private void onObjectClick(final View view) {
        showingRecent = false;
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.urlSetThirteen);
    }

    /**
     * showingRecent turns true only after the saved set is shown. If reading the files throws, the
     * exception is printed and the previous grid and flag stay.
     */
    private void onMyStickersClick(final View view) {
        categoryLayout.setVisibility(View.GONE);
        try {
            final String[] existingStickerFiles = getExistingStickerFiles();
            showStickers(existingStickerFiles);
            showingRecent = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The extra row's buttons leave the row visible and only swap the set.
     */
    private void onGirlyRecentClick(final View view) {
        showingRecent = false;
        showStickers(ImageUrls.urlSetEighteen);
    }

    private void onGirlyAnimalClick(final View view) {
        showingRecent = false;
        showStickers(ImageUrls.urlSetNineteen);
    }

    private void onGirlyFoodClick(final View view) {
        showingRecent = false;
        showStickers(ImageUrls.urlSetTwenty);
    }

    private void onGirlyTextClick(final View view) {
        showingRecent = false;
        showStickers(ImageUrls.urlSetTwentyOne);
    }

    private void onGirlyCrownsClick(final View view) {
        showingRecent = false;
        showStickers(ImageUrls.urlSetTwentyTwo);
    }

    /**
     * Clears the flag after loading rather than before. Both steps run on the UI thread in one
     * call, so the order makes no difference to long presses.
     */
    private void onLeafClick(final View view) {
        categoryLayout.setVisibility(View.GONE);
        showStickers(ImageUrls.pngUrlSet);
        showingRecent = false;

    }

    /**
     * Calls the listener without a null check and does not dismiss the sheet. setListener has to
     * be called before the user can reach this button.
     */
    private void onAddStickerClick(final View view) {
        showingRecent = false;
        listener.onAddRequested(true);
    }

    /**
     * Replaces the grid contents: the shared list is refilled, then a new layout manager and a new
     * adapter are attached and the grid fades in. An empty array gives an empty grid. An adapter
     * built earlier still reads the same list object.
     */
    private void showStickers(final String[] array) {
        if (stickers.size() > 0) {
            stickers.clear();
        }
        stickers.addAll(Arrays.asList(array));
        final RecyclerView recyclerView = rootView.findViewById(R.id.rvEmoji);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), GRID_SPAN));
        final StickerAdapter stickerAdapter = new StickerAdapter();
        stickerAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(stickerAdapter);
        YoYo.with(Techniques.FadeIn).playOn(recyclerView);
    }

    /**
     * Compares paths ignoring case and removes every match, saving the list after each removal.
     * The toast appears even when no path matched, and the grid is not refreshed here because the
     * long-press path dismisses the sheet right after.
     */
    private void removeSticker(final String path) {
        final ArrayList<String> files = stickerStore.getStringList("MYSTICKER");
        final Iterator<String> iterator = files.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(path)) {
                iterator.remove();
                saveStickers(files, stickerStore);
            }
        }
        ToastUtils.showShort(StringResolver.getString(R.string.sticker_removed));
    }

    /**
     * Looks up every category button in rootView and attaches its handler. The saved-stickers
     * button stays hidden unless at least one saved file still exists on disk.
     */
    private void setupCategoryButtons(View rootView) {
        Button mystickers = rootView.findViewById(R.id.mystickers);
        mystickers.setVisibility(View.GONE);
        Button vaporwave = rootView.findViewById(R.id.vaporwave);
        Button retrowave = rootView.findViewById(R.id.retrowave);
        Button cute = rootView.findViewById(R.id.cute);
        Button david = rootView.findViewById(R.id.david);
        Button devices = rootView.findViewById(R.id.devices);
        Button food = rootView.findViewById(R.id.food);
        Button popup = rootView.findViewById(R.id.popup);
        Button windows = rootView.findViewById(R.id.windows);
        Button others = rootView.findViewById(R.id.others);
        Button object = rootView.findViewById(R.id.object);
        Button animal = rootView.findViewById(R.id.animal);
        Button txt = rootView.findViewById(R.id.txt);
        Button anime = rootView.findViewById(R.id.anime);
        Button chain = rootView.findViewById(R.id.chain);
        Button leaf = rootView.findViewById(R.id.leaf);
        Button gif = rootView.findViewById(R.id.gif);
        categoryLayout = rootView.findViewById(R.id.llGirly);
        cute.setOnClickListener(v -> onCuteClick(v));
        Button recent = rootView.findViewById(R.id.GirlyRecent);
        Button animal1 = rootView.findViewById(R.id.GirlyAnimal);
        Button food1 = rootView.findViewById(R.id.GirlyFood);
        Button text1 = rootView.findViewById(R.id.GirlyText);
        Button crowns = rootView.findViewById(R.id.GirlyCrowns);
        // The tag is the one the fragment was shown with. Only the exact tag "FRAMES" hides the
        // gif button, and a null or empty tag shows it.
        if (getTag() != null && !getTag().isEmpty() && getTag().equals("FRAMES")) {
            gif.setVisibility(View.GONE);
        } else {
            gif.setVisibility(View.VISIBLE);
        }
        gif.setOnClickListener(v -> onGifClick(v));
        recent.setOnClickListener(v -> onGirlyRecentClick(v));
        animal1.setOnClickListener(v -> onGirlyAnimalClick(v));
        food1.setOnClickListener(v -> onGirlyFoodClick(v));
        text1.setOnClickListener(v -> onGirlyTextClick(v));
        crowns.setOnClickListener(v -> onGirlyCrownsClick(v));
        leaf.setOnClickListener(v -> onLeafClick(v));
        ImageView addSticker = rootView.findViewById(R.id.addSticker);
        addSticker.setOnClickListener(v -> onAddStickerClick(v));
        chain.setOnClickListener(v -> onChainClick(v));
        vaporwave.setOnClickListener(v -> onVaporwaveClick(v));
        retrowave.setOnClickListener(v -> onRetrowaveClick(v));
        anime.setOnClickListener(v -> onAnimeClick(v));
        david.setOnClickListener(v -> onDavidClick(v));
        devices.setOnClickListener(v -> onDevicesClick(v));
        food.setOnClickListener(v -> onFoodClick(v));
        popup.setOnClickListener(v -> onPopupClick(v));
        windows.setOnClickListener(v -> onWindowsClick(v));
        others.setOnClickListener(v -> onOthersClick(v));
        txt.setOnClickListener(v -> onTextClick(v));
        animal.setOnClickListener(v -> onAnimalClick(v));
        object.setOnClickListener(v -> onObjectClick(v));
        mystickers.setOnClickListener(v -> onMyStickersClick(v));
        // The file check runs after all handlers are set. A failure only prints the exception and
        // leaves the button hidden.
        try {
            String[] existingStickerFiles = getExistingStickerFiles();
            if (existingStickerFiles.length > 0) {
                mystickers.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Implemented by the host. onAddRequested is sent with true from the add button. The other two
     * callbacks receive a tapped sticker once Glide has loaded it.
     */
    public interface StickerListener {
        void onAddRequested(boolean addRequested);

        void onBitmapSelected(Bitmap canvasBitmap, String imageUrl);

        void onGifSelected(GifDrawable gif);
    }

    /**
     * Inner class, so it reads the dialog's stickers list and listener directly. showStickers
     * creates a new instance for each set.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerDialog.StickerAdapter.StickerViewHolder> {

        @Override
        public void onBindViewHolder(final StickerViewHolder stickerViewHolder, final int position) {
            stickerViewHolder.loadThumbnail();
        }

        @Override
        public StickerViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sticker, viewGroup, false);
            // Re-runs setupCategoryButtons on the dialog's root view for each new row holder,
            // reattaching the same handlers and repeating the saved-file check.
            setupCategoryButtons(rootView);
            return new StickerViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts whatever the shared list holds now, so it follows each showStickers refill.
            return stickers.size();
        }

        /**
         * One grid cell. The constructor wires the tap and long-press handlers, which read the
         * cell's source from the shared list.
         */
        class StickerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;

            StickerViewHolder(final View view) {
                super(view);
                imageView = view.findViewById(R.id.imgSticker);
                progressBar = view.findViewById(R.id.progress);
                // Tints the loading spinner black, multiplied into the drawable.
                progressBar.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                view.setOnClickListener(view1 -> onItemClick(view1));
                view.setOnLongClickListener(view1 -> onItemLongClick(view1));
            }

            /**
             * Handles when a sticker in the adapter is clicked
             */
            private void onItemClick(View view) {
                if (listener != null && getActivity() != null) {
                    final String source = stickers.get(this.getLayoutPosition());
                    // If the fragment is detached, the sheet is closed and no load starts.
                    if (getActivity() == null || !StickerDialog.this.isAdded()) {
                        StickerDialog.this.dismiss();
                        return;
                    }
                    if (source.toLowerCase().endsWith(".gif")) {
                        // Glide is bound to the activity rather than this fragment, so the load
                        // keeps running after dismiss below.
                        Glide.with(StickerDialog.this.getActivity()).asGif().load(source).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<GifDrawable>() {
                            @Override
                            public void onResourceReady(@NonNull final GifDrawable gifDrawable, @Nullable final Transition<? super GifDrawable> transition) {
                                listener.onGifSelected(gifDrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable final Drawable drawable) {
                            }
                        });
                    } else {
                        Glide.with(StickerDialog.this.getActivity()).asBitmap().load(source).dontAnimate().into(new CustomTarget<Bitmap>(500, 500) {
                            @Override
                            public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable final Transition<? super Bitmap> transition) {
                                listener.onBitmapSelected(bitmap, source);
                            }

                            @Override
                            public void onLoadCleared(@Nullable final Drawable drawable) {
                            }
                        });
                    }
                }
                // Runs on every tap, including when no listener is set and nothing was loaded.
                dismiss();
            }

            /**
             * Removal happens only while the saved set is shown; every long press closes the
             * sheet. Returning false leaves the long press unconsumed, so the view can also
             * deliver a tap when the finger lifts.
             */
            private boolean onItemLongClick(final View view) {
                // remove sticker and save
                if (listener != null && getActivity() != null && showingRecent) {
                    final String item = stickers.get(this.getLayoutPosition());
                    removeSticker(item);
                }
                dismiss();
                return false;
            }

            /**
             * Meant to load a small thumbnail of the sticker to display
             */
            @SuppressLint("CheckResult")
            void loadThumbnail() {
                // diskCacheStrategy changes this options object in place. That is why the ignored
                // return value is allowed by the CheckResult suppression.
                RequestOptions dontAnimate = new RequestOptions();
                dontAnimate.diskCacheStrategy(DiskCacheStrategy.ALL);

                // The source is read before the attachment check, so the list lookup happens even
                // when no load follows.
                final String source = stickers.get(this.getLayoutPosition());
                if (getActivity() == null || !StickerDialog.this.isAdded()) {
                    return;
                }
                if (source.toLowerCase().endsWith(".gif")) {
                    Glide.with(getActivity()).asGif().apply(dontAnimate).diskCacheStrategy(DiskCacheStrategy.ALL).load(source).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(final GifDrawable gifDrawable, final Object model, final Target<GifDrawable> target, final DataSource dataSource, final boolean isFirstResource) {
                            // Only a successful load hides the spinner. Returning false lets Glide
                            // put the GIF into imageView itself.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<GifDrawable> target, final boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide. No error image is
                            // set, so the spinner stays visible on a failed load.
                            return false;
                        }
                    }).into(imageView);
                } else {
                    // override(250, 250) requests a small decoded size for the grid cell, separate
                    // from the 500 by 500 target used when a sticker is picked.
                    Glide.with(getActivity()).asBitmap().apply(dontAnimate).dontAnimate().override(250, 250).load(source).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Bitmap> target, final boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Bitmap bitmap, final Object model, final Target<Bitmap> target, final DataSource dataSource, final boolean isFirstResource) {
                            // Hides the spinner and returns false so Glide still sets the bitmap
                            // into imageView.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageView);
                }
            }
        }
    }
}
