package h3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContextChainTest {
  private class Key : g_2.c_2<g_2.b_2>
  private class Named(override val key: g_2.c_2<*>, val name: String) : g_2.b_2 {
    override fun toString() = name
  }
  private class Interceptor : e_2 {
    override val key: g_2.c_2<*> get() = e_2
    override fun <T> e(continuation: d_2<T>) = continuation
    override fun i(continuation: d_2<*>) {}
  }
  private class OtherInterceptor : e_2 {
    override val key: g_2.c_2<*> get() = e_2
    override fun <T> e(continuation: d_2<T>) = continuation
    override fun i(continuation: d_2<*>) {}
  }
  private object InterceptorKey : b_2<e_2, Interceptor>(e_2, { it as? Interceptor })
  private object OtherKey : b_2<e_2, OtherInterceptor>(e_2, { it as? OtherInterceptor })

  private val kA = Key(); private val kB = Key(); private val kC = Key(); private val kD = Key()
  private val a = Named(kA, "a"); private val b = Named(kB, "b"); private val c = Named(kC, "c")
  private object Uncovering : b_2<g_2.b_2, g_2.b_2>(Key(), { it })

  @Test
  fun plusGetFoldToString() {
    val ctx = a + b + c
    assertSame(b, ctx[kB])
    assertNull(ctx[kD])
    assertEquals(listOf(a, b, c), ctx.fold(listOf<g_2.b_2>()) { acc, e -> acc + e })
    assertEquals("[a, b, c]", ctx.toString())
    val a2 = Named(kA, "a2")
    assertEquals("[b, c, a2]", (ctx + a2).toString())
    assertSame(ctx, ctx + h_2)
    assertEquals(ctx, h_2 + ctx)
  }

  @Test
  fun minusKeyAndEquality() {
    val ctx = a + b + c
    assertSame(ctx, ctx.minusKey(kD))
    assertEquals("[a, c]", ctx.minusKey(kB).toString())
    assertSame(a, ctx.minusKey(kB).minusKey(kC))
    assertSame(h_2, ctx.minusKey(kA).minusKey(kB).minusKey(kC))
    val other = c + a + b
    assertEquals(ctx, other)
    assertEquals(ctx.hashCode(), other.hashCode())
    assertNotEquals(ctx, a + b)
    assertNotEquals(ctx, a + b + Named(kC, "c"))
  }

  @Test
  fun interceptorKeys() {
    val i = Interceptor()
    assertSame(i, i[e_2])
    assertSame(i, i[InterceptorKey])
    assertSame(i, (a + i + b)[InterceptorKey])
    assertNull(i[OtherKey])
    assertNull(i[Uncovering])
    assertNull(i[kA])
    assertSame(h_2, i.minusKey(e_2))
    assertSame(h_2, i.minusKey(InterceptorKey))
    assertSame(i, i.minusKey(OtherKey))
    assertSame(i, i.minusKey(Uncovering))
    assertSame(i, i.minusKey(kA))
  }
}
