// Stand-in for CameraX's FocusMeteringAction (androidx.camera:camera-core, not served here).
package androidx.camera.core

/** Focus and metering at [point]; with [isAutoCancelEnabled] false it holds until replaced. */
class FocusMeteringAction private constructor(val point: MeteringPoint, val isAutoCancelEnabled: Boolean) {

    class Builder(private val point: MeteringPoint) {
        private var autoCancel = true

        fun disableAutoCancel() = apply { autoCancel = false }

        fun build() = FocusMeteringAction(point, autoCancel)
    }
}
