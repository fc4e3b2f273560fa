package shaderfx;

/** The same effect as LinesFilter, and the same input: setTouch sets both. */
public class LinesShader extends shader.LinesFilter {
}
