/*
 * Public helpers that turn an iterator into a one-shot sequence, or copy a sequence into a list
 * through h_2.d.
 */
package a4;

import java.util.Iterator;
import java.util.List;

public final class c_2
        extends h_2 {
    public static <T> b_2<T> a(Iterator<? extends T> iterator) {
        return f_2.a(iterator);
    }

    public static <T> List<T> d(b_2<? extends T> sequence) {
        return h_2.d(sequence);
    }
}
