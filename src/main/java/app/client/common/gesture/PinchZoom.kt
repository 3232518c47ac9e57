/*
 * Turns pinch gestures on a view into a stream of focal points, one per finished pinch.
 */
package app.client.common.gesture

import android.view.ScaleGestureDetector
import android.view.View
import io.reactivex.rxjava3.core.Observable

object PinchZoom {
    /**
     * The focal point (x, y in [view]'s coordinates) of each pinch on [view], when the pinch ends.
     * The view's touch listener is taken while subscribed.
     */
    fun zoomEvents(view: View): Observable<Pair<Float, Float>> = Observable.create { emitter ->
        val detector = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Only the end of a scale gesture emits, so a pinch yields a single point.
            override fun onScaleEnd(detector: ScaleGestureDetector) {
                emitter.onNext(detector.focusX to detector.focusY)
            }
        })
        // Replaces any touch listener already set on the view; the detector's return value decides
        // whether the touch is consumed.
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        // Disposing clears the touch listener, so no touches reach the detector after unsubscribe.
        emitter.setCancellable { view.setOnTouchListener(null) }
    }
}
