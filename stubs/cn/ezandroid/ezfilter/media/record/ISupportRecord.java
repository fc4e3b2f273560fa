package cn.ezandroid.ezfilter.media.record;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves.
 * An end point that records the frames it gets.
 */
public interface ISupportRecord {
    void setRecordSize(int width, int height);

    void startRecording();

    void stopRecording();
}
