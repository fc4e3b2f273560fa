/*
 * Copies a sequence's elements: c walks one iterator and adds each element to the given
 * collection, then returns it; e does this into a new ArrayList, and d passes that list to
 * j3.h_2.g.
 */
package a4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class h_2
        extends g_2 {
    public static final <T, C extends Collection<? super T>> C c(b_2<? extends T> sequence, C destination) {
        Iterator<? extends T> iterator = sequence.iterator();
        while (iterator.hasNext()) {
            destination.add(iterator.next());
        }
        return destination;
    }

    public static <T> List<T> d(b_2<? extends T> sequence) {
        return j3.h_2.g(e(sequence));
    }

    public static final <T> List<T> e(b_2<? extends T> sequence) {
        return c(sequence, new ArrayList<T>());
    }
}
