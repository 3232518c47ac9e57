/*
 * Upload logic shared by the capture steps. onCreate subscribes to the view's captures, and each
 * JPEG becomes a multipart upload of the step's input for identity check matiId. The view shows
 * loading during the call. Success hands over to the subclass's onUploaded; failure turns loading
 * off and shows the backend's error text. Subclasses supply only input and onUploaded.
 */
package feature.verification.identity.flow

import android.os.Bundle
import app.modules.lock.pin.mvp.MvpPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.lib.networkingmodels.UploadVerificationRequest
import co.cyvevik.lib.networkingmodels.VerificationDocument
import co.cyvevik.lib.networkingmodels.VerificationInput
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A capture step of identity check [matiId]: each picture the view takes is uploaded as [input]
 * (its file named by input.data.filename); once the backend has it, [onUploaded] moves on.
 */
abstract class IdVerificationStepPresenter<V : IdVerificationStepView>(
    private val view: V,
    private val matiId: String,
    private val api: NeloApi,
    private val moshi: Moshi
) : MvpPresenter<V> {

    /**
     * Holds the captures subscription and every upload started from it, so onDestroy can end them
     * all at once.
     */
    private val disposables = CompositeDisposable()

    protected abstract val input: VerificationInput

    protected abstract fun onUploaded()

    override fun onCreate(savedInstanceState: Bundle?) {
        disposables.add(view.captures().subscribe(::upload))
    }

    private fun upload(jpeg: ByteArray) {
        view.setLoading(true)
        // Sends the bytes as image/jpeg in form field "file", named after the input's file name;
        // for example, the front page becomes front.jpg.
        val file = MultipartBody.Part.createFormData("file", input.data.filename, jpeg.toRequestBody(JPEG))
        // The result is observed on the main thread, so onUploaded and the view calls run there.
        // Success keeps loading on while onUploaded moves the flow on.
        disposables.add(
            api.uploadVerification(matiId, file, UploadVerificationRequest(listOf(input)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUploaded() }) { e ->
                    view.setLoading(false)
                    view.showToast(e.errorText(moshi))
                }
        )
    }

    /**
     * clear also disposes pending uploads, so a response arriving after the step closes calls
     * neither onUploaded nor the view.
     */
    override fun onDestroy() = disposables.clear()

    protected companion object {
        private val JPEG = "image/jpeg".toMediaType()

        /** One page of the Mexican national ID (INE); both pages form one document (group 0). */
        fun idPage(page: String) = VerificationInput(
            "document-photo", group = 0,
            data = VerificationDocument("$page.jpg", type = "national-id", country = "MX", page = page)
        )
    }
}
