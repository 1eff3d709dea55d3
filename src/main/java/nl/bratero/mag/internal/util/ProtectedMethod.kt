package nl.bratero.mag.internal.util

/**
 * Marks a member that only the state itself and its sub-states are meant to call.
 */
@MustBeDocumented
annotation class ProtectedMethod
