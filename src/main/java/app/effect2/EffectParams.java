package app.effect2;

/**
 * Process-wide touch position. Both values start at 0f and are shared by every reader and writer
 * of this class.
 */
public class EffectParams
{
	
	public static float touchX;
	public static float touchY;
	/** Size of the frame being edited: the screens write it, the shaders read it. */
	public static float width;
	public static float height;
	
}
