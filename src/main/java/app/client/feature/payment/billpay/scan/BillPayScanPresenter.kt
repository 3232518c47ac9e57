/*
 * Scanner screen presenter. It wires camera readiness, pinch focus and back to the view, and
 * returns the first suitable barcode the analyzer decodes.
 */
package app.client.feature.payment.billpay.scan

import android.os.Bundle
import app.client.feature.payment.billpay.scan.analyzer.BarcodeAnalyzer
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.payment.billpay.scan.BillPayScanFragmentArgs
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Starts the camera and hands back the first barcode read. With an expected length (> 0, the
 * bill's barcode mask), barcodes of another length are not the bill's and are skipped.
 */
class BillPayScanPresenter @Inject constructor(
    private val view: BillPayScanView,
    private val barcodeAnalyzer: BarcodeAnalyzer,
    private val args: BillPayScanFragmentArgs
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Camera ready focuses the center, a finished pinch focuses at its point, and back returns
        // null as the result.
        disposables.addAll(
            view.cameraReadyEvents().subscribe { view.focusCenter() },
            view.zoomEvents().subscribe { (x, y) -> view.focusAt(x, y) },
            view.backClicks().subscribe { view.returnBarcode(null) },
            barcodeAnalyzer.barcodes()
                .filter { args.accountIdLength <= 0 || it.length == args.accountIdLength }
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.returnBarcode(it) }
        )
        // The camera starts only after every subscription exists, so no ready event or barcode is
        // missed.
        view.startCamera()
    }

    override fun onDestroy() = disposables.clear()
}
