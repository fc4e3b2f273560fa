/*
 * Bottom sheet that shows a three-column grid of background images from fixed URL sets and reports
 * the pick to a ChooserListener. onCreateView inflates the layout, bindViews sets button
 * visibility from the fragment tag and wires the handlers, and an initial set is loaded. Each
 * category button calls loadStickers, which refills the shared stickerUrls list and installs a new
 * StickerAdapter. Tapping a cell downloads the full image through Glide, passes it to the listener
 * as a GifDrawable or a Bitmap, and dismisses the sheet.
 */
package app.solleto;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.images.ImageUrls;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;


public class BackgroundChooserSheet extends BottomSheetDialogFragment {

    /**
     * Receives picks and close requests; item clicks check it for null, the close icon does not.
     */
    private ChooserListener listener;
    /**
     * URLs of the set on screen, read live by the adapter for its count and by each holder through
     * its layout position.
     */
    private List<String> stickerUrls = new ArrayList<>();
    /**
     * Kept as a field so onCreateView can see whether the tag made it visible and choose the
     * starting set from that.
     */
    private Button retroButton;
    /**
     * The inflated sheet layout, used by loadStickers to find the grid and by the adapter when it
     * calls bindViews.
     */
    private View rootView;


    /**
     * Tag "FRAMES" hides the GIF button, any other non-empty tag shows it, and a null or empty tag
     * hides it.
     */
    private void bindViews(final View view) {
        final Button showRecentBtn = view.findViewById(R.id.minimal);
        final Button gifButton = view.findViewById(R.id.gif);
        if (getTag() != null && !getTag().isEmpty()) {
            if (getTag().equals("FRAMES")) {
                gifButton.setVisibility(View.GONE);
            } else {
                gifButton.setVisibility(View.VISIBLE);
            }
        } else {
            gifButton.setVisibility(View.GONE);
        }
        final Button showPopularBtn = view.findViewById(R.id.gride);
        final Button showGoldBtn = view.findViewById(R.id.gradient);
        final Button showPurpleBtn = view.findViewById(R.id.water);
        final Button showRedBtn = view.findViewById(R.id.pink);
        final Button showBlueBtn = view.findViewById(R.id.space);
        retroButton = view.findViewById(R.id.retrowave);
        // Only the tag "Retrowave" shows the retrowave button and any other non-empty tag hides
        // it; with a null or empty tag its visibility is left as inflated.
        if (getTag() != null && !getTag().isEmpty()) {
            if (getTag().equals("Retrowave")) {
                retroButton.setVisibility(View.VISIBLE);
            } else {
                retroButton.setVisibility(View.GONE);
            }
        } else {
            gifButton.setVisibility(View.GONE);
        }


        final ImageView closeBox = view.findViewById(R.id.chooser);

        // The close icon asks the listener to close instead of dismissing the sheet here.
        closeBox.setOnClickListener(this::onChooserClick);
        showRecentBtn.setOnClickListener(this::onMinimalClick);

        showGoldBtn.setOnClickListener(this::onGradientClick);
        showPopularBtn.setOnClickListener(this::onGrideClick);

        showPurpleBtn.setOnClickListener(this::onWaterClick);
        showRedBtn.setOnClickListener(this::onPinkClick);

        showBlueBtn.setOnClickListener(this::onSpaceClick);
        gifButton.setOnClickListener(this::onGifClick);
    }

    private void onChooserClick(final View view) {
        // Called without a null check, so a tap here before setListener throws
        // NullPointerException.
        listener.onCloseRequested();
    }

    /**
     * Each category handler below loads one fixed ImageUrls array into the grid; only the chosen
     * array differs between them.
     */
    private void onMinimalClick(final View view) {
        loadStickers(ImageUrls.urlSetTwentyFour);
    }

    private void onGradientClick(final View view) {
        loadStickers(ImageUrls.urlSetTwentyFive);
    }

    private void onGrideClick(final View view) {
        loadStickers(ImageUrls.urlSetTwentySix);
    }

    private void onWaterClick(final View view) {
        loadStickers(ImageUrls.mixedUrlSetC);
    }

    private void onPinkClick(final View view) {
        loadStickers(ImageUrls.jpgUrlSetB);
    }

    private void onSpaceClick(final View view) {
        loadStickers(ImageUrls.jpgUrlSetA);
    }

    private void onGifClick(final View view) {
        loadStickers(ImageUrls.gifUrlSetE);
    }

    /**
     * Replaces the list contents with urlSet in order, keeping duplicates, then sets a new
     * 3-column GridLayoutManager and a new adapter; for example 12 URLs fill 4 rows of 3. Clearing
     * an empty list would change nothing, so the size guard does not change the result.
     */
    private void loadStickers(final String[] urlSet) {
        if (stickerUrls.size() > 0) {
            stickerUrls.clear();
        }

        stickerUrls.addAll(Arrays.asList(urlSet));

        final RecyclerView stickerList = rootView.findViewById(R.id.backgournd_recyclerview);
        stickerList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        final RecyclerView.Adapter stickerAdapter = new StickerAdapter();
        stickerAdapter.notifyDataSetChanged();
        stickerList.setAdapter(stickerAdapter);
    }

    public boolean isSheetVisible() {
        // Fragment.isVisible is true only while the fragment is added, its view is attached and
        // shown.
        return isVisible();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.backgournd_chooser, container, false);
        bindViews(rootView);
        // A visible retrowave button starts the grid on jpgUrlSetD; otherwise it starts on
        // urlSetTwentyFour, the same set the first category button loads.
        if (retroButton != null && retroButton.getVisibility() == View.VISIBLE) {
            loadStickers(ImageUrls.jpgUrlSetD);
        } else {
            loadStickers(ImageUrls.urlSetTwentyFour);
        }
        return rootView;
    }


    public void setListener(final ChooserListener listener) {
        this.listener = listener;
    }

    /**
     * A new instance is made by each loadStickers call; it holds no copy of the URLs, so its count
     * and items always follow the current stickerUrls.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
        @Override
        public StickerHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_sticker, viewGroup, false);
            // Runs bindViews on the sheet root for every new holder, which resets button
            // visibility and handlers on the sheet, not on the new row.
            bindViews(rootView);
            return new StickerHolder(view);
        }

        @Override
        public void onBindViewHolder(final StickerHolder stickerHolder, final int position) {
            // bindImage takes its URL from the holder's layout position, not from the position
            // argument.
            stickerHolder.bindImage();
        }

        @Override
        public int getItemCount() {
            return stickerUrls.size();
        }

        /**
         * One grid cell: a center-cropped thumbnail and a spinner that stays visible until the
         * thumbnail is ready.
         */
        class StickerHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ProgressBar progress;

            StickerHolder(final View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imgSticker);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                progress = itemView.findViewById(R.id.progress);
                // MULTIPLY with opaque black sets each colour channel to zero while keeping the
                // drawable's alpha, so the spinner draws black.
                progress.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                itemView.setOnClickListener(this::onItemClicked);
            }

            /**
             * A URL ending in lowercase "gif" is loaded through asGif() and passed to onStickerPicked
             * with its URL. Any other URL is loaded through asBitmap() and passed to
             * onBitmapPicked.
             */
            private void onItemClicked(final View view) {
                // With no listener or no activity nothing is loaded, but the sheet is still
                // dismissed below.
                if (listener != null && getActivity() != null) {
                    // The test is a plain suffix match, so a URL such as one ending in "animgif"
                    // without a dot also takes the GIF path.
                    if (stickerUrls.get(getLayoutPosition()).endsWith("gif")) {
                        final String pickedUrl = stickerUrls.get(getLayoutPosition());
                        // Glide.with(activity) ties the request to the activity's lifecycle, so
                        // the load can finish after dismiss() removes this sheet and the target
                        // still calls the listener.
                        com.bumptech.glide.Glide.with(getActivity())
                                .asGif()
                                .load(stickerUrls.get(getLayoutPosition()))
                                .into(new CustomTarget<GifDrawable>() {
                                    @Override
                                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                                        // The URL is taken when the item is clicked, so it does
                                        // not depend on the holder position when the load finishes.
                                        listener.onStickerPicked(resource, pickedUrl);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                    } else {
                        com.bumptech.glide.Glide.with(getActivity())
                                .asBitmap()
                                .load(stickerUrls.get(getLayoutPosition()))
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        listener.onBitmapPicked(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                    }
                }
                // Runs as soon as the loads are started, so the sheet closes before the picked
                // image arrives.
                dismiss();
            }

            /**
             * The lint suppression covers ignoring the value returned by diskCacheStrategy on
             * requestOptions; the call changes requestOptions itself, which is then applied to the
             * request.
             */
            @SuppressLint("CheckResult")
            void bindImage() {

                final RequestOptions requestOptions = new RequestOptions();
                // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on
                // disk; the same strategy is also set directly on each request below.
                final DiskCacheStrategy diskCacheStatergy = DiskCacheStrategy.ALL;
                requestOptions.diskCacheStrategy(diskCacheStatergy);

                // Loading gif format
                if (getActivity() != null) {
                    // Uses the same suffix test as onItemClicked, so the thumbnail and the pick
                    // use the same decoder type for a URL.
                    if (stickerUrls.get(getLayoutPosition()).endsWith("gif")) {
                        com.bumptech.glide.Glide.with(getActivity())
                                .asGif()
                                .apply(requestOptions)
                                .load(stickerUrls.get(getLayoutPosition()))
                                .diskCacheStrategy(diskCacheStatergy)
                                .listener(new RequestListener<GifDrawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                        // Returning false leaves failure handling to Glide; the
                                        // spinner stays visible since only a successful load hides
                                        // it.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // image ready, hide progress now
                                        progress.setVisibility(View.GONE);
                                        return false;   // return false if you want Glide to handle everything else.
                                    }
                                })
                                .into(thumbnail);

                    } else {
                        // Loading bitmap format
                        com.bumptech.glide.Glide.with(getActivity())
                                .asBitmap()
                                .apply(requestOptions)
                                .load(stickerUrls.get(getLayoutPosition()))
                                .diskCacheStrategy(diskCacheStatergy)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // As in the GIF branch, a failed bitmap load leaves the
                                        // spinner showing.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // image ready, hide progress now
                                        progress.setVisibility(View.GONE);
                                        return false;   // return false if you want Glide to handle everything else.
                                    }
                                })
                                .into(thumbnail);
                    }
                }

            }
        }
    }

    /**
     * onBitmapPicked receives non-GIF picks, onStickerPicked receives GIF picks with their source
     * URL, and onCloseRequested is called by the close icon.
     */
    public interface ChooserListener {
        void onBitmapPicked(Bitmap bitmap);

        void onCloseRequested();

        void onStickerPicked(GifDrawable resource, String url);


    }
}
