/*
 * Decodes barcodes from camera frames for one scanner screen. CameraX calls analyze for each
 * frame, the Y plane goes through ZXing, and each decoded text is pushed into a subject that the
 * presenter reads through barcodes().
 */
package app.client.feature.payment.billpay.scan.analyzer

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Scope

/** One instance per scanner screen, shared by the fragment (camera) and the presenter (results). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BillPayScanScope

/**
 * Decodes the barcodes (1D and 2D, with ZXing) in the camera's frames from their luminance (Y)
 * plane. Frames arrive on the analysis executor; [barcodes] emits each decoded value there.
 */
@BillPayScanScope
class BarcodeAnalyzer @Inject constructor() : ImageAnalysis.Analyzer {

    /**
     * One reader serves every frame, with TRY_HARDER set once; reset after each frame clears
     * per-frame decoding state.
     */
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.TRY_HARDER to true))
    }
    /**
     * A PublishSubject does not replay, so values decoded before anyone subscribes are lost.
     */
    private val barcodes = PublishSubject.create<String>()

    /**
     * hide exposes only the Observable side, so callers cannot push values into the subject.
     */
    fun barcodes(): Observable<String> = barcodes.hide()

    override fun analyze(image: ImageProxy) {
        // use closes the ImageProxy when done, which lets CameraX deliver the next frame.
        image.use {
            val plane = it.planes[0]
            // The duplicate gets its own position, and rewinding it means the full plane is read
            // from byte 0.
            val buffer = plane.buffer.duplicate().apply { rewind() }
            val luminance = ByteArray(buffer.remaining()).also { bytes -> buffer.get(bytes) }
            // Rows are rowStride bytes wide, and the crop keeps width by height. For example, a
            // width of 640 with a rowStride of 704 skips 64 padding bytes per row.
            val source = PlanarYUVLuminanceSource(
                luminance, plane.rowStride, it.height, 0, 0, it.width, it.height, false
            )
            try {
                // A frame without a readable barcode throws ReaderException, so only successful
                // decodes are emitted.
                barcodes.onNext(reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text)
            } catch (e: ReaderException) {
                // No barcode in this frame.
            } finally {
                reader.reset()
            }
        }
    }
}
