/*
 * Holds a GIF's duration, frame count and per-frame delays. The constructor and setDelay store the
 * given list itself, not a copy, so later changes to that list show here. Nothing ties the list
 * size to frameCount or the delays to duration.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

import java.util.ArrayList;

public class GIFModel {
    private int duration, frameCount;
    private ArrayList<Integer> delay;

    public GIFModel(int duration, int frameCount, ArrayList<Integer> delay) {
        this.duration = duration;
        this.frameCount = frameCount;
        this.delay = delay;
    }

    public ArrayList<Integer> getDelay() {
        return delay;
    }

    public int getDuration() {
        return duration;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setDelay(ArrayList<Integer> delay) {
        this.delay = delay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public GIFModel() {
    }
}
