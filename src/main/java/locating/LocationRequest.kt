/*
 * One implementation is shown: LocationRequestImpl, built on Android's LocationManager.
 */
package locating

/**
 * A source of location fixes: start() and stop() run the updates, prepare() hands over the last
 * known fix.
 */
interface LocationRequest {
    fun start()

    fun stop()

    fun prepare()
}
