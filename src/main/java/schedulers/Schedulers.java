package schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Where a Single's task runs and where its result is delivered. */
public class Schedulers {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static Executor io() {
        return BACKGROUND;
    }

    public static Executor background() {
        return BACKGROUND;
    }

    public static Executor mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
