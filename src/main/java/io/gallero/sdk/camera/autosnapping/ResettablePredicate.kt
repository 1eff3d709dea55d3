/*
 * Kept apart from IAutoSnappingPredicate, so only stateful predicates implement reset.
 */
package io.gallero.sdk.camera.autosnapping

/**
 * A predicate with state that can start over.
 */
interface ResettablePredicate {
    fun reset()
}
