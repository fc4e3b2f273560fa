package processing;

import java.util.ArrayList;

/**
 * Stand-in for PickiT's listener (library not served), under the name the app uses. All calls come
 * on the main thread.
 */
public interface VideoProcessorListener {

    void onProcessingStarted();

    void onProgress(int progress);

    void onProcessingEnded();

    /** path of the local file; wasDriveFile, wasUnknownProvider (the item was copied), wasSuccessful, reason of a failure. */
    void onVideoReady(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason);

    /** For a multiple pick, which this resolver does not take. */
    void onPathsReady(ArrayList<String> paths, boolean wasSuccessful, String reason);
}
