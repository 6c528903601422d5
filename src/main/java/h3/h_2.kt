package h3

/**
 * The empty context.
 */
object h_2 : g_2 {

  override fun <E : g_2.b_2> get(key: g_2.c_2<E>): E? = null

  override fun <R> fold(initial: R, operation: (R, g_2.b_2) -> R): R = initial

  override fun minusKey(key: g_2.c_2<*>): g_2 = this
}
