package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adjust;

/** One tool of the Adjust screen: its type (one of the constants below) and its label. */
public class AdjustTool {
    public static final int Brightness = 0;
    public static final int Contract = 1;
    public static final int Shadow = 2;
    public static final int Temperate = 3;
    public static final int Saturation = 4;
    public static final int Vignette = 5;
    public static final int Sharpen = 6;

    private final int type;
    private final String name;

    AdjustTool(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    String getName() {
        return name;
    }
}
