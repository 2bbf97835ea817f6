/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that
 * ads.signal.SignalCollector calls. It serves no ad and makes no network request.
 */
package ads_mobile_sdk

import ads.signal.SignalResults
import core.Outcome
import core.SignalValue
import kotlin.time.Duration
import kotlinx.coroutines.TimeoutCancellationException

/** The signal ids; a(n) gives the id of number n and throws for an unknown number. */
enum class iv0(val number: Int) {
  APP_SET_ID(1),
  DEVICE(2),
  NETWORK(3),
  SCREEN(4),
  LOCALE(5);

  companion object {
    fun a(number: Int): iv0 =
      values().firstOrNull { it.number == number } ?: throw IllegalArgumentException("Unknown signal id ")
  }
}

/** Which signal a signal is (a). */
class SignalKey(private val id: iv0) {
  fun a(): iv0 = id
}

/** The output type of a signal: ASYNC ones run in parallel. */
enum class d23 {
  SYNC,
  ASYNC,
}

/** The scope a parallel signal runs on: the sync scope (0) or the async one (1). */
enum class SignalScope {
  SYNC,
  ASYNC,
}

/** Whether a signal must succeed. */
enum class y23 {
  REQUIRED,
  OPTIONAL,
}

/** Error codes. */
enum class da1 {
  INTERNAL_ERROR,
}

/** The SDK's run modes. */
enum class zp {
  PRODUCTION,
  INTEGRATION_TEST,
}

/** The current run mode (a). */
object yp {
  var mode = zp.PRODUCTION

  fun a(): zp = mode
}

/** Names of traced sections. */
enum class cv0 {
  CUI_NAME_SIGNAL_UPDATE_SIGNALS,
  CUI_NAME_ADREQUEST_SIGNALS,
}

/** The configuration a collector reads: a flag (a), the request timeout (d0), the least signal timeout in tests (g0). */
interface xq0 {
  fun a(key: String, default: Any, flag: Any): Any

  fun d0(): Duration

  fun g0(): Duration
}

/**
 * A signal: its enable check (e), output type (b), scope (c), key (b()), timeout (c()), whether it
 * is required (a()) and the work that gives its value (j()).
 */
abstract class f43(
  @JvmField val e: (() -> Any?)?,
  @JvmField val b: d23,
  @JvmField val c: SignalScope,
) {
  abstract fun b(): SignalKey

  abstract fun c(): Duration

  abstract fun a(): y23

  abstract suspend fun j(): Outcome
}

/** Where a sync signal's value is at hand (f()) and which signal it is (a()). */
interface SyncSource {
  fun f(): SignalValue?

  fun a(): iv0
}

/** A signal whose value may already be at hand (f). */
abstract class xq(@JvmField val f: SyncSource, e: (() -> Any?)?, b: d23, c: SignalScope) : f43(e, b, c)

/** The signal being traced (q). */
class t33(val id: iv0)

/** A traced section: its errors (a), whether it failed (b), and when it ended. */
class Trace(val name: cv0) : AutoCloseable {
  val errors = mutableListOf<Throwable>()
  var failed = false
  var closed = false

  fun a(error: Throwable) {
    errors += error
  }

  fun b(error: Throwable) {
    failed = true
  }

  override fun close() {
    closed = true
  }
}

/** The current span, which names the signal being worked on (q). */
class Span {
  var q: t33? = null
}

/** Opens traced sections and gives the tracer (a().e() is the current span). */
object qe3 {
  val traces = mutableListOf<Trace>()
  private val span = Span()

  fun a(name: cv0, tags: List<Any>, root: Boolean): Trace = Trace(name).also { traces += it }

  fun a(): qe3 = this

  fun e(): Span = span
}

/** A failed outcome. */
open class cu0 : Outcome()

/** Failed with an exception. */
class du0(val error: Exception) : cu0()

/** Failed with a message and an error code. */
class gu0(val message: String?, val code: da1) : cu0()

/** Timed out. */
class ju0(val timeout: TimeoutCancellationException, val kind: Int) : cu0()

/** Succeeded with a value (a()). */
class iu0(private val value: Any) : Outcome() {
  fun a(): Any = value
}

/** Reports failed outcomes. */
object ff3 {
  val reported = mutableListOf<cu0>()

  fun a(outcome: cu0, fatal: Boolean) {
    reported += outcome
  }
}

/** An error that passes through unwrapped. */
open class nu0(message: String? = null) : Exception(message)

/** A cancelled signal. */
class rt0(cause: Throwable) : Exception(cause)

/** A signal that timed out. */
class rv0(cause: Throwable) : Exception(cause)

/** A signal that failed. */
class wt0(cause: Throwable) : Exception(cause)

/** A required signal that failed, with its message (a). */
class r13(@JvmField val a: String) : Exception(a)
