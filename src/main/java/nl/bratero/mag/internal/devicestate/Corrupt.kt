/*
 * Defines the Corrupt state, which wraps the failure message and root cause in a
 * CorruptDeviceStateException and, on entry, stores the message in device storage before
 * suspending.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.awaitCancellation
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.storage.DeviceStorage

internal interface Corrupt: DeviceState {
    val cause: CorruptDeviceStateException
    companion object {
        const val name = "Corrupt"
    }
}

internal fun Corrupt(
    di: DependencyContainer,
    message: String,
    rootCause: Throwable?
): Corrupt =
    object : Corrupt {
        override val cause = CorruptDeviceStateException(message, rootCause)
        override val name = Corrupt.name

        private val deviceStorage: DeviceStorage by lazy { di.deviceStorage }

        override suspend fun enter(): Transition<DeviceState> {
            deviceStorage.put(DeviceStorage.Key.CorruptDeviceStateCause, message)
            // awaitCancellation never returns normally, so enter yields no transition and the
            // state machine stays here until the coroutine is cancelled.
            awaitCancellation()
        }
    }
