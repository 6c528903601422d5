/*
 * Key for a subtype of an element: ContinuationInterceptor's get and minusKey call isSubKey and
 * then tryCast before treating an element as a match.
 */
package h3

/**
 * A polymorphic key: covers its base key (and the key that base covers) and casts an element to
 * E with safeCast.
 */
abstract class AbstractCoroutineContextKey<B : CoroutineContext.Element, E : B>(
  baseKey: CoroutineContext.Key<B>, private val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {

  /**
   * Collapses a chain of such keys to its first plain key, so with C over B over a plain key A,
   * both B and C store A.
   */
  private val topmostKey: CoroutineContext.Key<*> =
    if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

  fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || key === topmostKey

  fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
