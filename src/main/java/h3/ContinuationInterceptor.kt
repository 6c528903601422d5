/*
 * Element type stored under the companion Key. Its get and minusKey replace the Element defaults,
 * so a polymorphic key whose topmost key is Key can also find or remove it, but only when tryCast
 * accepts this element.
 */
package h3

import kotlin.coroutines.Continuation

interface ContinuationInterceptor : CoroutineContext.Element {

  companion object Key : CoroutineContext.Key<ContinuationInterceptor>

  fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

  fun releaseInterceptedContinuation(continuation: Continuation<*>)

  @Suppress("UNCHECKED_CAST")
  override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
    /**
     * A polymorphic key matches only if isSubKey() accepts this key, and tryCast() returns null
     * when the cast does not fit.
     */
    if (key is AbstractCoroutineContextKey<*, *>) {
      @Suppress("UNCHECKED_CAST")
      return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
    }
    @Suppress("UNCHECKED_CAST")
    return if (Key === key) this as E else null
  }

  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
    if (key is AbstractCoroutineContextKey<*, *>) {
      // The element is removed only when the polymorphic key both matches and can cast this
      // element.
      return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
    }
    return if (Key === key) EmptyCoroutineContext else this
  }

}
