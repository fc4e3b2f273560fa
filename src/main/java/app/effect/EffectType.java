/*
 * Catalogues the image effects as enum constants. Each constant bundles a string resource for its
 * label, an EffectGroup, a drawable resource, a raw resource and two boolean flags. The
 * constructor stores the label, drawable and raw ids and the first flag, and the four getters
 * return them. Other code can therefore get an effect's resources from its constant alone.
 */
package app.effect;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * Declaration order sets ordinal() and the order of values(), starting with EFFECT_TYPE_NONE at
 * ordinal 0. Inserting a constant in the middle shifts the ordinals of every constant after it,
 * which matters to any code that stores or compares ordinals.
 */
public enum EffectType {
    /**
     * This is the sole member of EFFECT_GROUP_NONE and has its own none drawable and raw
     * resources, so even the empty choice resolves to real resource ids.
     */
    EFFECT_TYPE_NONE                                     (R.string.NONE               ,EffectGroup.EFFECT_GROUP_NONE       ,R.drawable.none                   , R.raw.none                    ,false,false),
    EFFECT_TYPE_PINKEDGE                                 (R.string.PINK_EDGE          ,EffectGroup.EFFECT_GROUP_EDGE       ,R.drawable.effect_pinkedge        , R.raw.pink_edge               ,false,false),
    /**
     * Its raw resource is R.raw.nrj rather than a name built from the constant, so find the
     * resource file by this id, not by the constant name.
     */
    EFFECT_TYPE_NGMIR                                    (R.string.NGMIR              ,EffectGroup.EFFECT_GROUP_EDGE       ,R.drawable.effect_ngmir           , R.raw.nrj                     ,false,false),
    EFFECT_TYPE_GLITCHE                                  (R.string.GLITCHE            ,EffectGroup.EFFECT_GROUP_OTHERS     ,R.drawable.effect_glitche         , R.raw.glitche                 ,false,false),
    EFFECT_TYPE_RGBNSCAN                                 (R.string.RGB_SCAN           ,EffectGroup.EFFECT_GROUP_SCANLINES  ,R.drawable.effect_rgbscan         , R.raw.rgbscan                 ,false,false),
    /**
     * The rows from here down to EFFECT_TYPE_RGBCOS all use EFFECT_GROUP_COLORSHIFT, and their
     * resource names often differ from the constant names.
     */
    EFFECT_TYPE_RGBSINE                                  (R.string.RGB_SIN            ,EffectGroup.EFFECT_GROUP_COLORSHIFT ,R.drawable.rgbwave                , R.raw.rgbsin                  ,false,false),
    /**
     * In this row and the next two, the resource names do not match the constant. Red-cyan uses
     * drawable gb with raw redshift, blue-yellow uses rg with blueshift, and green-pink uses rb
     * with greenshift, so keep each drawable and raw pair together when editing.
     */
    EFFECT_TYPE_REDCYAN                                  (R.string.RED_CYAN           ,EffectGroup.EFFECT_GROUP_COLORSHIFT ,R.drawable.gb                     , R.raw.redshift                ,false,false),
    EFFECT_TYPE_BLUEYELLOW                               (R.string.BLUE_YELLOW        ,EffectGroup.EFFECT_GROUP_COLORSHIFT ,R.drawable.rg                     , R.raw.blueshift               ,false,false),
    EFFECT_TYPE_GREENPINK                                (R.string.GREEN_PINK         ,EffectGroup.EFFECT_GROUP_COLORSHIFT ,R.drawable.rb                     , R.raw.greenshift              ,false,false),
    EFFECT_TYPE_RGB1                                     (R.string.RGB_1              ,EffectGroup.EFFECT_GROUP_COLORSHIFT ,R.drawable.effect_rgb1            , R.raw.rgb1                    ,false,false),
    EFFECT_TYPE_RGB2                                     (R.string.RGB_2              ,EffectGroup.EFFECT_GROUP_COLORSHIFT ,R.drawable.effect_rgb2            , R.raw.rgb2                    ,false,false),
    EFFECT_TYPE_RGBCOS                                   (R.string.RGB_COS            ,EffectGroup.EFFECT_GROUP_COLORSHIFT ,R.drawable.effect_rgbcos          , R.raw.rgbcos                  ,false,false),
    EFFECT_TYPE_SQUARES                                  (R.string.SQUARES            ,EffectGroup.EFFECT_GROUP_LOOP       ,R.drawable.effect_squares         , R.raw.squares                 ,false,false),
    EFFECT_TYPE_HUE                                      (R.string.HUE                ,EffectGroup.EFFECT_GROUP_COLORCHANGE,R.drawable.effect_hue             , R.raw.hue                     ,false,false),
    /**
     * Labelled with R.string.GAMEBOY and filed under EFFECT_GROUP_MOSAIC, not
     * EFFECT_GROUP_PIXELATE, so EFFECT_TYPE_PIXELATE is the only constant in the pixelate group.
     */
    EFFECT_TYPE_PIXELATE2                                (R.string.GAMEBOY            ,EffectGroup.EFFECT_GROUP_MOSAIC    ,R.drawable.effect_pixelate2        , R.raw.pixelate2               ,false,false),
    EFFECT_TYPE_HALFTONE_LINES_DOTS                      (R.string.LINES_DOTS         ,EffectGroup.EFFECT_GROUP_HALFTONE   ,R.drawable.effect_halftonelinesndots, R.raw.halftone_lines_dots      ,false,false),
    EFFECT_TYPE_MOSAIC                                   (R.string.MOSAIC             ,EffectGroup.EFFECT_GROUP_MOSAIC     ,R.drawable.effect_mosaic          , R.raw.mosaic                  ,false,false),
    /**
     * R.drawable.hue is a separate resource from the R.drawable.effect_hue used by
     * EFFECT_TYPE_HUE, so changing one image does not change the other.
     */
    EFFECT_TYPE_RGBSWAP                                  (R.string.RGB_SWAP           ,EffectGroup.EFFECT_GROUP_COLORCHANGE,R.drawable.hue                    , R.raw.rgbswap                 ,false,false),
    EFFECT_TYPE_RAINBOW                                  (R.string.RAINBOW            ,EffectGroup.EFFECT_GROUP_COLORCHANGE,R.drawable.effect_rainbow         , R.raw.rainbow                 ,false,false),
    EFFECT_TYPE_COLORIZE                                 (R.string.COLORIZE           ,EffectGroup.EFFECT_GROUP_COLORCHANGE,R.drawable.effect_colorize        , R.raw.colorize                ,false,false),
    EFFECT_TYPE_GLITCHY                                  (R.string.GLITCHY            ,EffectGroup.EFFECT_GROUP_NOISE      ,R.drawable.effect_glitchy         , R.raw.glitchy                 ,false,false),
    EFFECT_TYPE_GLITCHU                                  (R.string.GLITCHU            ,EffectGroup.EFFECT_GROUP_NOISE      ,R.drawable.effect_glitchu         , R.raw.glitchu                 ,false,false),
    /**
     * Uses R.drawable.colorize, which is distinct from the R.drawable.effect_colorize on
     * EFFECT_TYPE_COLORIZE, and sits in EFFECT_GROUP_SCANLINES alongside EFFECT_TYPE_RGBNSCAN.
     */
    EFFECT_TYPE_GLITCHI                                  (R.string.GLITCHI            ,EffectGroup.EFFECT_GROUP_SCANLINES  ,R.drawable.colorize               , R.raw.glitchi                 ,false,false),
    EFFECT_TYPE_GLITCHO                                  (R.string.GLITCHO            ,EffectGroup.EFFECT_GROUP_SLICES     ,R.drawable.effect_glitcho         , R.raw.glitcho                 ,false,false),
    EFFECT_TYPE_DOTSCREEN                                (R.string.DOT_SCREEN         ,EffectGroup.EFFECT_GROUP_DOTS       ,R.drawable.effect_dotscreen       , R.raw.dot_screen              ,false,false),
    EFFECT_TYPE_DOTS                                     (R.string.DOTS               ,EffectGroup.EFFECT_GROUP_DOTS       ,R.drawable.effect_dots           , R.raw.dots                    ,false,false),
    EFFECT_TYPE_ACIDWOBBLE                               (R.string.ACID_WOBBLE        ,EffectGroup.EFFECT_GROUP_WOBBLE     ,R.drawable.effect_acidwobble      , R.raw.acidwobble              ,false,false),
    EFFECT_TYPE_MELTING                                  (R.string.MELTING            ,EffectGroup.EFFECT_GROUP_MELT       ,R.drawable.effect_melting         , R.raw.melting                 ,false,false),
    /**
     * Its drawable is R.drawable.fall and its raw resource is R.raw.melt_down, and it shares
     * EFFECT_GROUP_MELT with EFFECT_TYPE_MELTING.
     */
    EFFECT_TYPE_MELTDOWN                                 (R.string.MELT_DOWN          ,EffectGroup.EFFECT_GROUP_MELT       ,R.drawable.fall                   , R.raw.melt_down                 ,false,false),
    /**
     * The mirror and quad rows join EFFECT_TYPE_SQUARES in EFFECT_GROUP_LOOP.
     */
    EFFECT_TYPE_HMIRROR                                  (R.string.H_MIRROR           ,EffectGroup.EFFECT_GROUP_LOOP       ,R.drawable.effect_hmirror         , R.raw.horizontalmirror        ,false,false),
    EFFECT_TYPE_VMIRROR                                  (R.string.V_MIRROR           ,EffectGroup.EFFECT_GROUP_LOOP       ,R.drawable.effect_vmirror         , R.raw.verticalmirror          ,false,false),
    EFFECT_TYPE_QUAD                                     (R.string.QUAD               ,EffectGroup.EFFECT_GROUP_LOOP       ,R.drawable.effect_quad            , R.raw.quad                    ,false,false),
    EFFECT_TYPE_QUADFLIP                                 (R.string.QUAD_FLIP          ,EffectGroup.EFFECT_GROUP_LOOP       ,R.drawable.effect_quadflip        , R.raw.quadflip                ,false,false),
    EFFECT_TYPE_ASCII                                    (R.string.ASCII              ,EffectGroup.EFFECT_GROUP_MOSAIC     ,R.drawable.effect_ascii           , R.raw.ascii                   ,false,false),
    EFFECT_TYPE_ASCII2                                   (R.string.ASCII_2            ,EffectGroup.EFFECT_GROUP_MOSAIC     ,R.drawable.effect_ascii2          , R.raw.ascii2                  ,false,false),
    /**
     * EFFECT_TYPE_ASCII3 carries the SKULL_ASCII label and the effect_asciiskull and ascii_skull
     * resources, so its number does not match its label.
     */
    EFFECT_TYPE_ASCII3                                   (R.string.SKULL_ASCII        ,EffectGroup.EFFECT_GROUP_MOSAIC     ,R.drawable.effect_asciiskull      , R.raw.ascii_skull             ,false,false),
    EFFECT_TYPE_PIXELATE                                 (R.string.PIXELATE           ,EffectGroup.EFFECT_GROUP_PIXELATE   ,R.drawable.effect_pixelate        , R.raw.pixelate                ,false,false),
    EFFECT_TYPE_LINOCUT                                  (R.string.LINOCUT            ,EffectGroup.EFFECT_GROUP_OTHERS     ,R.drawable.effect_linocut         , R.raw.linocut                 ,false,false),
    EFFECT_TYPE_FRESNEL                                  (R.string.FRESNEL            ,EffectGroup.EFFECT_GROUP_DISTORTION ,R.drawable.effect_fresnel         , R.raw.fresnel                 ,false,false),
    EFFECT_TYPE_CROSSHATCH                               (R.string.CROSSHATCH         ,EffectGroup.EFFECT_GROUP_OTHERS     ,R.drawable.effect_crosshatch      , R.raw.crosshatch              ,false,false),
    EFFECT_TYPE_SLICER                                   (R.string.SLICER             ,EffectGroup.EFFECT_GROUP_SLICES     ,R.drawable.slicer                 , R.raw.slicer                  ,false,false),
    EFFECT_TYPE_METALIZE                                 (R.string.METALIZE           ,EffectGroup.EFFECT_GROUP_OTHERS     ,R.drawable.effect_metalize        , R.raw.metalize                ,false,false),
    /**
     * This is the last constant, and its semicolon ends the constant list, so appending a new
     * effect means moving this semicolon to the new last row.
     */
    EFFECT_TYPE_KNITTED                                  (R.string.KNITTED            ,EffectGroup.EFFECT_GROUP_MOSAIC     ,R.drawable.effect_knitted         , R.raw.knitted                 ,false,false);

    /**
     * Runs once per constant when the enum class is initialised. It copies nameRes, drawableRes
     * and rawRes straight from the arguments, and locked takes the value of inapp.
     */
    EffectType(int nameRes, EffectGroup group, int drawableRes, int rawRes, boolean inapp, boolean inappid){
        this.nameRes=nameRes;
        this.drawableRes=drawableRes;
        this.rawRes=rawRes;
        this.locked=inapp;
    }
    private int nameRes;
    private int drawableRes;
    private int rawRes;
    /**
     * Every constant passes false as inapp, so locked is false for all of them and isLocked()
     * returns false until some row passes true.
     */
    private boolean locked;
    /**
     * Returns the label string id, for example R.string.GAMEBOY for EFFECT_TYPE_PIXELATE2; callers
     * must resolve it through Android resources to get text.
     */
    public int getNameRes(){
        return nameRes;
    }
    /**
     * Returns the raw resource id, for example R.raw.pink_edge for EFFECT_TYPE_PINKEDGE and
     * R.raw.none for EFFECT_TYPE_NONE.
     */
    public int getRawRes(){
        return rawRes;
    }
    /**
     * Returns the drawable id, for example R.drawable.gb for EFFECT_TYPE_REDCYAN.
     */
    public int getDrawableRes(){
        return drawableRes;
    }
    public boolean isLocked() {
        return locked;
    }
};
