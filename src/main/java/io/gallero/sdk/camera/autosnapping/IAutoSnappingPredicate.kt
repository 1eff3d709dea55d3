/*
 * Implementations answer, for one input, whether auto-snapping may go ahead.
 */
package io.gallero.sdk.camera.autosnapping

/**
 * One condition of auto-snapping.
 */
interface IAutoSnappingPredicate<T> {
    fun checkState(param: T): Boolean
}

/**
 * Lets Unit predicates be checked without an argument.
 */
fun IAutoSnappingPredicate<Unit>.checkState(): Boolean = checkState(Unit)
