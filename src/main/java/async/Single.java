/*
 * A lazy single-result task. create stores the source, and subscribeOn and observeOn replace this
 * instance's executors and return it for chaining. Nothing runs until subscribe. Each subscribe
 * wraps the observer in an emitter that reposts every callback to the observe executor, then runs
 * the source on the subscribe executor.
 */
package async;

import java.util.concurrent.Executor;

/**
 * One result made by a task: the task runs on the subscribeOn executor, and the result or error
 * reaches the observer on the observeOn executor.
 */
public class Single<T> {

    public interface OnSubscribe<T> {
        void subscribe(Emitter<T> emitter) throws Exception;
    }

    private final OnSubscribe<T> source;
    /**
     * Both executors default to running inline, so without them subscribe runs the source and the
     * observer on the caller's thread before it returns.
     */
    private Executor subscribeOn = Runnable::run;
    private Executor observeOn = Runnable::run;

    private Single(OnSubscribe<T> source) {
        this.source = source;
    }

    public static <T> Single<T> create(OnSubscribe<T> source) {
        return new Single<>(source);
    }

    public Single<T> subscribeOn(Executor executor) {
        subscribeOn = executor;
        return this;
    }

    public Single<T> observeOn(Executor executor) {
        observeOn = executor;
        return this;
    }

    public void subscribe(SingleObserver<T> observer) {
        Emitter<T> emitter = new Emitter<T>() {
            @Override
            public void onSuccess(T value) {
                observeOn.execute(() -> observer.onSuccess(value));
            }

            @Override
            public void onError(Throwable error) {
                observeOn.execute(() -> observer.onError(error));
            }
        };
        subscribeOn.execute(() -> {
            try {
                source.subscribe(emitter);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }
}
