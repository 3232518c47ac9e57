/*
 * Runs a back-camera barcode scanner for bill payment. startCamera binds a CameraX preview and an
 * image analysis stage, which feeds frames to the injected BarcodeAnalyzer on a private
 * single-thread executor. Once binding succeeds, the camera's control is stored and a camera-ready
 * event is emitted. After that, focusAt and focusCenter drive focus on the camera, and pinch
 * gestures on the viewfinder are offered as zoom events. returnBarcode writes the scanned value
 * into the previous back stack entry's saved state and pops this screen, and onDestroy shuts the
 * analysis executor down.
 */
package co.cyvevik.feature.payment.billpay.scan

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.MeteringPoint
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.client.common.gesture.PinchZoom
import app.client.feature.payment.billpay.scan.BillPayScanPresenter
import app.client.feature.payment.billpay.scan.BillPayScanView
import app.client.feature.payment.billpay.scan.analyzer.BarcodeAnalyzer
import app.client.feature.payment.databinding.BillPayScanViewBinding
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.Executors
import javax.inject.Inject

class BillPayScanFragment : BaseFragment<BillPayScanViewBinding>(), BillPayScanView {

    @Inject
    lateinit var presenter: BillPayScanPresenter

    private val cameraReadySubject = io.reactivex.rxjava3.subjects.PublishSubject.create<Unit>()
    /**
     * Null until the camera is bound, so focus requests made before that only move the focus
     * indicator.
     */
    private var cameraControl: CameraControl? = null
    @Inject
    lateinit var barcodeAnalyzer: BarcodeAnalyzer

    private val cameraExecutor = Executors.newSingleThreadExecutor()

    override fun focusAt(x: Float, y: Float) {
        val focusCoordinates = with(binding) {
            // Converts view pixels to fractions of the viewfinder; a tap at (270, 480) on a
            // 1080x1920 viewfinder becomes (0.25, 0.25).
            PointF(x / billPayScanViewfinder.width, y / billPayScanViewfinder.height)
        }
        val point = MeteringPoint(
            focusCoordinates.x,
            focusCoordinates.y,
            FOCUS_POINT_SIZE,
            null
        )
        val focusAction = FocusMeteringAction
            .Builder(point)
            .disableAutoCancel()
            .build()
        with(binding) {
            billPayScanFocusView.moveTo(x, y)
            cameraControl?.startFocusAndMetering(focusAction)
        }
    }

    override fun zoomEvents(): Observable<Pair<Float, Float>> = PinchZoom.zoomEvents(binding.billPayScanViewfinder)

    override fun cameraReadyEvents(): Observable<Unit> = cameraReadySubject.hide()

    override fun startCamera() {
        val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The callback runs on the main executor, so it may touch the binding and bind use cases
        // on the main thread.
        cameraProviderFuture.addListener(
            {
                val cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder()
                    .build()
                    .also { preview ->
                        preview.setSurfaceProvider(binding.billPayScanViewfinder.surfaceProvider)
                    }
                val imageAnalysis: ImageAnalysis = ImageAnalysis.Builder().build()
                imageAnalysis.setAnalyzer(cameraExecutor, barcodeAnalyzer)
                try {
                    // Clears earlier bindings, so calling startCamera again does not stack more
                    // use cases on the provider.
                    cameraProvider.unbindAll()
                    val camera = cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        imageAnalysis
                    )
                    cameraControl = camera.cameraControl
                    cameraReadySubject.onNext(Unit)
                } catch (exc: Exception) {
                    timber.log.Timber.d(exc, "Failed to bind camera")
                }
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    override fun focusCenter() {
        focusAt(binding.billPayScanViewfinder.width / 2f, binding.billPayScanViewfinder.height / 2f)
    }

    override fun backClicks(): Observable<Unit> = binding.billPayScanBack.clicks()

    override fun createPresenter(): ActivityPresenter = presenter

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): BillPayScanViewBinding = BillPayScanViewBinding.inflate(inflater, parent, false)

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analyzer's thread; the camera use cases are released through the lifecycle
        // they were bound to.
        cameraExecutor.shutdown()
    }

    override fun returnBarcode(barcodeValue: String?) {
        // Hands the scanned value to the screen below the scanner.
        NavHostFragment.findNavController(this).previousBackStackEntry
            ?.savedStateHandle
            ?.set(EXTRA_BARCODE_VALUE, barcodeValue)
        // Navigates up even when there is no previous entry, in which case the value is dropped.
        NavHostFragment.findNavController(this).navigateUp()
    }

    companion object {
        private const val FOCUS_POINT_SIZE = 0.15f
        private const val EXTRA_BARCODE_VALUE = "bill_pay_scan_barcode_uuid"
    }
}
