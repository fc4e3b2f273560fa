/*
 * getAndSet(null) hands the wrapped sequence to at most one iterator() call, even when threads
 * race; every later call finds null and throws IllegalStateException.
 */
package a4;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sequence wrapper that can be iterated only once.
 */
public final class a_2<T>
  implements b_2<T>
{
  private final AtomicReference<b_2<T>> a;
  
  public a_2(b_2<? extends T> sequence)
  {
    this.a = new AtomicReference<>((b_2<T>) sequence);
  }
  
  @Override
  public Iterator<T> iterator()
  {
    b_2<T> current = this.a.getAndSet(null);
    if (current != null) {
      return current.iterator();
    }
    throw new IllegalStateException("This sequence can be consumed only once.");
  }
}
