/*
 * Adapts a bare iterator to a sequence that returns that same iterator each time, then b wraps it
 * in a_2 so it can be consumed once; a sequence that is already an a_2 is returned as is.
 */
package a4;

import java.util.Iterator;

class f_2
        extends e_2 {
    public static <T> b_2<T> a(final Iterator<? extends T> iterator) {
        return b(new b_2<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> b_2<T> b(b_2<? extends T> sequence) {
        if (!(sequence instanceof a_2)) {
            sequence = new a_2<T>(sequence);
        }
        return (b_2<T>) sequence;
    }
}
