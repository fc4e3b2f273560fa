package shaderfx;

/** The same effect as WaveFilter, and the same input: setTouch sets both. */
public class WavesShader extends shader.WaveFilter {
}
