package nl.bratero.mag.internal.network.calls

/**
 * Completes with Unit. Callers learn only whether removal succeeded.
 */
interface DeviceRemoveCall : Call<Unit, DeviceRemoveCall.Request> {
    /**
     * @param magIdentifier The device identifier
     */
    data class Request(val magIdentifier: String)
}
