/*
 * Maps an integer effect index to a newly built FilterRender, and sends touch or slider input for
 * that same index to the matching filter class. loadEffectNames fills the shared effectNames list
 * from VideoEffect. createEffect reads the size of that list, so loadEffectNames must run before
 * the first createEffect call. createEffect and applyEffect are two parallel switches over indices
 * 0 to 60. applyEffect calls static setters, so it reaches the filter class rather than the object
 * createEffect returned. Adding or reordering an effect means changing both switches in step.
 */
package app.effect2;

import cn.ezandroid.ezfilter.core.FilterRender;

import shader.BasicGlitchFilter;
import app.shader.BeamFilter;
import shader.Bit16Filter;
import app.shader.BleachFilter;
import app.shader.CartoonHalftoneFilter;
import shader.Chroma2Filter;
import app.shader.ChromaticBlurFilter;
import shader.ClonesFilter;
import app.shader.ColorBlindFilter;
import app.shader.ColorMaskFilter;
import app.shader.ColorSplitFilter;
import shader.CrtFilter;
import shader.DataFilter;
import shader.Fall2Filter;
import shader.FallFilter;
import app.shader.FilmGrainFilter;
import shader.GbFilter;
import shader.Glitch2Filter;
import app.shader.GlitchFilter;
import app.shader.GrayTintFilter;
import shader.HotlineFilter;
import shader.HueFilter;
import shader.InterferenceFilter;
import shader.ItalicRedFilter;
import shader.LensFilter;
import app.shader.LensFlareFilter;
import shader.LinesFilter;
import shader.LsdFilter;
import shader.MagnitudeFilter;
import shader.MeltFilter;
import shader.MirrorFilter;
import shader.MoireFilter;
import shader.ParallaxFilter;
import shader.PixelFilter;
import shader.PlazaFilter;
import shader.RainbowFilter;
import shader.RbFilter;
import shader.RgFilter;
import shader.RgbFilter;
import shader.RgbWaveFilter;
import shader.RippleFilter;
import app.shader.ScanLineVignetteFilter;
import shader.ShapainFilter;
import shader.SinWave1Filter;
import shader.SinWave2Filter;
import shader.SinWaveFilter;
import shader.SpectrumFilter;
import shader.Tape2Filter;
import shader.TeaOrangeFilter;
import app.shader.TimedEdgeFilter;
import app.shader.TouchRgbSplitFilter;
import shader.VaporGlitchFilter;
import shader.VhsPauseFilter;
import shader.VlcFilter;
import shader.Wave2Filter;
import app.shader.WaveAberrationFilter;
import shader.WaveFilter;
import app.shader.WaveOutlineFilter;
import shaderfx.ColorizeShader;
import shaderfx.CompressionShader;

import java.util.ArrayList;
import java.util.Arrays;

public class EffectFactory
{
	/**
	 * Stays null until loadEffectNames runs. Each load replaces it with a fresh ArrayList, and
	 * because the field is public and the list is mutable, other code can add or remove names.
	 */
	public static ArrayList<String> effectNames;
	
	// indices follow the order of VideoEffect
	public static FilterRender createEffect(int index)
	{
		// Reads effectNames.size(), so calling createEffect before loadEffectNames throws
		// NullPointerException here, whatever the index.
		new ArrayList<FilterRender>(effectNames.size());
		
		// Each case builds a new object on every call, so two calls with the same index give two
		// separate filter instances.
		switch (index)
		{
		case (0):
			// NONE yields a plain FilterRender. Every other case returns a subclass of it.
			return new FilterRender();
			
		case (1):
			return new CrtFilter();
			
		case (2):
			return new ColorSplitFilter();
			
		case (3):
			return new CartoonHalftoneFilter();
			
		case (4):
			return new TouchRgbSplitFilter();
			
		case (5):
			return new ItalicRedFilter();
			
		case (6):
			return new RainbowFilter();
			
		case (7):
			return new BleachFilter();
			
			
		case (8):
			return new GrayTintFilter();
			
		case (9):
			return new RgbWaveFilter();
			
			
		case (10):
			return new ScanLineVignetteFilter();
			
		case (11):
			return new TimedEdgeFilter();
			
		case (12):
			return new TeaOrangeFilter();

		case (13):
			return new ColorMaskFilter();
			
			
		case (14):
			return new RgbFilter();
			
		case (15):
			return new MagnitudeFilter();
			
			
		case (16):
			return new WaveAberrationFilter();
			
		case (17):
			return new LensFlareFilter();

		case (18):
			return new SinWaveFilter();
			
			
		case (19):
			return new RgFilter();
			
		case (20):
			return new RbFilter();
			
			
			
		case (21):
			return new GbFilter();
			
		case (22):
			// This is the only case built with a constructor argument, 0.5f. After that,
			// applyEffect drives this filter through setSliderValue(x) rather than touch
			// coordinates.
			return new BeamFilter(0.5f);
			
		case (23):
			return new LinesFilter();
			
		case (24):
			return new ShapainFilter();			
			
			
		case (25):
			return new BasicGlitchFilter();
			
		case (26):
			return new Glitch2Filter();
			
		case (27):
			return new VaporGlitchFilter();			
			
			
		case (28):
			return new PlazaFilter();
			
		case (29):
			// Built with no arguments, yet applyEffect drives it through setSliderValue(x), not
			// setTouch.
			return new Chroma2Filter();
			
		case (30):
			return new LsdFilter();
			
			
			
		case (31):
			return new HueFilter();
			
		case (32):
			return new ColorBlindFilter();			
			
			
		case (33):
			return new VhsPauseFilter();
			
		case (34):
			return new ClonesFilter();
			
		case (35):
			return new PixelFilter();			
			
			
		case (36):
			return new VlcFilter();
			
		case (37):
			return new RippleFilter();
			
		case (38):
			return new Tape2Filter();
			
			
		case (39):
			return new SinWave1Filter();
			
		case (40):
			return new SinWave2Filter();	
			
			
		case (41):
			return new FilmGrainFilter();
			
		case (42):
			return new FallFilter();
			
			
		case (43):
			return new Fall2Filter();
			
		case (44):
			return new InterferenceFilter();
			
		case (45):
			return new Wave2Filter();
			
			
		case (46):
			return new WaveFilter();
			
		case (47):
			return new MirrorFilter();	
			
			 
		case (48):
			// ColorizeShader and CompressionShader come from shaderfx. ShaderFactory builds the
			// same two classes at its indices 21 and 23, so both factories call the same static
			// touch setters for them.
			return new ColorizeShader();
			
		case (49):
			return new CompressionShader();
			
		case (50):
			return new HotlineFilter();
			
		case (51):
			return new DataFilter();
			
		case (52):
			return new LensFilter();
			
		case (53):
			return new GlitchFilter();	
			
			
		case (54):
			return new ChromaticBlurFilter();	
			
		case (55):
			return new SpectrumFilter();
			
		case (56):
			return new MoireFilter();
			
		case (57):
			return new Bit16Filter();
			
			
		case (58):
			return new WaveOutlineFilter();
			
		case (59):
			return new ParallaxFilter();
			
		case (60):
			return new MeltFilter();
			
			
		// Any index below 0 or above 60 yields null, so callers must check the result before
		// treating it as a filter.
		default:
			return null;
		}
	}
	
	
	
	
	
	/**
	 * Builds the name list from the text of VideoEffect.values() rather than calling name() on
	 * each constant. It stores the list in effectNames and returns that same list.
	 */
	public static ArrayList<String> loadEffectNames()
	{
		// Arrays.toString gives text such as "[A, B, C]". The regex removes the first and last
		// character (the brackets), leaving "A, B, C", and splitting on ", " yields {"A", "B",
		// "C"}. Each name is the constant's toString() result.
		String[] array = Arrays.toString(VideoEffect
		.values())
		.replaceAll("^.|.$", "")
		.split(", ");
		
		// Copies into a new ArrayList because Arrays.asList is fixed-size; this copy can grow or
		// shrink.
		effectNames = new ArrayList<String> (Arrays.asList(array));
		
		return effectNames;
	}
	
	
	
	/**
	 * Passes x and y unchanged to the static setter of the filter class that createEffect builds
	 * for the same index. No range check or scaling happens here.
	 */
	public static void applyEffect(final int index, final float x, final float y)
	{
		// There is no default branch, so an index outside 0 to 60 is ignored without error.
		switch(index)
		{
		case(0):
			//no effect
			break;
		case(1):
			CrtFilter.setTouch(x, y);
			break;
			
		case(2):
			ColorSplitFilter.setTouch(x, y);
			break;
			
		case(3):
			// Cases 3, 17, 54 and 58 call setTouchPosition instead of setTouch; both take x first,
			// then y.
			CartoonHalftoneFilter.setTouchPosition(x, y);
			break;
			
		case(4):
			TouchRgbSplitFilter.setTouch(x, y);
			break;
			
		case(5):
			ItalicRedFilter.setTouch(x, y);
			break;
			
		case(6):
			RainbowFilter.setTouch(x, y);
			break;
			
		case(7):
			BleachFilter.setTouch(x, y);			
			break;
			
			
		case (8):
			GrayTintFilter.setTouch(x, y);
			break;
			
		case (9):
			RgbWaveFilter.setTouch(x, y);
			break;
			
			
		case (10):
			// ShaderFactory calls this same ScanLineVignetteFilter.setTouch at its index 5, so
			// both factories write through one method.
			ScanLineVignetteFilter.setTouch(x, y);
			break;
			
		case (11):
			TimedEdgeFilter.setTouch(x, y);
			break;
			
		case (12):
			TeaOrangeFilter.setTouch(x, y);
			break;

		case (13):
			ColorMaskFilter.setTouch(x, y);
			break;
			
			
		case (14):
			RgbFilter.setTouch(x, y);
			break;
			
		case (15):
			MagnitudeFilter.setTouch(x, y);
			break;
			
			
		case (16):
			// Cases 16, 22, 29, 39, 40 and 41 pass only x and drop y, so a slider or strength
			// value must arrive in the first argument.
			WaveAberrationFilter.setSliderValue(x);
			break;
			
		case (17):
			LensFlareFilter.setTouchPosition(x, y);
			break;

		case (18):
			SinWaveFilter.setTouch(x, y);
			break;
			
			
		case (19):
			RgFilter.setTouch(x, y);
			break;
			
		case (20):
			RbFilter.setTouch(x, y);
			break;
			
			
			
		case (21):
			GbFilter.setTouch(x, y);			
			break;
			
		case (22):
			// Index 22 sets only the BeamFilter slider.
			BeamFilter.setSliderValue(x);			
			break;
			
		case (23):
			LinesFilter.setTouch(x, y);
			break;
			
		case (24):
			ShapainFilter.setTouch(x, y);			
			break;
			
			
		case (25):
			BasicGlitchFilter.setTouch(x, y);
			break;
			
		case (26):
			Glitch2Filter.setTouch(x, y);
			break;
			
		case (27):
			VaporGlitchFilter.setTouch(x, y);			
			break;
			
			
		case (28):
			PlazaFilter.setTouch(x, y);
			break;
			
		case (29):
			Chroma2Filter.setSliderValue(x);
			break;
			
		case (30):
			LsdFilter.setTouch(x, y);
			break;
			
			
			
		case (31):
			HueFilter.setTouch(x, y);
			break;
			
		case (32):
			ColorBlindFilter.setTouch(x, y);	
			break;
			
		case (33):
			VhsPauseFilter.setTouch(x, y);
			break;
			
		case (34):
			ClonesFilter.setTouch(x, y);
			break;
			
		case (35):
			PixelFilter.setTouch(x, y);			
			break;
			
			
		case (36):
			VlcFilter.setTouch(x, y);
			break;
			
		case (37):
			RippleFilter.setTouch(x, y);
			break;

		case (38):
			// Tape2Filter receives no input from this method.
			break;
			
		case (39):
			// Only index 39 drives the SinWave1Filter slider.
			SinWave1Filter.setSliderValue(x);
			break;
			
		case (40):
			SinWave2Filter.setSliderValue(x);
			break;	
			
			
		case (41):
			// ShaderFactory calls this same setter at its index 10.
			FilmGrainFilter.setGrainStrength(x);
			break;
			
		case (42):
			FallFilter.setTouch(x, y);
			break;
			
			
		case (43):
			Fall2Filter.setTouch(x, y);
			break;
			
		case (44):
			InterferenceFilter.setTouch(x, y);
			break;
			
		case (45):
			Wave2Filter.setTouch(x, y);
			break;
			
			
		case (46):
			WaveFilter.setTouch(x, y);
			break;
			
		case (47):
			MirrorFilter.setTouch(x, y);
			break;	
			
			 
		case (48):
			ColorizeShader.setTouch(x, y);
			break;
			
		case (49):
			CompressionShader.setTouch(x, y);
			break;
			
		case (50):
			HotlineFilter.setTouch(x, y);
			break;
			
		case (51):
			DataFilter.setTouch(x, y);
			break;
			
		case (52):
			LensFilter.setTouch(x, y);
			break;
			
		case (53):
			GlitchFilter.setTouch(x, y);
			break;	
			
			
		case (54):
			ChromaticBlurFilter.setTouchPosition(x, y);
			break;	
			
		case (55):
			SpectrumFilter.setTouch(x, y);
			break;
			
		case (56):
			MoireFilter.setTouch(x, y);
			break;
			
		case (57):
			Bit16Filter.setTouch(x, y);
			break;
			
			
		case (58):
			WaveOutlineFilter.setTouchPosition(x, y);
			break;
			
		case (59):
			ParallaxFilter.setTouch(x, y);
			break;
			
		case (60):
			MeltFilter.setTouch(x, y);
			break;
		}
		
		
		
	}
	
	

}
