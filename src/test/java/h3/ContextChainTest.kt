/*
 * Checks the h3 coroutine context types: combining with plus, lookup by key, fold order, toString,
 * minusKey, equality and hashing. It also checks polymorphic keys built on
 * AbstractCoroutineContextKey, which find a ContinuationInterceptor only when it has a given
 * subtype. The tests build contexts from the Named elements a, b and c, each under its own Key. kD
 * is never added, so it is the key that is always absent. The two interceptor classes pass
 * continuations through unchanged and differ only in type, which is all the subtype keys tell
 * apart.
 */
package h3

import kotlin.coroutines.Continuation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContextChainTest {
  /**
   * Key declares no equals, so every Key() is a different key, and kA to kD are four distinct
   * keys.
   */
  private class Key : CoroutineContext.Key<CoroutineContext.Element>
  private class Named(override val key: CoroutineContext.Key<*>, val name: String) :
    CoroutineContext.Element {
    override fun toString() = name
  }
  private class Interceptor : ContinuationInterceptor {
    override val key: CoroutineContext.Key<*> get() = ContinuationInterceptor
    override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {}
  }
  private class OtherInterceptor : ContinuationInterceptor {
    override val key: CoroutineContext.Key<*> get() = ContinuationInterceptor
    override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {}
  }
  /**
   * The lambda narrows with as?, which gives null for any interceptor that is not an Interceptor.
   * The test expects such a miss to read as absent.
   */
  private object InterceptorKey : AbstractCoroutineContextKey<ContinuationInterceptor, Interceptor>(
    ContinuationInterceptor, { it as? Interceptor })
  private object OtherKey : AbstractCoroutineContextKey<ContinuationInterceptor, OtherInterceptor>(
    ContinuationInterceptor, { it as? OtherInterceptor })

  private val kA = Key(); private val kB = Key(); private val kC = Key(); private val kD = Key()
  private val a = Named(kA, "a"); private val b = Named(kB, "b"); private val c = Named(kC, "c")
  /**
   * The base key here is a fresh Key(), not ContinuationInterceptor. So even though the lambda
   * returns every element, the test expects it to find nothing in an interceptor.
   */
  private object Uncovering :
    AbstractCoroutineContextKey<CoroutineContext.Element, CoroutineContext.Element>(Key(), { it })

  @Test
  fun plusGetFoldToString() {
    val ctx = a + b + c
    assertSame(b, ctx[kB])
    assertNull(ctx[kD])
    val folded = ctx.fold(listOf<CoroutineContext.Element>()) { acc, e -> acc + e }
    assertEquals(listOf(a, b, c), folded)
    assertEquals("[a, b, c]", ctx.toString())
    val a2 = Named(kA, "a2")
    // a2 reuses kA, so it replaces a. The expected string shows the old a dropped and a2 placed
    // last, not in a's old position.
    assertEquals("[b, c, a2]", (ctx + a2).toString())
    // assertSame: adding the empty context must return the very same object. The reverse order is
    // checked only for equality.
    assertSame(ctx, ctx + EmptyCoroutineContext)
    assertEquals(ctx, EmptyCoroutineContext + ctx)
  }

  @Test
  fun minusKeyAndEquality() {
    val ctx = a + b + c
    assertSame(ctx, ctx.minusKey(kD))
    assertEquals("[a, c]", ctx.minusKey(kB).toString())
    // Removing down to one element must give that element itself, not a one-element wrapper.
    assertSame(a, ctx.minusKey(kB).minusKey(kC))
    assertSame(EmptyCoroutineContext, ctx.minusKey(kA).minusKey(kB).minusKey(kC))
    val other = c + a + b
    // Equality and hashCode ignore the order elements were added in.
    assertEquals(ctx, other)
    assertEquals(ctx.hashCode(), other.hashCode())
    assertNotEquals(ctx, a + b)
    // This new Named has the same key and name as c, but Named has no equals, so it is a different
    // element and the contexts differ.
    assertNotEquals(ctx, a + b + Named(kC, "c"))
  }

  @Test
  fun interceptorKeys() {
    val i = Interceptor()
    assertSame(i, i[ContinuationInterceptor])
    assertSame(i, i[InterceptorKey])
    assertSame(i, (a + i + b)[InterceptorKey])
    assertNull(i[OtherKey])
    assertNull(i[Uncovering])
    assertNull(i[kA])
    // Removing by the base key, or by a polymorphic key that matches, leaves the empty context. A
    // key that does not match leaves the interceptor itself.
    assertSame(EmptyCoroutineContext, i.minusKey(ContinuationInterceptor))
    assertSame(EmptyCoroutineContext, i.minusKey(InterceptorKey))
    assertSame(i, i.minusKey(OtherKey))
    assertSame(i, i.minusKey(Uncovering))
    assertSame(i, i.minusKey(kA))
  }
}
