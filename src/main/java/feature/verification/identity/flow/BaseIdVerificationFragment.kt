/*
 * Camera screen shared by the identity capture steps. onCreateView inflates the step layout, sets
 * its title from getToolbarInfo and starts CameraX. Once the camera provider is ready, a preview
 * and an ImageCapture are bound to the view lifecycle. A tap on the capture button calls
 * takePicture, which turns loading on and shoots on one background thread. The JPEG bytes go into
 * a subject that the presenter reads through captures() on the main thread. The presenter answers
 * through setLoading and showToast, and both rely on binding and imageCapture being dropped in
 * onDestroyView.
 */
package feature.verification.identity.flow

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.common.lib.ui.mvp.BaseMvpFragment
import app.modules.common.toast.ToastUtils
import app.common.ui.identity.databinding.IdVerificationStepViewBinding
import co.cyvevik.lib.experimentation.configs.ImageCompressionConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Base of the identity verification capture steps. Runs its presenter like BaseMvpFragment; each
 * step also tells which toolbar it wants. The step shows the camera (the front one for the selfie
 * style) and hands each picture taken to the presenter as a JPEG of the configured quality.
 */
abstract class BaseIdVerificationFragment<V> : BaseMvpFragment<V>(), IdVerificationStepView {

    /**
     * Read once in each onCreateView: isHidden hides the title, titleRes gives its text, and
     * Style.SELFIE selects the front camera.
     */
    abstract fun getToolbarInfo(): ToolbarInfo

    @Inject
    lateinit var imageCompressionConfig: ImageCompressionConfig

    /**
     * Filled on the camera thread by onCaptureSuccess. A PublishSubject keeps no past items, so a
     * picture taken while nobody is subscribed is lost.
     */
    private val captures = PublishSubject.create<ByteArray>()
    /**
     * One thread runs all capture callbacks, which keeps JPEG encoding off the main thread. It is
     * shut down only in onDestroy, because a view can be created again within the same fragment
     * instance.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private var binding: IdVerificationStepViewBinding? = null
    /**
     * Null until the provider listener binds the camera, and null again after onDestroyView.
     */
    private var imageCapture: ImageCapture? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = IdVerificationStepViewBinding.inflate(inflater, container, false)
        this.binding = binding
        val toolbarInfo = getToolbarInfo()
        // A hidden title stays hidden even though its text is still set below.
        binding.idVerificationStepTitle.isVisible = !toolbarInfo.isHidden
        // Without a title of its own, the step shows its destination's label (what to capture).
        binding.idVerificationStepTitle.text = toolbarInfo.titleRes.takeIf { it != 0 }?.let(::getString)
            ?: findNavController().currentDestination?.label
        binding.idVerificationStepCapture.setOnClickListener { takePicture() }
        startCamera(binding, toolbarInfo.style == ToolbarInfo.Style.SELFIE)
        return binding.root
    }

    private fun startCamera(binding: IdVerificationStepViewBinding, front: Boolean) {
        val lensFacing = if (front) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            // The provider can arrive after the view is destroyed, and viewLifecycleOwner would
            // then throw, so the listener stops here.
            if (view == null) return@addListener
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(binding.idVerificationStepPreview.surfaceProvider) }
            val capture = ImageCapture.Builder().build()
            val cameraProvider = cameraProviderFuture.get()
            // Unbinding first frees use cases left by an earlier view of this fragment, so the new
            // preview and capture can take the camera.
            cameraProvider.unbindAll()
            // Because the camera is tied to viewLifecycleOwner, it stops when the view is
            // destroyed without any call of its own.
            cameraProvider.bindToLifecycle(viewLifecycleOwner, CameraSelector.Builder().requireLensFacing(lensFacing).build(), preview, capture)
            // Set only after binding succeeds, so takePicture never shoots with an unbound use
            // case.
            imageCapture = capture
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun takePicture() {
        // A tap before the camera is ready, or after the view is gone, finds null and is ignored.
        val capture = imageCapture ?: return
        // Disables the button and shows progress. Success leaves this on while the presenter's
        // upload takes over; a capture error turns it off below.
        setLoading(true)
        capture.takePicture(cameraExecutor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                val jpeg = ByteArrayOutputStream()
                // use closes the ImageProxy after conversion, which frees the camera buffer for
                // the next shot. With no configured quality the JPEG uses DEFAULT_QUALITY, so a
                // null quality gives 85 on the 0 to 100 scale.
                image.use { it.toBitmap().compress(Bitmap.CompressFormat.JPEG, imageCompressionConfig.quality ?: DEFAULT_QUALITY, jpeg) }
                // Emitted on cameraExecutor's thread; captures() moves it to the main thread.
                captures.onNext(jpeg.toByteArray())
            }

            override fun onError(exception: ImageCaptureException) {
                // The callback runs on cameraExecutor, so UI work is posted to the UI thread. If
                // activity is already null, nothing is shown.
                activity?.runOnUiThread {
                    setLoading(false)
                    showToast(null)
                }
            }
        })
    }

    /**
     * observeOn makes the presenter's upload, including its view.setLoading call, start on the
     * main thread.
     */
    override fun captures(): Observable<ByteArray> = captures.observeOn(AndroidSchedulers.mainThread())

    override fun setLoading(loading: Boolean) {
        // binding is null once the view is destroyed, so a late call from the presenter does
        // nothing.
        binding?.run {
            idVerificationStepCapture.isEnabled = !loading
            idVerificationStepProgress.isVisible = loading
        }
    }

    override fun showToast(message: String?) {
        // A null message shows the generic error toast instead, as after a failed capture.
        message?.let { ToastUtils.show(requireContext(), it) } ?: ToastUtils.showError(this)
    }

    override fun onDestroyView() {
        // Cleared before the super call, so later callbacks cannot reach the old layout or capture
        // use case.
        imageCapture = null
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown only refuses new tasks, so a capture already running on the executor can still
        // finish.
        cameraExecutor.shutdown()
    }

    /**
     * Toolbar of a step: its title (0 = none), whether it is hidden, and its style.
     */
    class ToolbarInfo(
        @StringRes val titleRes: Int = 0,
        val isHidden: Boolean = false,
        val style: Style = Style.DEFAULT
    ) {
        /**
         * SELFIE makes startCamera require the front lens; DEFAULT uses the back lens.
         */
        enum class Style { DEFAULT, SELFIE }
    }

    private companion object {
        /** JPEG quality while no experiment sets ImageCompressionConfig.quality. */
        const val DEFAULT_QUALITY = 85
    }
}
