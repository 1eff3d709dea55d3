/*
 * State for an unregistered device, offering a register action.
 */
package nl.bratero.mag.internal.devicestate

internal interface New : DeviceState {
    companion object { const val name = "New" }
    fun register()
}
