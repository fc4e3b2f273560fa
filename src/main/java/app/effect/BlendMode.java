package app.effect;

/** The colour a BlendModeFilter fades the picture towards: white (PRIMARY) or black (SECONDARY). */
public enum BlendMode {
    PRIMARY,
    SECONDARY
}
