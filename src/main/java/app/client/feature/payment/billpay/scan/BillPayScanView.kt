/*
 * Contract for the barcode scanner screen: camera control, focus, gesture and back streams, and
 * the result hand-off.
 */
package app.client.feature.payment.billpay.scan

import io.reactivex.rxjava3.core.Observable

interface BillPayScanView {
    fun focusAt(x: Float, y: Float)
    fun zoomEvents(): Observable<Pair<Float, Float>>
    fun cameraReadyEvents(): Observable<Unit>
    fun startCamera()
    fun focusCenter()
    fun backClicks(): Observable<Unit>
    fun returnBarcode(barcodeValue: String?)
}
