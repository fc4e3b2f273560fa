package shaderfx;

/** The same effect as DataFilter, and the same input: setTouch sets both. */
public class DataShader extends shader.DataFilter {
}
