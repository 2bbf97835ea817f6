/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that
 * ads.signal.SignalCollector calls. It serves no ad and makes no network request.
 */
package core

import ads.signal.SignalResults
import request.RequestContext

/** An error that was already reported, passed on as it is. */
open class HandledException(cause: Throwable? = null) : Exception(cause)

/** The outcome of a request or of one signal. */
abstract class Outcome

/** Prepares a request's signal work and closes it. */
interface Scheduler {
  fun prepare(context: RequestContext)

  fun finish()
}

/** A signal's value, which writes itself into the results. */
interface SignalValue {
  fun writeTo(results: SignalResults)
}
