package async;

/** Hands a Single's one result, or its error, on to the observer. */
public interface Emitter<T> {

    void onSuccess(T value);

    void onError(Throwable error);
}
