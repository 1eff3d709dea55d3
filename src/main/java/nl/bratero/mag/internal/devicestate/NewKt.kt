/*
 * Factory that builds the New device state as a NewState instance.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.DependencyContainer

internal fun New(di: DependencyContainer): New = NewState(di)
