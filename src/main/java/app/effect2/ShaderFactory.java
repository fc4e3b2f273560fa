/*
 * Builds a FilterRender for an index from 0 to 26 and forwards touch or slider input for that
 * index. It mirrors EffectFactory but is keyed to ShaderEffect, whose 27 ordinals match the 27
 * cases one for one. loadEffectNames turns the ShaderEffect constants into the public effectNames
 * list. createEffect returns a fresh object on each call, while applyEffect reaches filters only
 * through static setters, so both switches must keep the same index for each class.
 */
package app.effect2;

import cn.ezandroid.ezfilter.core.FilterRender;

import app.shader.FilmGrainFilter;
import app.shader.ScanLineVignetteFilter;

import android.content.Context;

import shaderfx.ClonesShader;
import shaderfx.ColorizeShader;
import shaderfx.CompressionShader;
import shaderfx.CrtShader;
import shaderfx.DataShader;
import shaderfx.Fall2Shader;
import shaderfx.Glitch2Shader;
import shaderfx.GlitchBlurShader;
import shaderfx.GlitchShader;
import shaderfx.HotlineShader;
import shaderfx.InterferenceShader;
import shaderfx.LinesShader;
import shaderfx.MagnitudeShader;
import shaderfx.OldMobileShader;
import shaderfx.PlazaShader;
import shaderfx.RedBeamShader;
import shaderfx.RippleShader;
import shaderfx.ShapainShader;
import shaderfx.SinWaveShader;
import shaderfx.SlicerShader;
import shaderfx.SpectrumShader;
import shaderfx.VaporGlitchShader;
import shaderfx.VhsPauseShader;
import shaderfx.WavesShader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShaderFactory
{
	/**
	 * Starts as an empty list rather than null, so createEffect can read its size before
	 * loadEffectNames runs. Loading then swaps in a fixed-size list.
	 */
	public static List<String> effectNames = new ArrayList<>();
	
	// indices follow the order of ShaderEffect
	public static FilterRender createEffect(Context context, int index)
	{
		new ArrayList<FilterRender>(effectNames.size());
		
		switch (index)
		{
		case (0):
			return new FilterRender();
			
		case (1):
			return new CrtShader();
			
		case (2):
			return new MagnitudeShader();
			
		case (3):
			return new ShapainShader();
			
		case (4):
			return new SpectrumShader();
			
		case (5):
			// ScanLineVignetteFilter here and FilmGrainFilter at index 10 are app.shader classes
			// that EffectFactory also builds, at its indices 10 and 41.
			return new ScanLineVignetteFilter();
			
		case (6):
			// RedBeamShader and GlitchBlurShader (index 7) are the only constructors given an
			// argument, 0.5f. applyEffect then drives both through setSliderValue(x).
			return new RedBeamShader(0.5f);
			
		case (7):
			return new GlitchBlurShader(0.5f);
			
			
		case (8):
			return new GlitchShader();
			
		case (9):
			return new Glitch2Shader();
			
			
		case (10):
			return new FilmGrainFilter();
			
		case (11):
			return new PlazaShader();
			
		case (12):
			return new SinWaveShader();
			
		case (13):
			return new LinesShader();
			
		case (14):
			return new VaporGlitchShader();
			
		case (15):
			return new VhsPauseShader();
			
		case (16):
			return new HotlineShader();
			
			
		case (17):
			return new WavesShader();
			
		case (18):
			return new RippleShader();
			
		case (19):
			return new InterferenceShader();
			
		case (20):
			return new ClonesShader();
			
		case (21):
			return new ColorizeShader();
			
		case (22):
			return new Fall2Shader();
			
		case (23):
			return new CompressionShader();
			
			
		case (24):
			return new SlicerShader();
			
		case (25):
			return new OldMobileShader();			
			
			
		case (26):
			return new DataShader();
			
		// Indices outside 0 to 26 return null.
		default:
			return null;
		}
	}
	
	public static List<String> loadEffectNames()
	{
		// For ShaderEffect the text is "[NONE, CRT1, ..., DATA]". Stripping the outer characters
		// and splitting on ", " gives 27 names in ordinal order.
		String[] array = Arrays.toString(ShaderEffect.values())
		.replaceAll("^.|.$", "")
		.split(", ");
		
		// Arrays.asList gives a fixed-size list backed by the array, so add or remove on
		// effectNames throws UnsupportedOperationException. Unlike EffectFactory, no ArrayList
		// copy is made.
		effectNames = Arrays.asList(array);
		
		return effectNames;
	}
	
	
	
	public static void applyEffect(final int index, final float x, final float y)
	{
		// There is no default branch, so an index outside 0 to 26 is ignored, and case 0 takes no
		// input.
		switch(index)
		{
		case(0):
			break;
			
		case(1):
			CrtShader.setTouch(x, y);
			break;
			
		case (2):
			MagnitudeShader.setTouch(x, y);
			break;
			
		case (3):
			ShapainShader.setTouch(x, y);
			break;
			
		case (4):
			SpectrumShader.setTouch(x, y);
			break;
			
		case (5):
			ScanLineVignetteFilter.setTouch(x, y);
			break;
			
		case (6):
			// Indices 6, 7 and 10 use only x; y is discarded.
			RedBeamShader.setSliderValue(x);
			break;
			
		case (7):
			GlitchBlurShader.setSliderValue(x);
			break;
			
			
		case (8):
			GlitchShader.setTouch(x, y);
			break;
			
		case (9):
			Glitch2Shader.setTouch(x, y);
			break;
			
			
		case (10):
			FilmGrainFilter.setGrainStrength(x);
			break;
			
		case (11):
			PlazaShader.setTouch(x, y);
			break;
			
			
		case (12):
			SinWaveShader.setTouch(x, y);
			break;
			
		case (13):
			LinesShader.setTouch(x, y);
			break;
			
			
		case (14):
			VaporGlitchShader.setTouch(x, y);
			break;
			
		case (15):
			VhsPauseShader.setTouch(x, y);
			break;
			
		case (16):
			HotlineShader.setTouch(x, y);
			break;
			
			
		case (17):
			WavesShader.setTouch(x, y);
			break;
			
		case (18):
			RippleShader.setTouch(x, y);
			break;
			
			
		case (19):
			InterferenceShader.setTouch(x, y);
			break;
			
		case (20):
			ClonesShader.setTouch(x, y);
			break;
			
			
		case (21):
			ColorizeShader.setTouch(x, y);
			break;
			
		case (22):
			Fall2Shader.setTouch(x, y);
			break;
			
			
		case (23):
			CompressionShader.setTouch(x, y);
			break;
			
			
		case (24):
			SlicerShader.setTouch(x, y);
			break;
			
		case (25):
			OldMobileShader.setTouch(x, y);			
			break;
			
			
		case (26):
			DataShader.setTouch(x, y);
			break;
			
		}
		
		
		
	}
	

}
