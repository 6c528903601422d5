package h3

/**
 * A context: a set of elements, each found under its key.
 */
interface g_2 {

  operator fun <E : b_2> get(key: c_2<E>): E?

  fun <R> fold(initial: R, operation: (R, b_2) -> R): R

  fun minusKey(key: c_2<*>): g_2

  /**
   * Adds the elements of context after those of this one; an element under an equal key is
   * replaced, and the empty context adds nothing.
   */
  operator fun plus(context: g_2): g_2 =
    if (context === h_2) this else context.fold(this) { acc, element ->
      val rest = acc.minusKey(element.key)
      if (rest === h_2) element else h3.c_2(rest, element)
    }

  /** Key of the elements of type E. */
  interface c_2<E : b_2>

  /** An element: a context of itself alone. */
  interface b_2 : g_2 {
    val key: c_2<*>

    @Suppress("UNCHECKED_CAST")
    override fun <E : b_2> get(key: c_2<E>): E? =
      if (this.key == key) this as E else null

    override fun <R> fold(initial: R, operation: (R, b_2) -> R): R =
      operation(initial, this)

    override fun minusKey(key: c_2<*>): g_2 =
      if (this.key == key) h_2 else this
  }
}
