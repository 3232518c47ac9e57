// Stand-in for CameraX's MeteringPoint (androidx.camera:camera-core, not served here).
package androidx.camera.core

import android.util.Rational

/** A point of the picture, each coordinate 0..1, and the share of it that [size] covers. */
class MeteringPoint(val x: Float, val y: Float, val size: Float, val surfaceAspectRatio: Rational?)
