/*
 * Bridges an asynchronous OkHttp Call to a suspended coroutine: the object can be both the
 * Callback handed to enqueue and the handler handed to invokeOnCancellation. A response or failure
 * resumes the coroutine once, and cancelling the coroutine cancels the call.
 */
package nl.bratero.mag.network

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Resumes [continuation] with the outcome of [call]; as a cancellation handler it cancels [call].
 */
class ContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure caused by cancelling the call is not passed on; the coroutine is cancelled already.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    /**
     * Runs on coroutine cancellation; OkHttp then reports an IOException to onFailure, which the
     * isCanceled check drops.
     */
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
