package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: toasts, shared intents, waits. */
public final class TestKit {
    private TestKit() {
    }

    /** Idles the main looper until the condition holds (background work such as Glide's), 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent inside a chooser (and inside a chooser utilcode made in it). */
    public static Intent sharedIntent(Intent chooser) {
        Intent inner = chooser;
        while (Intent.ACTION_CHOOSER.equals(inner.getAction())) {
            inner = inner.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return inner;
    }

    /** Text of the latest toast, also when utilcode's ToastUtils showed it in its own view. */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        TextView view = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text != null ? text : view == null ? null : view.getText().toString();
    }
}
