package app.listeners;

/** Told which entry (a URL or a name) of a list was tapped, with its position. */
public interface OnItemSelectedListener {
    void onItemSelected(String item, int position);
}
