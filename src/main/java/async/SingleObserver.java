/*
 * Receives a Single's result or its failure, on the observe executor.
 */
package async;

public interface SingleObserver<T> {

    void onSuccess(T value);

    void onError(Throwable error);
}
