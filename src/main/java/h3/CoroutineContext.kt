/*
 * Persistent set of elements, each stored under its Key. Each Element is itself a one-element
 * context; plus merges contexts by folding into CombinedContext chains, and minusKey removes an
 * entry, ending at EmptyCoroutineContext once nothing is left.
 */
package h3

/**
 * A context: a set of elements, each found under its key.
 */
interface CoroutineContext {

  operator fun <E : Element> get(key: Key<E>): E?

  fun <R> fold(initial: R, operation: (R, Element) -> R): R

  fun minusKey(key: Key<*>): CoroutineContext

  /**
   * Adds the elements of context after those of this one; an element under an equal key is
   * replaced, and the empty context adds nothing.
   */
  operator fun plus(context: CoroutineContext): CoroutineContext =
    if (context === EmptyCoroutineContext) this else context.fold(this) { acc, element ->
      val rest = acc.minusKey(element.key)
      // When the removal empties the accumulator, the element stands alone instead of being
      // wrapped.
      if (rest === EmptyCoroutineContext) element else CombinedContext(rest, element)
    }

  /** Key of the elements of type E. */
  interface Key<E : Element>

  /** An element: a context of itself alone. */
  interface Element : CoroutineContext {
    val key: Key<*>

    @Suppress("UNCHECKED_CAST")
    override fun <E : Element> get(key: Key<E>): E? =
      if (this.key == key) this as E else null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
      operation(initial, this)

    override fun minusKey(key: Key<*>): CoroutineContext =
      if (this.key == key) EmptyCoroutineContext else this
  }
}
