package shaderfx;

/** The same effect as PlazaFilter, and the same input: setTouch sets both. */
public class PlazaShader extends shader.PlazaFilter {
}
