package h3

interface e_2 : g_2.b_2 {

  companion object b_2 : g_2.c_2<e_2>

  fun <T> e(continuation: d_2<T>): d_2<T>

  fun i(continuation: d_2<*>)

  @Suppress("UNCHECKED_CAST")
  override fun <E : g_2.b_2> get(key: g_2.c_2<E>): E? {
    /**
     * A polymorphic key matches only if a() accepts this key, and b() returns null when the cast
     * does not fit.
     */
    if (key is h3.b_2<*, *>) {
      @Suppress("UNCHECKED_CAST")
      return if (key.a(this.key)) key.b(this) as? E else null
    }
    @Suppress("UNCHECKED_CAST")
    return if (b_2 === key) this as E else null
  }

  override fun minusKey(key: g_2.c_2<*>): g_2 {
    if (key is h3.b_2<*, *>) {
      // The element is removed only when the polymorphic key both matches and can cast this
      // element.
      return if (key.a(this.key) && key.b(this) != null) h_2 else this
    }
    return if (b_2 === key) h_2 else this
  }

}
