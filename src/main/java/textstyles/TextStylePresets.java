/*
 * Builds a fixed list of text style presets, each a TextStyleProperties with font, fill color,
 * background color, stroke and shadow already set. createPresets loads fonts through FontProvider
 * and reads some colors from the Context's resources, so it needs a live Context. Each call
 * creates new preset objects and a new list, stores that list in the static presets field and
 * returns it. The add calls at the end, not the order in which the presets are built, decide the
 * list order callers see.
 */
package textstyles;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

/**
 * All members are static, so the class is used without an instance. The only state it keeps is the
 * last list built.
 */
public class TextStylePresets {


    /**
     * This is null until createPresets first runs. Each later call points it at a brand-new list,
     * while callers that kept the earlier returned list still hold the old one.
     */
    static ArrayList<TextStyleProperties> presets;

    /**
     * Each call returns a separate object, so no two presets share mutable state and changing one
     * at run time leaves the others untouched.
     */
    private static TextStyleProperties newPreset(){
        return new TextStyleProperties();
    }

    /**
     * The Context is used at once by FontProvider and then by context.getResources(), so a null
     * Context fails with a NullPointerException no later than the first resource color lookup. The
     * method returns 23 presets, all with fully set fields.
     */
    public static ArrayList<TextStyleProperties> createPresets(Context context){

        // Assigning a new list, rather than clearing the old one, means repeat calls never add
        // duplicates to a list a caller is still holding.
        presets = new ArrayList<TextStyleProperties>();

        // Every preset sets all nine properties: font, text color, background, stroke color and
        // width, and shadow dx, dy, radius and color. A preset added later should do the same, so
        // that nothing is left to whatever default TextStyleProperties has.
        TextStyleProperties sample4 = newPreset();
        sample4.setTextFont(FontProvider.getFont(context, FontProvider.PASTEL_FONT));
        sample4.setTextColor(Color.WHITE);
        // Color.parseColor with six hex digits gives a fully opaque ARGB int, so "#FBADC5" becomes
        // 0xFFFBADC5.
        sample4.setTextBackgroundColor(Color.parseColor("#FBADC5"));
        sample4.setTextShadowDx(0);
        sample4.setTextShadowDy(0);
        sample4.setTextShadowRadius(0);
        sample4.setTextShadowColor(Color.TRANSPARENT);
        sample4.setTextStrokeColor(Color.TRANSPARENT);
        sample4.setTextStrokeWidth(0);

        // This preset and sample21 set a black background with a colored fill. Their fill colors
        // come from color resources, not literals.
        TextStyleProperties sample5 = newPreset();
        sample5.setTextFont(FontProvider.getFont(context, FontProvider.RETRO_YELLOW_FONT));
        // getResources().getColor(int) looks up a color resource id through the Context. It throws
        // Resources.NotFoundException if the id has no value in the app's resources.
        sample5.setTextColor(context.getResources().getColor(R.color.md_yellow_400));
        sample5.setTextBackgroundColor(Color.BLACK);
        sample5.setTextStrokeColor(Color.TRANSPARENT);
        sample5.setTextShadowColor(Color.TRANSPARENT);
        sample5.setTextStrokeWidth(0);
        sample5.setTextShadowDx(0);
        sample5.setTextShadowDy(0);
        sample5.setTextShadowRadius(0);

        TextStyleProperties sample6 = newPreset();
        sample6.setTextFont(FontProvider.getFont(context, FontProvider.PASTEL_FONT));
        sample6.setTextBackgroundColor(Color.TRANSPARENT);
        sample6.setTextColor(Color.WHITE);
        sample6.setTextStrokeWidth(0);
        sample6.setTextShadowDx(0);
        sample6.setTextShadowDy(0);
        sample6.setTextShadowRadius(0);
        sample6.setTextShadowColor(Color.TRANSPARENT);
        sample6.setTextStrokeColor(Color.TRANSPARENT);

        
        // Outline style: a light fill with a black stroke of width 5 and no background or shadow.
        TextStyleProperties sample7 = newPreset();
        sample7.setTextFont(FontProvider.getFont(context, FontProvider.OUTLINE_FONT));
        sample7.setTextColor(Color.parseColor("#d6dde4"));
        sample7.setTextBackgroundColor(Color.TRANSPARENT);
        sample7.setTextStrokeColor(Color.BLACK);
        // A stroke width of 5f is shared by several presets. Sample15 uses 8f and sample46 uses
        // 10, the widest in the list.
        sample7.setTextStrokeWidth(5f);
        sample7.setTextShadowDx(0);
        sample7.setTextShadowDy(0);
        sample7.setTextShadowRadius(0);
        sample7.setTextShadowColor(Color.TRANSPARENT);


        TextStyleProperties sample8 = newPreset();
        sample8.setTextFont(FontProvider.getFont(context, FontProvider.PASTEL_FONT));
        sample8.setTextColor(Color.WHITE);
        sample8.setTextStrokeWidth(5f);
        sample8.setTextBackgroundColor(Color.TRANSPARENT);
        sample8.setTextStrokeColor(Color.parseColor("#fa42fc"));
        sample8.setTextShadowDx(0);
        sample8.setTextShadowDy(0);
        sample8.setTextShadowRadius(0);
        sample8.setTextShadowColor(Color.TRANSPARENT);

        TextStyleProperties sample9 = newPreset();
        sample9.setTextFont(FontProvider.getFont(context, FontProvider.BOLD_OUTLINE_FONT));
        sample9.setTextColor(Color.WHITE);
        sample9.setTextStrokeWidth(5f);
        sample9.setTextBackgroundColor(Color.TRANSPARENT);
        sample9.setTextStrokeColor(Color.BLACK);
        sample9.setTextShadowDx(0);
        sample9.setTextShadowDy(0);
        sample9.setTextShadowRadius(0);
        sample9.setTextShadowColor(Color.TRANSPARENT);

        // A fill color and a stroke color both parsed from literals, with a width of 5f, give a
        // two-tone outline on a transparent background.
        TextStyleProperties sample10 = newPreset();
        sample10.setTextFont(FontProvider.getFont(context, FontProvider.NEON_FONT));
        sample10.setTextColor( Color.parseColor("#36d3d2"));
        sample10.setTextStrokeWidth(5f);
        sample10.setTextBackgroundColor(Color.TRANSPARENT);
        sample10.setTextStrokeColor(Color.parseColor("#f597e5"));
        sample10.setTextShadowDx(0);
        sample10.setTextShadowDy(0);
        sample10.setTextShadowRadius(0);
        sample10.setTextShadowColor(Color.TRANSPARENT);

        TextStyleProperties sample11 = newPreset();
        sample11.setTextFont(FontProvider.getFont(context, FontProvider.PLAIN_WHITE_FONT));
        sample11.setTextColor(Color.WHITE);
        sample11.setTextStrokeColor(Color.BLACK);
        sample11.setTextBackgroundColor(Color.TRANSPARENT);
        sample11.setTextShadowColor(Color.TRANSPARENT);
        sample11.setTextStrokeWidth(0);
        sample11.setTextShadowDx(0);
        sample11.setTextShadowDy(0);
        sample11.setTextShadowRadius(0);

        TextStyleProperties sample12 = newPreset();
        sample12.setTextFont(FontProvider.getFont(context, FontProvider.OUTLINE_FONT));
        sample12.setTextColor(Color.WHITE);
        sample12.setTextStrokeColor(Color.TRANSPARENT);
        sample12.setTextStrokeWidth(0f);
        sample12.setTextBackgroundColor(Color.BLACK);
        sample12.setTextShadowDx(0);
        sample12.setTextShadowDy(0);
        sample12.setTextShadowRadius(0);
        sample12.setTextShadowColor(Color.TRANSPARENT);

        TextStyleProperties sample13 = newPreset();
        sample13.setTextFont(FontProvider.getFont(context, FontProvider.SILVER_FONT));
        sample13.setTextColor(Color.parseColor("#d6dde4"));
        sample13.setTextBackgroundColor(Color.TRANSPARENT);
        sample13.setTextStrokeColor(Color.TRANSPARENT);
        sample13.setTextStrokeWidth(0f);
        sample13.setTextShadowDx(0);
        sample13.setTextShadowDy(0);
        sample13.setTextShadowRadius(0);
        sample13.setTextShadowColor(Color.TRANSPARENT);

        TextStyleProperties sample14 = newPreset();
        sample14.setTextFont(FontProvider.getFont(context, FontProvider.COLA_FONT));
        sample14.setTextColor(Color.WHITE);
        sample14.setTextStrokeColor(Color.TRANSPARENT);
        sample14.setTextStrokeWidth(0);
        sample14.setTextBackgroundColor(context.getResources().getColor(R.color.CocaCola));
        sample14.setTextShadowDx(0);
        sample14.setTextShadowDy(0);
        sample14.setTextShadowRadius(0);
        sample14.setTextShadowColor(Color.TRANSPARENT);

        // The only preset that sets a stroke, an opaque background and a width of 8f together.
        // Parsing "#fec107" gives 0xFFFEC107.
        TextStyleProperties sample15 = newPreset();
        sample15.setTextFont(FontProvider.getFont(context, FontProvider.STICKER_FONT));
        sample15.setTextColor(Color.WHITE);
        sample15.setTextStrokeWidth(8f);
        sample15.setTextStrokeColor(Color.BLACK);
        sample15.setTextBackgroundColor(Color.parseColor("#fec107"));
        sample15.setTextShadowDx(0);
        sample15.setTextShadowDy(0);
        sample15.setTextShadowRadius(0);
        sample15.setTextShadowColor(Color.TRANSPARENT);


        TextStyleProperties sample16 = newPreset();
        sample16.setTextFont(FontProvider.getFont(context, FontProvider.PINK_LABEL_FONT));
        sample16.setTextColor(Color.BLACK);
        sample16.setTextStrokeColor(Color.TRANSPARENT);
        sample16.setTextStrokeWidth(0);
        sample16.setTextBackgroundColor(Color.parseColor("#ffc9c9"));
        sample16.setTextShadowDx(0);
        sample16.setTextShadowDy(0);
        sample16.setTextShadowRadius(0);
        sample16.setTextShadowColor(Color.TRANSPARENT);

        TextStyleProperties sample17 = newPreset();
        sample17.setTextFont(FontProvider.getFont(context, FontProvider.LABEL_FONT));
        sample17.setTextColor(Color.BLACK);
        sample17.setTextStrokeColor(Color.TRANSPARENT);
        sample17.setTextStrokeWidth(0);
        sample17.setTextBackgroundColor(Color.parseColor("#ffffff"));
        sample17.setTextShadowDx(0);
        sample17.setTextShadowDy(0);
        sample17.setTextShadowRadius(0);
        sample17.setTextShadowColor(Color.TRANSPARENT);

        TextStyleProperties sample18 = newPreset();
        sample18.setTextFont(FontProvider.getFont(context, FontProvider.GOLD_FONT));
        sample18.setTextColor(Color.parseColor("#ffd443"));
        sample18.setTextBackgroundColor(Color.BLACK);
        sample18.setTextStrokeColor(Color.TRANSPARENT);
        sample18.setTextStrokeWidth(0);
        sample18.setTextShadowDx(0);
        sample18.setTextShadowDy(0);
        sample18.setTextShadowRadius(0);
        sample18.setTextShadowColor(Color.TRANSPARENT);

        TextStyleProperties sample21 = newPreset();
        sample21.setTextFont(FontProvider.getFont(context, FontProvider.TERMINAL_GREEN_FONT));
        sample21.setTextColor(context.getResources().getColor(R.color.md_green_400));
        sample21.setTextBackgroundColor(Color.BLACK);
        sample21.setTextStrokeColor(Color.TRANSPARENT);
        sample21.setTextStrokeWidth(0);
        sample21.setTextShadowDx(0);
        sample21.setTextShadowDy(0);
        sample21.setTextShadowRadius(0);
        sample21.setTextShadowColor(Color.TRANSPARENT);

        // Both the fill and the background come from color resources, so changing those resource
        // values changes this preset without any change here.
        TextStyleProperties sample22 = newPreset();
        sample22.setTextFont(FontProvider.getFont(context, FontProvider.NEON_FONT));
        sample22.setTextColor(context.getResources().getColor(R.color.green_windows));
        sample22.setTextBackgroundColor(context.getResources().getColor(R.color.pinko));
        sample22.setTextStrokeColor(Color.TRANSPARENT);
        sample22.setTextStrokeWidth(0);
        sample22.setTextShadowDx(0);
        sample22.setTextShadowDy(0);
        sample22.setTextShadowRadius(0);
        sample22.setTextShadowColor(Color.TRANSPARENT);

        // The background is read from the transparent color resource instead of Color.TRANSPARENT,
        // so its real value depends on how that resource is defined.
        TextStyleProperties sample23 = newPreset();
        sample23.setTextFont(FontProvider.getFont(context, FontProvider.DISPLAY_FONT));
        sample23.setTextColor(context.getResources().getColor(R.color.md_deep_orange_300));
        sample23.setTextStrokeWidth(5);
        sample23.setTextStrokeColor(Color.BLACK);
        sample23.setTextBackgroundColor(context.getResources().getColor(R.color.transparent));
        sample23.setTextShadowDx(0);
        sample23.setTextShadowDy(0);
        sample23.setTextShadowRadius(0);
        sample23.setTextShadowColor(Color.TRANSPARENT);

        // The only preset built here with a visible offset shadow: a white fill with a blue shadow
        // moved 10 along x and 8 along y, blurred with radius 2, and no stroke.
        TextStyleProperties sample24 = newPreset();
        sample24.setTextStrokeColor(Color.TRANSPARENT);
        sample24.setTextStrokeWidth(0);
        sample24.setTextFont(FontProvider.getFont(context, FontProvider.DISPLAY_FONT));
        sample24.setTextColor(context.getResources().getColor(R.color.white));
        sample24.setTextBackgroundColor(context.getResources().getColor(R.color.transparent));
        sample24.setTextShadowColor(context.getResources().getColor(R.color.md_blue_300));
        sample24.setTextShadowDx(10);
        sample24.setTextShadowDy(8);
        sample24.setTextShadowRadius(2);

        // From here on, fonts are requested by literal file name instead of a FontProvider
        // constant. Sample36 and sample46 pass the same name, so both ask FontProvider for the
        // same font.
        TextStyleProperties sample36 = newPreset();
        sample36.setTextFont(FontProvider.getFont(context, "HelveticaNeueBoldItalic.ttf"));
        sample36.setTextColor(Color.BLACK);
        // Hex int literals are ARGB, so the leading FF makes this background fully opaque.
        sample36.setTextBackgroundColor(0xFFFF5722);
        sample36.setTextShadowDx(0);
        sample36.setTextShadowDy(0);
        sample36.setTextShadowRadius(2);
        sample36.setTextShadowColor(Color.TRANSPARENT);
        sample36.setTextStrokeColor(Color.WHITE);
        sample36.setTextStrokeWidth(5f);

        // Shadow and stroke colors are set to white, but the shadow offsets and radius are 0 and
        // the stroke width is 0.
        TextStyleProperties sample42 = newPreset();
        sample42.setTextFont(FontProvider.getFont(context, "Scream Real.otf"));
        sample42.setTextColor(Color.WHITE);
        sample42.setTextBackgroundColor(0xFFC62828);
        sample42.setTextShadowDx(0);
        sample42.setTextShadowDy(0);
        sample42.setTextShadowRadius(0);
        sample42.setTextShadowColor(Color.WHITE);
        sample42.setTextStrokeColor(Color.WHITE);
        sample42.setTextStrokeWidth(0);

        // A black fill on an opaque yellow background (0xFFFFEB3B), with a white stroke of width 5
        // and a white shadow of radius 2 but no offset.
        TextStyleProperties sample44 = newPreset();
        sample44.setTextFont(FontProvider.getFont(context, "gothic.ttf"));
        sample44.setTextColor(Color.BLACK);
        sample44.setTextBackgroundColor(0xFFFFEB3B);
        sample44.setTextShadowDx(0);
        sample44.setTextShadowDy(0);
        sample44.setTextShadowRadius(2);
        sample44.setTextShadowColor(Color.WHITE);
        sample44.setTextStrokeColor(Color.WHITE);
        sample44.setTextStrokeWidth(5);

        // Stroke and shadow colors are ARGB literals in two green shades. The shadow is moved 8
        // along x and 3 along y with radius 2, behind a stroke of width 10 on a transparent
        // background.
        TextStyleProperties sample46 = newPreset();
        sample46.setTextFont(FontProvider.getFont(context, "HelveticaNeueBoldItalic.ttf"));
        sample46.setTextColor(Color.BLACK);
        sample46.setTextBackgroundColor(Color.TRANSPARENT);
        sample46.setTextShadowDx(8);
        sample46.setTextShadowDy(3);
        sample46.setTextShadowRadius(2);
        sample46.setTextShadowColor(0xFF689F38);
        sample46.setTextStrokeColor(0xFF7CB342);
        sample46.setTextStrokeWidth(10);

        // Add order sets the list order, so index 0 is sample4 and the last index is sample46.
        // Each of the 23 built presets is added exactly once, and a preset that is built but not
        // added here never reaches callers.
        presets.add(sample4);
        presets.add(sample18);
        presets.add(sample16);
        presets.add(sample15);
        presets.add(sample6);
        presets.add(sample7);
        presets.add(sample11);
        presets.add(sample5);
        presets.add(sample8);
        presets.add(sample9);
        presets.add(sample10);
        presets.add(sample12);
        presets.add(sample13);
        presets.add(sample14);
        presets.add(sample17);
        presets.add(sample21);
        presets.add(sample24);
        presets.add(sample22);
        presets.add(sample23);
        presets.add(sample44);
        presets.add(sample42);
        presets.add(sample36);
        presets.add(sample46);

        // The returned reference is the same list now held in the static presets field, so changes
        // made through either are seen through both until the next call replaces the field.
        return presets;
    }
}
