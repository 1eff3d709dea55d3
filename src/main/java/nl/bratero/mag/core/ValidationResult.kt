package nl.bratero.mag.core

/**
 * Determines how the library proceeds with handling the [NetworkResponse].
 */
public enum class ValidationResult {
    /**
     * Instructs the library to retry the request.
     */
    RETRY_REQUEST,

    /**
     * Instructs the library to proceed with handling the [NetworkResponse].
     *
     * In particular, an appropriate state transition may occur, and a failure for this particular operation may reported back to the app.
     * A successful result is also an option.
     *
     * Additionally, the [NetworkResponse] may simply consist of non-sensitive information about the transaction the app wants to share with the library.
     */
    PROCEED,
}
