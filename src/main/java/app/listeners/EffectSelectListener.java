package app.listeners;

/** Told which entry of an effect or preset list was tapped, with its position. */
public interface EffectSelectListener {
    void onEffectSelected(String name, int position);
}
