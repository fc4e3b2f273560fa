package shaderfx;

/** The same effect as SinWaveFilter, and the same input: setTouch sets both. */
public class SinWaveShader extends shader.SinWaveFilter {
}
