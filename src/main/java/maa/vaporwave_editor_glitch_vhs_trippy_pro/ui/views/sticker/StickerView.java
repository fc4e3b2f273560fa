/*
 * Keeps an ordered list of stickers drawn first to last over the child views, so the last one is
 * topmost. One sticker at a time is current (handlingSticker): it gets the border and the handle
 * icons, and the gestures act on it. Touches run a small state machine in mode: ACTION_DOWN picks
 * a handle (ICON) or a sticker (DRAG), and a second finger switches to ZOOM. Each move rebuilds
 * the sticker's matrix from downMatrix, saved at the start of the gesture, rather than adding up
 * per-event steps. The listener hears of each stage as the gesture reaches it.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;
import stickers.DrawableSticker;
import stickers.Sticker;
import stickers.StickerIcon;

/**
 * A FrameLayout that draws its children, then its stickers, then the handles of the current
 * sticker. A sticker is dragged with one finger and scaled and rotated with two fingers or with a
 * handle; handles run their StickerIconEvent.
 */
public class StickerView extends FrameLayout {
    /**
     * A bit flag that flip tests with &, so it can be combined with other bits.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    /**
     * The gesture modes held in mode; NONE means touches fall through to the default FrameLayout
     * handling.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ICON = 3;
    /**
     * Milliseconds between two clicks, on the uptimeMillis clock, for the second to also count as
     * a double tap.
     */
    private static final long DOUBLE_TAP_TIME = 300;

    /** Every method has an empty default, so each editor overrides only what it needs. */
    public interface OnStickerOperationListener {
        default void onStickerAdded(Sticker sticker) {}
        default void onStickerClicked(Sticker sticker) {}
        default void onStickerDeleted(Sticker sticker) {}
        default void onStickerDragFinished(Sticker sticker) {}
        default void onStickerTouchedDown(Sticker sticker) {}
        default void onStickerZoomFinished(Sticker sticker) {}
        default void onStickerFlipped(Sticker sticker) {}
        default void onStickerDoubleTapped(Sticker sticker) {}
        default void onStickerTouchedUp(Sticker sticker) {}
        default void onStickerMoved(Sticker sticker) {}
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downMatrix is the current sticker's matrix at the start of a gesture; moveMatrix is one
     * reused instance that is rebuilt from it and handed to setMatrix on every move.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * A release closer than this many pixels to the down point on both axes counts as a click
     * rather than a drag.
     */
    private final int touchSlop;
    private Sticker handlingSticker;
    private StickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    /**
     * locked stops all sticker touch handling and hides the border and handles; constrained only
     * matters while dragging; needToScale only affects later addSticker calls.
     */
    private boolean locked, constrained, showBorder = true, needToScale = true;
    private int mode = NONE;
    /**
     * midX and midY are the zoom pivot (the midpoint of the two fingers, or the sticker centre for
     * a handle); oldDistance and oldRotation are the span and angle when that gesture started.
     */
    private float downX, downY, midX, midY, oldDistance, oldRotation;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        // Used only to draw the handle icons; the translucent black lets the image show through
        // them.
        iconPaint.setColor(0x99000000);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The contains check matters because setCurrentSticker accepts any sticker, including one
        // that was never added or has since been removed.
        if (handlingSticker == null || locked || !stickers.contains(handlingSticker)) {
            return;
        }
        // Eight floats, four corner points as x,y pairs. Points 0 and 3 are opposite corners, so
        // these four lines trace the outline without the diagonals.
        float[] c = handlingSticker.getMappedCorners();
        if (showBorder) {
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        }
        // Handles are repositioned on every draw so they follow whatever matrix the sticker has
        // now.
        placeIcons();
        for (StickerIcon icon : icons) {
            icon.drawIcon(canvas, iconPaint);
        }
    }

    /** Puts each handle on its corner of the current sticker. */
    private void placeIcons() {
        float[] c = handlingSticker.getMappedCorners();
        for (StickerIcon icon : icons) {
            // The & 3 maps any position onto one of the four corners, for example position 2 to
            // c[4], c[5] and position 5 to corner 1.
            int p = icon.getPosition() & 3;
            icon.moveTo(c[p * 2], c[p * 2 + 1]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming the down over a handle or sticker keeps it from the children; any other touch
        // is left for them.
        if (!locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a zoom only while a gesture is already holding a sticker,
                // and it also turns a handle drag (ICON) into a finger zoom.
                if (mode == NONE || handlingSticker == null || event.getPointerCount() < 2) {
                    break;
                }
                oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                midX = (event.getX(0) + event.getX(1)) / 2f;
                midY = (event.getY(0) + event.getY(1)) / 2f;
                // The zoom starts from the sticker's current matrix, so any drag made before the
                // second finger landed is kept.
                downMatrix.set(handlingSticker.getMatrix());
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    return super.onTouchEvent(event);
                }
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                // Lifting either finger ends the zoom; the remaining finger does not resume
                // dragging until a new ACTION_DOWN.
                if (mode == ZOOM) {
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == NONE) {
                    return super.onTouchEvent(event);
                }
                onTouchUp(event);
                break;
            default:
                // Covers ACTION_CANCEL and any other action, abandoning the gesture.
                mode = NONE;
        }
        invalidate();
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = ICON;
            // findIcon only returns a handle while a current sticker exists, so handlingSticker is
            // not null here. The sticker centre becomes the pivot for zoomAndRotateCurrentSticker.
            float[] center = handlingSticker.getMappedCenter();
            midX = center[0];
            midY = center[1];
            oldDistance = distance(midX, midY, downX, downY);
            oldRotation = rotation(midX, midY, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
            return true;
        }
        Sticker touched = findSticker(downX, downY);
        if (touched == null) {
            mode = NONE;
            return false;
        }
        // Touching any sticker makes it current, replacing the previous one.
        handlingSticker = touched;
        mode = DRAG;
        downMatrix.set(touched.getMatrix());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouchedDown(touched);
        }
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (mode == DRAG) {
            moveMatrix.set(downMatrix);
            // The offset is measured from the down point, not from the previous event, because the
            // matrix is rebuilt from downMatrix each time.
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
            if (constrained) {
                constrainSticker(handlingSticker);
            }
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerMoved(handlingSticker);
            }
        } else if (mode == ZOOM && event.getPointerCount() > 1) {
            // For example, fingers 100 px apart at the start and 150 px now give a scale of 1.5;
            // the angle change is turned by the same amount, both about the fixed midpoint
            // recorded at the second finger's down.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            float degrees = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, midX, midY);
            moveMatrix.postRotate(degrees, midX, midY);
            handlingSticker.setMatrix(moveMatrix);
        } else if (mode == ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        Sticker sticker = handlingSticker;
        if (mode == ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == DRAG && sticker != null && onStickerOperationListener != null) {
            // A click fires onStickerClicked first and then, within DOUBLE_TAP_TIME of the
            // previous click, onStickerDoubleTapped; lastClickTime is one value for the whole
            // view, not one per sticker.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                onStickerOperationListener.onStickerClicked(sticker);
                if (now - lastClickTime < DOUBLE_TAP_TIME) {
                    onStickerOperationListener.onStickerDoubleTapped(sticker);
                }
                lastClickTime = now;
            } else {
                onStickerOperationListener.onStickerDragFinished(sticker);
            }
        }
        // Touched-up follows clicked or drag-finished, and only for DRAG gestures; handle and zoom
        // gestures do not send it.
        if (mode == DRAG && sticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouchedUp(sticker);
        }
        mode = NONE;
        currentIcon = null;
    }

    /** Scales and turns the current sticker around its centre to follow a dragged handle. */
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // Uses the pivot, distance, angle and downMatrix that onTouchDown stored in ICON mode; for
        // example, a handle 80 px from the centre pulled out to 120 px gives a scale of 1.5.
        float scale = distance(midX, midY, event.getX(), event.getY()) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midX, midY);
        moveMatrix.postRotate(rotation(midX, midY, event.getX(), event.getY()) - oldRotation, midX, midY);
        handlingSticker.setMatrix(moveMatrix);
    }

    /**
     * Lets a handle report the end of its resize through the same listener call as a finger zoom.
     */
    void notifyZoomFinished() {
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerZoomFinished(handlingSticker);
        }
    }

    /** Keeps the sticker's centre inside the view. */
    private void constrainSticker(Sticker sticker) {
        float[] center = sticker.getMappedCenter();
        // Each axis gets just the shift that brings the centre back to the edge, for example a
        // centre at x = -30 gives dx = 30 and one at width + 10 gives dx = -10.
        float dx = Math.max(0, -center[0]) - Math.max(0, center[0] - getWidth());
        float dy = Math.max(0, -center[1]) - Math.max(0, center[1] - getHeight());
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private StickerIcon findIcon(float x, float y) {
        if (handlingSticker == null || locked || !stickers.contains(handlingSticker)) {
            return null;
        }
        // Handles are placed before the hit test so they sit at the current corners even if
        // nothing has been drawn since the last change.
        placeIcons();
        for (StickerIcon icon : icons) {
            if (icon.isHit(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under the point. */
    private Sticker findSticker(float x, float y) {
        // Searching from the end matches the drawing order, so the sticker drawn on top wins where
        // two overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Adds the sticker centred (scaled to half the view when needToScale is set) and makes it the
     * current one. Before the first layout the view has no size, so the add waits for it.
     */
    public StickerView addSticker(Sticker sticker) {
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addSticker(sticker));
            return this;
        }
        Matrix matrix = new Matrix();
        // The translation centres the sticker's box; the scale about the view centre keeps it
        // centred. For example, a 1000x800 view and a 400x400 sticker give min(2.5, 2) / 2 = 1, so
        // the sticker stays 400 px.
        matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        if (needToScale && sticker.getWidth() > 0 && sticker.getHeight() > 0) {
            float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2f;
            matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    /** Adds text drawn with a stored style: font under assets/fonts/, colour, background, outline and shadow. */
    public void addStyledText(String text, Activity activity, Context context, TextStyleProperties style, FrameLayout loading) {
        // The style stores only a file name, which is looked up under fonts/ in assets.
        Paint paint = newTextPaint(activity, FontLoader.loadFont(context, "fonts/" + style.getTextFont()), style.getTextColor());
        paint.setShadowLayer(style.getTextShadowRadius(), style.getTextShadowDx(), style.getTextShadowDy(), style.getTextShadowColor());
        addRenderedText(text, paint, style.getTextBackgroundColor(), style.getTextStrokeWidth(), style.getTextStrokeColor(), true, loading);
    }

    /** Adds text in one colour and typeface. */
    public void addSolidText(Activity activity, Context context, TextSolidProperties properties, FrameLayout loading) {
        Paint paint = newTextPaint(activity, properties.getTextFont(), properties.getTextColor());
        addRenderedText(properties.getTextContent(), paint, Color.TRANSPARENT, 0f, 0, false, loading);
    }

    private static Paint newTextPaint(Activity activity, Typeface typeface, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(color);
        // A fixed 48 dp text size, converted to pixels for this screen's density.
        paint.setTextSize(48f * activity.getResources().getDisplayMetrics().density);
        return paint;
    }

    private void addRenderedText(String text, Paint paint, int background, float strokeWidth, int strokeColor, boolean styled, FrameLayout loading) {
        String[] lines = text.split("\n");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this is the full height of one line from its top to its bottom.
        float lineHeight = metrics.descent - metrics.ascent;
        // The margin on every side grows with the outline width plus a quarter of the text size,
        // giving the stroke and shadow room around the glyphs.
        float pad = strokeWidth + paint.getTextSize() / 4f;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // For example, a widest line of 300 px, two lines of 60 px and a pad of 20 give a 340x160
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width + 2 * pad), (int) Math.ceil(lineHeight * lines.length + 2 * pad), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint stroke = new Paint(paint);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(strokeWidth);
        stroke.setColor(strokeColor);
        // The shadow is drawn only by the fill paint, so the outline pass does not draw it a
        // second time.
        stroke.clearShadowLayer();
        for (int i = 0; i < lines.length; i++) {
            // Subtracting the negative ascent puts the top of the first line at pad; each
            // following line sits lineHeight lower.
            float y = pad - metrics.ascent + i * lineHeight;
            if (strokeWidth > 0) {
                canvas.drawText(lines[i], pad, y, stroke);
            }
            canvas.drawText(lines[i], pad, y, paint);
        }
        Sticker sticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap));
        // Styled text is marked as a text sticker and solid text as generated; these flags are the
        // only difference between the two kinds once added.
        sticker.setTextSticker(styled);
        sticker.setGenerated(!styled);
        addSticker(sticker);
        // The loading overlay is hidden as soon as the sticker is handed to addSticker, even when
        // that call waits for layout.
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
        }
    }

    /** direction: FLIP_HORIZONTALLY, the one flip the editors ask for. */
    public void flip(int direction) {
        if (handlingSticker == null) {
            return;
        }
        if ((direction & FLIP_HORIZONTALLY) != 0) {
            handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    /** Returns false, and tells nobody, when the sticker is not on the view. */
    public boolean remove(Sticker sticker) {
        // The listener hears nothing unless the sticker was actually in the list.
        if (!stickers.remove(sticker)) {
            return false;
        }
        // Clearing the current sticker stops the border and handles from being drawn for a removed
        // sticker.
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    /** Leaves no sticker current, so no handles or border are drawn (before a capture). */
    public void hideHandles() {
        handlingSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public void setCurrentSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * This is the live list, not a copy, so changes made through it skip invalidate and the
     * listener.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public List<StickerIcon> getIcons() {
        return icons;
    }

    /**
     * The entries are copied into the view's own list, so later changes to the list passed in have
     * no effect.
     */
    public void setIcons(List<? extends StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setNeedToScale(boolean needToScale) {
        this.needToScale = needToScale;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }
}
