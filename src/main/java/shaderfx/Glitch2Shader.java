package shaderfx;

/** The same effect as Glitch2Filter, and the same input: setTouch sets both. */
public class Glitch2Shader extends shader.Glitch2Filter {
}
