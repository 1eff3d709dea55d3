package nl.bratero.mag.internal.authenticatedstate

/**
 * Why the authenticated state became [Corrupt].
 */
internal class CorruptAuthenticatedStateException(message: String, rootCause: Throwable?) : Exception(message, rootCause)
