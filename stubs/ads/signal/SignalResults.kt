/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that
 * ads.signal.SignalCollector calls. It serves no ad and makes no network request.
 */
package ads.signal

/** The values of an ad request's signals, by name. */
class SignalResults {
  val values = LinkedHashMap<String, Any?>()
}
