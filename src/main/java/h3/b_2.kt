package h3

/**
 * A polymorphic key: covers its base key (and the key that base covers) and casts an element to
 * E with safeCast.
 */
abstract class b_2<B : g_2.b_2, E : B>(
  baseKey: g_2.c_2<B>, private val safeCast: (g_2.b_2) -> E?
) : g_2.c_2<E> {

  private val topmostKey: g_2.c_2<*> = if (baseKey is b_2<*, *>) baseKey.topmostKey else baseKey

  fun a(key: g_2.c_2<*>): Boolean = key === this || key === topmostKey

  fun b(element: g_2.b_2): E? = safeCast(element)
}
