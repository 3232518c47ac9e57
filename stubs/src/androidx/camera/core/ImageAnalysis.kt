// Stand-in for CameraX's ImageAnalysis (androidx.camera:camera-core, not served here). Frames come
// from ProcessCameraProvider.supplyFrame, not from a camera.
package androidx.camera.core

import java.util.concurrent.Executor

class ImageAnalysis private constructor() : UseCase() {

    /** Gets each frame; it must close the image when done with it. */
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    /** Hands [image] to the analyzer on its executor; false when no analyzer is set. */
    internal fun deliver(image: ImageProxy): Boolean {
        val analyzer = analyzer ?: return false
        // Every frame is queued; CameraX by default drops frames while the last one is still
        // unclosed.
        executor!!.execute { analyzer.analyze(image) }
        return true
    }

    class Builder {
        fun build() = ImageAnalysis()
    }
}
