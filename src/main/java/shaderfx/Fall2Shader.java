package shaderfx;

/** The same effect as Fall2Filter, and the same input: setTouch sets both. */
public class Fall2Shader extends shader.Fall2Filter {
}
