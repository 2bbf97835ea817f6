/*
 * Stand-in for the mobile ads SDK, which is not served to this build: only the members that our
 * code calls. It serves no ad and makes no network request.
 */
package app.core;

/** The configuration of a cached ad state. */
public interface CachedStateConfig {
}
