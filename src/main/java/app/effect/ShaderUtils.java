/*
 * Supplies shared GL helpers: fixed matrices built once in a static block, and a rewrite of a
 * shader's screen2UVCoord function for each camera or video orientation. It also holds per-effect
 * scale and strength lookup tables and a raw-resource text reader. Every member is static and the
 * matrix arrays are public, so writing into one changes it for every user. GlitchEffect, for
 * example, uploads textureMatrix.
 */
package app.effect;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.renderscript.Matrix3f;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShaderUtils {

    /**
     * These are 4x4 arrays in the column-major layout used by android.opengl.Matrix.
     */
    public final static float identityMatrix[] = new float[16];
    public final static float viewMatrix[] = new float[16];
    /**
     * Holds nine floats from an identity Matrix3f and is assigned once in the static block.
     */
    public final static float textureMatrix[];

    static {
        // setIdentityM fills all 16 entries, so the zero-filled arrays become identities before
        // translateM works on viewMatrix.
        Matrix.setIdentityM(identityMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        // Moves the view six units along negative z and leaves the rest identity.
        Matrix.translateM(viewMatrix, 0, 0, 0, -6f);

        // Each matrix uses its own instance, since getArray() returns the backing array.
        Matrix3f rot3f = new Matrix3f();
        rot3f.loadIdentity();
        rot3f.translate(0.5f, 0.5f);
        rot3f.rotate(-90f);
        rot3f.scale(-1f, 1f);
        rot3f.translate(-0.5f, -0.5f);
        rot3f.getArray();

        Matrix3f rot3f90 = new Matrix3f();
        rot3f90.loadIdentity();
        rot3f90.translate(0.5f, 0.5f);
        rot3f90.rotate(90f);
        rot3f90.translate(-0.5f, -0.5f);
        rot3f90.getArray();

        Matrix3f identity3f = new Matrix3f();
        identity3f.loadIdentity();
        // textureMatrix stays the 3x3 identity unless some caller writes into the array.
        textureMatrix = identity3f.getArray();

        Matrix3f flip3f = new Matrix3f();
        flip3f.loadIdentity();
        flip3f.rotate(-90);
        flip3f.scale(1,-1);
        flip3f.translate(0,1);
        flip3f.getArray();

        Matrix3f rotOnly3f = new Matrix3f();
        rotOnly3f.loadIdentity();
        rotOnly3f.rotate(90);
        rotOnly3f.getArray();

    }


    /**
     * Replaces every exact copy of the identity screen2UVCoord function with an
     * orientation-specific one. The text must match character for character, including newlines
     * and the four-space indent, or the shader comes back unchanged. For coord (0.2, 0.7), IMAGE
     * and VIDEO_0 give (0.2, 0.3), and VIDEO_90 and CAM_BACK give (0.3, 0.8). CAM_FRONT gives
     * (0.7, 0.8), VIDEO_180 gives (0.8, 0.7) and VIDEO_270 gives (0.7, 0.2). A null orientation
     * throws NullPointerException at the switch.
     */
    public static String applyOrientation(String shader, Orientation orientation) {
        String coordFunc = null;
        switch (orientation) {
            case IMAGE:
            case VIDEO_0:
                coordFunc =
                        "vec2 screen2UVCoord(vec2 coord) {\n" +
                                "    return vec2(coord.x, 1.0 - coord.y);\n" +
                                "}";
                break;
            case VIDEO_90:
            case CAM_BACK:
                // video 90 degrees
                // y = 1.0 - x
                // x = 1.0 - y
                coordFunc =
                        "vec2 screen2UVCoord(vec2 coord) {\n" +
                                "    return vec2(1.0 - coord.y, 1.0 - coord.x);\n" +
                                "}";
                break;
            case CAM_FRONT:
                // x = y
                // y = 1.0 - x
                coordFunc =
                        "vec2 screen2UVCoord(vec2 coord) {\n" +
                                "    return vec2(coord.y, 1.0 - coord.x);\n" +
                                "}";
                break;
            case VIDEO_180:
                // video 180 degrees
                // x = 1.0 - x
                // y = y
                coordFunc =
                        "vec2 screen2UVCoord(vec2 coord) {\n" +
                                "    return vec2(1.0 - coord.x, coord.y);\n" +
                                "}";
                break;
            case VIDEO_270:
                // video 270 degrees
                // y = x
                // x = y
                coordFunc =
                        "vec2 screen2UVCoord(vec2 coord) {\n" +
                                "    return vec2(coord.y, coord.x);\n" +
                                "}";
                break;
            // No current Orientation constant reaches this branch. The identity text it writes
            // back makes the replace change nothing.
            default:
                coordFunc =
                        "vec2 screen2UVCoord(vec2 coord) {\n" +
                                "    return coord;\n" +
                                "}";
                break;
        }
        return shader.replace("vec2 screen2UVCoord(vec2 coord) {\n" +
                "    return coord;\n" +
                "}", coordFunc);
    }

    /**
     * Returns scaleW as x and scaleH as y. A null type throws NullPointerException at the switch.
     */
    public static PointF getEffectScale(EffectType current) {
        float scaleW = 0.8f, scaleH = 0.9f;
        switch (current) {
            case EFFECT_TYPE_ASCII:
                scaleW = 0.17f;
                scaleH = 0.09f;
                break;
            case EFFECT_TYPE_ASCII2:
                scaleW = 0.63f;
                scaleH = 0.51f;
                break;
            case EFFECT_TYPE_ASCII3:
                scaleW = 0.16f;
                scaleH = 0f;
                break;
            case EFFECT_TYPE_RGB1:
            case EFFECT_TYPE_RGB2:
            case EFFECT_TYPE_REDCYAN:
            case EFFECT_TYPE_BLUEYELLOW:
            case EFFECT_TYPE_GREENPINK: {
                scaleW = 0.55f;
                scaleH = 0.55f;
                break;
            }
            case EFFECT_TYPE_ACIDWOBBLE:
            case EFFECT_TYPE_HUE: {
                scaleW = scaleH = 0.7f;
                break;
            }
            case EFFECT_TYPE_RGBCOS: {
                scaleW = 0.9f;
                scaleH = 0.7f;
                break;
            }
            case EFFECT_TYPE_CROSSHATCH:
                scaleW = 0.62f;
                scaleH = 0.03f;
                break;
            case EFFECT_TYPE_KNITTED: {
                scaleW = 0.23f;
                scaleH = 0.02f;
                break;
            }
            case EFFECT_TYPE_RGBNSCAN:
                scaleW = 0.31f;
                scaleH = 0.5f;
                break;
            case EFFECT_TYPE_LINOCUT:
                scaleW = 0.27f;
                scaleH = 0.37f;
                break;
            case EFFECT_TYPE_DOTSCREEN:
                scaleW = scaleH = 0.85f;
                break;
            case EFFECT_TYPE_DOTS: {
                scaleW = 0.6f;
                scaleH = 0.5f;
                break;
            }
            case EFFECT_TYPE_GLITCHU: {
                scaleW = 0.47f;
                scaleH = 0.37f;
                break;
            }
            case EFFECT_TYPE_GLITCHO:
                scaleW = 0.6f;
                scaleH = 0.5f;
                break;
            case EFFECT_TYPE_GLITCHE:
                scaleW = 0.7f;
                scaleH = 0.35f;
                break;
            // Breaks without assigning, so PIXELATE2 returns the initial (0.8, 0.9).
            case EFFECT_TYPE_PIXELATE2:
                break;
            case EFFECT_TYPE_PIXELATE: {
                scaleW = 0.5f;
                scaleH = 0.5f;
                break;
            }
            case EFFECT_TYPE_HALFTONE_LINES_DOTS:
                scaleW = 0.5f;
                scaleH = 0.5f;
                break;

            // Only the height is set, so the width stays at the initial 0.8, giving (0.8, 0.5).
            case EFFECT_TYPE_GLITCHI:
                scaleH = 0.5f;
                break;
            case EFFECT_TYPE_SLICER: {
                scaleW = 0.5f;
                scaleH = 0.4f;
                break;
            }
            case EFFECT_TYPE_MOSAIC: {
                scaleW = 0.5f;
                scaleH = 0.5f;
                break;
            }
            case EFFECT_TYPE_RGBSWAP: {
                scaleW = scaleH = 0.5f;
                break;
            }
            case EFFECT_TYPE_MELTING: {
                scaleW = 0.5f;
                scaleH = 0.25f;
                break;
            }
            case EFFECT_TYPE_MELTDOWN:
            case EFFECT_TYPE_PINKEDGE:
                scaleW = scaleH = 0.5f;
                break;
            case EFFECT_TYPE_GLITCHY:
            case EFFECT_TYPE_COLORIZE:
                scaleW = scaleH = 0.5f;
                break;
            case EFFECT_TYPE_FRESNEL:
            case EFFECT_TYPE_HMIRROR:
                scaleW = scaleH = 0.5f;
                break;

            case EFFECT_TYPE_VMIRROR:
                scaleW = scaleH = 0.5f;
                break;
            case EFFECT_TYPE_QUAD:
            case EFFECT_TYPE_QUADFLIP:
                scaleW = scaleH = 0.5f;
                break;
            // Any type without a case gets (0, 0), not the initial 0.8 and 0.9.
            default:
                scaleW = scaleH = 0f;
                break;
        }
        return new PointF(scaleW, scaleH);
    }

    /**
     * Only GLITCHO (0.67) and ACIDWOBBLE (1.0) get a nonzero strength; every other type gets 0. A
     * null type throws NullPointerException.
     */
    public static float getEffectStrength(EffectType current) {
        float strength = 0;
        switch (current) {
            case EFFECT_TYPE_GLITCHO:
                strength = 0.67f;
                break;
            case EFFECT_TYPE_ACIDWOBBLE:
                strength = 1.0f;
                break;
        }
        return strength;
    }

    /**
     * Copies the raw resource into memory and decodes it as text; an empty resource gives a
     * zero-length string. Returns null if writing to the buffer throws.
     */
    public static String readRawResource(Context context, int resId) {
        InputStream is = context.getResources().openRawResource(resId);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // With a one-byte buffer, each successful read fills the whole array, so write(buffer)
        // never copies leftover bytes from a short read.
        byte[] buffer = new byte[1];
        while (true) {
            try {
                if (is.read(buffer) == -1) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bos.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // ByteArrayOutputStream.toString() decodes with the platform default charset, so the text
        // is right only when that matches the resource's encoding.
        String ret = bos.toString();
        try {
            // If is.close() throws, bos.close() is skipped; closing a ByteArrayOutputStream has no
            // effect anyway.
            is.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * applyOrientation gives IMAGE the same mapping as VIDEO_0, and CAM_BACK the same as VIDEO_90.
     */
    public enum Orientation {
        CAM_FRONT,
        CAM_BACK,
        VIDEO_0,
        VIDEO_90,
        VIDEO_180,
        VIDEO_270,
        IMAGE
    }
}
