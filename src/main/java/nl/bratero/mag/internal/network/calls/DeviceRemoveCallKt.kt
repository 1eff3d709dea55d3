/*
 * Builds a DeviceRemoveCall whose execute sends a DELETE to the device-remove endpoint through the
 * container's plain HTTP call, with the identifier URL-encoded into the query string. It reduces a
 * successful response to Unit and passes any failure through unchanged.
 */
@file:JvmName("DeviceRemoveCallKt")

package nl.bratero.mag.internal.network.calls

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.ResultOf
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.urlEncoded

internal fun DeviceRemoveCall(
    di: DependencyContainer
) : DeviceRemoveCall {
    return object : DeviceRemoveCall {
        /**
         * Resolved from the container on the first execute, not when the factory runs.
         */
        private val plainHttpCall by lazy { di.plainHttpCall }

        override suspend fun execute(requestData: DeviceRemoveCall.Request): ResultOf<Unit, ErrorCause> {
            val request = PlainHttpCall.Request(
                endpoint = "/connect/device/remove?mag-identifier=${requestData.magIdentifier.urlEncoded()}",
                method = "DELETE",
                headers = emptyMap(),
                payload = null
            )

            @Suppress("UNCHECKED_CAST")
            return when (val result = plainHttpCall.execute(request)) {
                is Success -> Success(Unit)
                is Failure -> result as Failure<Unit, ErrorCause>
            }
        }
    }
}
