/*
 * Thin view over JumpSettings; total is read-only, singleMode reads and writes through, and
 * finished lives only in memory.
 */
package jumpmove

import com.mobile.fakelocation.jump.JumpSettings

/**
 * JumpSettings as the moving screen reads it: total passes and the one-way mode.
 */
object JumpConfig {
    val total: Int get() = JumpSettings.repeatCount

    var singleMode: Boolean
        get() = JumpSettings.modeOneWay
        set(value) {
            JumpSettings.modeOneWay = value
        }

    var finished = false
}
