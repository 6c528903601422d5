package h3

import java.io.Serializable

/**
 * Immutable chain in which element is the newest entry. left is either another c_2 or a single
 * element that ends the chain.
 */
internal class c_2(
  private val left: g_2, private val element: g_2.b_2
) : g_2, Serializable {

  private fun a(element: g_2.b_2): Boolean =
    get(element.key) == element

  /**
   * True when every element reachable from context is found in this under its key with an equal
   * value.
   */
  private fun c(context: h3.c_2): Boolean {
    var cur = context
    while (true) {
      if (!a(cur.element)) return false
      val next = cur.left
      if (next is h3.c_2) {
        cur = next
      } else {
        return a(next as g_2.b_2)
      }
    }
  }

  /**
   * Starts at 2 to count this element plus the non-c_2 tail, so three linked nodes over one tail
   * give 4.
   */
  private fun f(): Int {
    var cur = this
    var size = 2
    while (true) {
      cur = cur.left as? h3.c_2 ?: return size
      size++
    }
  }

  /**
   * Order does not matter: same size, and every element of one is found in the other.
   */
  override fun equals(other: Any?): Boolean =
    this === other || other is h3.c_2 && other.f() == f() && other.c(this)

  /**
   * Recursively sums element hashes, so the result does not depend on order.
   */
  override fun hashCode(): Int =
    left.hashCode() + element.hashCode()

  override fun <R> fold(initial: R, operation: (R, g_2.b_2) -> R): R =
    operation(left.fold(initial, operation), element)

  /**
   * Walks from the newest element toward the tail in a loop rather than by recursion.
   */
  override fun <E : g_2.b_2> get(key: g_2.c_2<E>): E? {
    var cur = this
    while (true) {
      cur.element[key]?.let { return it }
      val next = cur.left
      if (next is h3.c_2) {
        cur = next
      } else {
        return next[key]
      }
    }
  }

  /**
   * Returns this when nothing was removed so callers can test identity. When left empties to h_2,
   * the single element itself is returned.
   */
  override fun minusKey(key: g_2.c_2<*>): g_2 {
    element[key]?.let { return left }
    val newLeft = left.minusKey(key)
    return when {
      newLeft === left -> this
      newLeft === h_2 -> element
      else -> h3.c_2(newLeft, element)
    }
  }

  override fun toString(): String =
    "[" + fold("") { acc, element ->
      if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
