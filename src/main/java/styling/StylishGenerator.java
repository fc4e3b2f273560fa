package styling;

import java.util.ArrayList;

/**
 * Writes a text in Unicode's fancy alphabets, one entry per style. select moves a style to
 * another place in the list, so later lists keep the order the user dragged the rows into.
 */
public class StylishGenerator {
    // Start code points of A, a and 0 in each alphabet; 0 keeps the plain character.
    private static final int[][] ALPHABETS = {
            {0x1D400, 0x1D41A, 0x1D7CE}, // bold
            {0x1D468, 0x1D482, 0x1D7CE}, // bold italic
            {0x1D4D0, 0x1D4EA, 0x1D7CE}, // bold script
            {0x1D56C, 0x1D586, 0x1D7CE}, // bold fraktur
            {0x1D5A0, 0x1D5BA, 0x1D7E2}, // sans
            {0x1D5D4, 0x1D5EE, 0x1D7EC}, // sans bold
            {0x1D608, 0x1D622, 0x1D7E2}, // sans italic
            {0x1D670, 0x1D68A, 0x1D7F6}, // monospace
            {0xFF21, 0xFF41, 0xFF10},    // full width
            {0x24B6, 0x24D0, 0},         // circled
    };
    // Combining marks drawn over each character: strike-through, underline, slash.
    private static final char[] MARKS = {'\u0336', '\u0332', '\u0338'};
    private final ArrayList<Integer> order = new ArrayList<>();

    public StylishGenerator() {
        for (int i = 0; i < ALPHABETS.length + MARKS.length + 1; i++) {
            order.add(i);
        }
    }

    public ArrayList<String> generate(String text) {
        ArrayList<String> list = new ArrayList<>();
        for (int style : order) {
            list.add(style(text == null ? "" : text, style));
        }
        return list;
    }

    public void select(int position, int target) {
        order.add(target, order.remove(position));
    }

    private static String style(String text, int style) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (style < ALPHABETS.length) {
                int[] a = ALPHABETS[style];
                if (c >= 'A' && c <= 'Z') {
                    out.appendCodePoint(a[0] + c - 'A');
                } else if (c >= 'a' && c <= 'z') {
                    out.appendCodePoint(a[1] + c - 'a');
                } else if (c >= '0' && c <= '9' && a[2] != 0) {
                    out.appendCodePoint(a[2] + c - '0');
                } else if (c == ' ' && a[0] == 0xFF21) {
                    out.append('\u3000');
                } else {
                    out.append(c);
                }
            } else if (style < ALPHABETS.length + MARKS.length) {
                out.append(c).append(MARKS[style - ALPHABETS.length]);
            } else {
                // spaced out letters
                out.append(c).append(' ');
            }
        }
        return out.toString().trim();
    }
}
