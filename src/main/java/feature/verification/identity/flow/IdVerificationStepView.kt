/*
 * What a capture step's screen does for its presenter, plus the stream of pictures the presenter
 * uploads.
 */
package feature.verification.identity.flow

import io.reactivex.rxjava3.core.Observable

/** What every capture step shows and hands on (BaseIdVerificationFragment implements it). */
interface IdVerificationStepView {
    /** Each picture taken, as JPEG bytes, on the main thread. */
    fun captures(): Observable<ByteArray>
    fun setLoading(loading: Boolean)
    fun showToast(message: String?)
}
