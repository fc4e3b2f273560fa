package common;

import com.blankj.utilcode.util.ScreenUtils;

/** Sizes of the bottom sheets. */
public class SheetDimens {
    /** The peek height is the whole screen, so an opened sheet shows all of its grid. */
    public static int getPeekHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
