/*
 * Provides a Parcelable picture model. The of function builds one from a networking Thumbnail: it
 * copies the URL and label, parses the background and foreground hex strings into colour ints with
 * Color.parseColor, and keeps the raw background hex. iconRes is never set by of. Color.parseColor
 * throws IllegalArgumentException on an unparseable string, so of fails on a malformed colour.
 */
package app.core.ui.model.image

import android.graphics.Color
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import co.cyvevik.lib.networkingmodels.Thumbnail
import kotlinx.parcelize.Parcelize

/**
 * An item's picture: a remote image, or else its label on a circle of [tintColor]. [iconRes] is a
 * bundled image (null when the picture is remote). ThumbnailView shows it as its view model.
 */
@Parcelize
data class ThumbnailImage(
    val imageUrl: String? = null,
    val label: String? = null,
    @ColorInt val tintColor: Int? = null,
    @ColorInt val textColor: Int? = null,
    @DrawableRes val iconRes: Int? = null,
    /** The background colour as the server sends it (#RRGGBB). */
    val colorHex: String? = null
) : Parcelable {

    companion object {
        fun of(thumbnail: Thumbnail) = ThumbnailImage(
            imageUrl = thumbnail.imageUrl,
            label = thumbnail.label,
            tintColor = Color.parseColor(thumbnail.backgroundColorHex),
            textColor = Color.parseColor(thumbnail.foregroundColorHex),
            colorHex = thumbnail.backgroundColorHex
        )
    }
}
