/*
 * Holds no element: get finds nothing, fold returns initial untouched, and minusKey returns the
 * same object.
 */
package h3

/**
 * The empty context.
 */
object EmptyCoroutineContext : CoroutineContext {

  override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

  override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
}
