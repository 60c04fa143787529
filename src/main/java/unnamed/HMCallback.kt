/*
 * Both methods have empty default bodies, so an implementer overrides only the one it needs.
 */
package unnamed

/** Outcome of a band module call: its result (a flag or a code) or the data it read. */
interface HMCallback<T> {
    fun onResult(result: T) {}

    fun onData(data: T) {}
}
