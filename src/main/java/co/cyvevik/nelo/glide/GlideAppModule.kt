package co.cyvevik.nelo.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import common.android.core.image.decoding.PictureDecoder
import common.android.core.image.decoding.PictureDrawableTranscoder
import java.io.InputStream
import com.caverock.androidsvg.SVG

/**
 * Glide module with manifest parsing disabled that registers a decoder from input streams
 * and a transcoder from the decoded resource to [PictureDrawable].
 */
@GlideModule
class GlideAppModule : AppGlideModule() {
    /**
     * With manifest parsing off, Glide modules declared in the manifest are not loaded.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append places this decoder after any InputStream decoders already registered, so those
        // are tried first.
        registry
            .register(SVG::class.java, PictureDrawable::class.java, PictureDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, PictureDecoder())
    }
}
