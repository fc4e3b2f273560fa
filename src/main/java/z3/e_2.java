/*
 * Combines f_2 and l_2 and adds get, which returns a V for a T.
 */
package z3;

import t3.l_2;

public interface e_2<T,V> extends f_2<V>, l_2<T, V>
{
	V get(T object);
	
	a_2<T,V> g();
	
	interface a_2<T,V>
	extends z3.a_2, i3.c_2, l_2<T, V>
	{}
	
}
