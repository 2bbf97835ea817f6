/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that
 * ads.signal.SignalCollector calls. It serves no ad and makes no network request.
 */
package request

/** The ad request that signals are collected for. */
class RequestContext(val adUnitId: String)
