package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' success listener (see Task).
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
