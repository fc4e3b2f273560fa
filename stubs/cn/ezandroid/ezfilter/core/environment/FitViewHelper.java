package cn.ezandroid.ezfilter.core.environment;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves.
 * How a fit view places the frame.
 */
public class FitViewHelper {
    public enum ScaleType {
        FIT_CENTER
    }
}
