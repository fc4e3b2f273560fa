package cn.ezandroid.ezfilter.core;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves.
 * A filter step: a fragment shader over the input frame (inputImageTexture, textureCoordinate).
 */
public class FilterRender extends GLRender {

    public void setFragmentShader(String source) {
        fragmentShader = source;
    }
}
