package nl.bratero.mag.internal.util

import io.ktor.util.encodeBase64

/**
 * Throws ClassCastException when the receiver is not a T.
 */
internal inline fun <reified T> Any.asType(): T {
    return this as T
}

internal inline fun <reified T> Any.tryAsType(): T? {
    return this as? T
}

internal fun String.toUByteList(): List<UByte> {
    return encodeToByteArray()
        .toUByteArray()
        .toList()
}

internal fun List<UByte>.toBase64String(): String {
    return this
        .toUByteArray()
        .toByteArray()
        .encodeBase64()
}

/**
 * When Success, return the result of [transform], with anything it throws turned into a Fail.
 * When Fail, return the Fail.
 */
internal suspend inline infix fun <T, R> Result<T>.flatMap(
    transform: suspend (T) -> Result<R>,
): Result<R> {
    // A failure holds only its exception, so the same instance is returned as Result<R>.
    if (isFailure) {
        @Suppress("UNCHECKED_CAST")
        return this as Result<R>
    }
    return runCatching {
        // The cast lets a null success value pass through when T is nullable.
        @Suppress("UNCHECKED_CAST")
        transform(getOrNull() as T).getOrThrow()
    }
}
