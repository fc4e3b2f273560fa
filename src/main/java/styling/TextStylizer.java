package styling;

import java.util.Random;

/** Zalgo text: after each character, that many random combining marks above, through and below it. */
public class TextStylizer {
    private static final Random RANDOM = new Random();

    public static String stylize(String text, int up, int mid, int down) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(c);
            if (Character.isWhitespace(c)) {
                continue;
            }
            append(out, 0x0300, 0x0315, up);   // marks above
            append(out, 0x0334, 0x0338, mid);  // marks through
            append(out, 0x0316, 0x0333, down); // marks below
        }
        return out.toString();
    }

    private static void append(StringBuilder out, int first, int last, int count) {
        for (int i = 0; i < count; i++) {
            out.append((char) (first + RANDOM.nextInt(last - first + 1)));
        }
    }
}
