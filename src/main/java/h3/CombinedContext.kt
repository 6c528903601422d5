/*
 * Persistent linked context: each node adds one element to a left context, and plus and minusKey
 * build new chains instead of changing an existing one. Lookups walk from the newest element
 * toward the tail. Equality and hashing ignore order, so two chains holding the same elements
 * compare equal.
 */
package h3

import java.io.Serializable

/**
 * Immutable chain in which element is the newest entry. left is either another CombinedContext or a
 * single element that ends the chain.
 */
internal class CombinedContext(
  private val left: CoroutineContext, private val element: CoroutineContext.Element
) : CoroutineContext, Serializable {

  /**
   * Matches by key and then by equals, so a different value stored under the same key does not
   * count.
   */
  private fun contains(element: CoroutineContext.Element): Boolean =
    get(element.key) == element

  /**
   * True when every element reachable from context is found in this under its key with an equal
   * value.
   */
  private fun containsAll(context: CombinedContext): Boolean {
    var cur = context
    while (true) {
      if (!contains(cur.element)) return false
      val next = cur.left
      if (next is CombinedContext) {
        cur = next
      } else {
        // The cast relies on the tail being an element; plus and minusKey never build a node whose
        // left is EmptyCoroutineContext.
        return contains(next as CoroutineContext.Element)
      }
    }
  }

  /**
   * Starts at 2 to count this element plus the non-CombinedContext tail, so three linked nodes
   * over one tail give 4.
   */
  private fun size(): Int {
    var cur = this
    var size = 2
    while (true) {
      cur = cur.left as? CombinedContext ?: return size
      size++
    }
  }

  /**
   * Order does not matter: same size, and every element of one is found in the other.
   */
  override fun equals(other: Any?): Boolean =
    this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

  /**
   * Recursively sums element hashes, so the result does not depend on order.
   */
  override fun hashCode(): Int =
    left.hashCode() + element.hashCode()

  /**
   * Left is folded before this element, so operation sees the elements oldest first.
   */
  override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
    operation(left.fold(initial, operation), element)

  /**
   * Walks from the newest element toward the tail in a loop rather than by recursion.
   */
  override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
    var cur = this
    while (true) {
      // The newest node is checked first; plus removes any existing entry for a key before adding,
      // so each key occurs only once.
      cur.element[key]?.let { return it }
      val next = cur.left
      if (next is CombinedContext) {
        cur = next
      } else {
        return next[key]
      }
    }
  }

  /**
   * Returns this when nothing was removed so callers can test identity. When left empties to
   * EmptyCoroutineContext, the single element itself is returned.
   */
  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
    // Because each key occurs once in a chain, a match here needs no further search, and left is
    // the result.
    element[key]?.let { return left }
    val newLeft = left.minusKey(key)
    return when {
      newLeft === left -> this
      newLeft === EmptyCoroutineContext -> element
      else -> CombinedContext(newLeft, element)
    }
  }

  /**
   * Built on fold, so B added to A prints [A, B].
   */
  override fun toString(): String =
    "[" + fold("") { acc, element ->
      if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
