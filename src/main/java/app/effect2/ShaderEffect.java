/*
 * Lists 27 effects in order; each constant's ordinal is the index that ShaderFactory.createEffect
 * and applyEffect switch on.
 */
package app.effect2;

public enum ShaderEffect
{
	NONE,
	CRT1,
	MAGNITUDE,
	SHAPAIN,
	SPECTURM,
	OLD_TV,
	REDBEAM,
	GLITCHBLUR,
	GLITCH,
	GLITCH2,
	NIGHTVISION,
	PLAZA,
	SINWAVE,
	LINES,
	VAPORGLITCH,
	VHSPAUSE,
	HOTLINE,
	WAVES,
	RIPPLE,
	INTERFRENCE,
	CLONES,
	COLORIZE,
	FALL2,
	COMPRESSION,
	SLICER,
	OLDMOBILE,
	DATA;
}
