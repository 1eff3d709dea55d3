/*
 * Gives view models their main, default and io dispatchers through an interface.
 * DefaultDispatchersProvider maps each one to the matching Dispatchers member, and another
 * implementation can supply its own.
 */
package io.gallero.sdk.ui_v2.common.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the view models run their work on.
 */
interface IDispatchersProvider {
    val main: CoroutineDispatcher
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
}

class DefaultDispatchersProvider : IDispatchersProvider {
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val default: CoroutineDispatcher = Dispatchers.Default
    override val io: CoroutineDispatcher = Dispatchers.IO
}
