package co.cyvevik.lib.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import co.cyvevik.lib.ui.databinding.ThumbnailViewBinding
import co.cyvevik.lib.ui.viewmodel.ThumbnailViewModel
import co.cyvevik.nelo.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Widget for entities that may contain (or not) an image.
 *
 * If the entity has an image, the imageUrl is not empty and shown in the view.
 * Otherwise, a label is displayed.
 */
class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet, 0) {

    private val binding: ThumbnailViewBinding

    init {
        // Inflating with `this` as root attaches the layout, so it must run before `bind(this)`
        // looks up the child views.
        LayoutInflater.from(context).inflate(R.layout.thumbnail_view, this)

        binding = ThumbnailViewBinding.bind(this)

        setLayoutParams(
            LayoutParams(
                resources.getDimensionPixelSize(
                    R.dimen.ui_circle_image_view_diameter_medium
                ),
                resources.getDimensionPixelSize(
                    R.dimen.ui_circle_image_view_diameter_medium
                )
            )
        )
    }

    /**
     * Declared after `init`, so these colors are not set yet while `init` runs. They are only read
     * in `setViewModel`.
     */
    private val defaultBackgroundColor = ColorResolver.fetchColor(
        context,
        android.R.attr.colorBackground
    )

    private val defaultTextColor = ColorResolver.fetchColor(
        context,
        R.attr.colorOnSurface
    )

    fun setViewModel(viewModel: ThumbnailViewModel) {
        val imageUrl = viewModel.imageUrl
        val label = viewModel.label
        val labelTintColor = viewModel.tintColor
        val labelColor = viewModel.textColor

        // The placeholder circle is tinted in both branches, so it sits behind a loaded image as
        // well as behind the label.
        binding.thumbnailImage.setBackground(
            ContextCompat.getDrawable(
                context,
                R.drawable.nelo_circle_image_placeholder
            )!!.let {
                // `mutate()` gives this view its own drawable state. Without it, the tint would
                // spread to other drawables loaded from the same resource.
                DrawableCompat.wrap(it.mutate()).apply {
                    setTint(labelTintColor ?: defaultBackgroundColor)
                }
            }
        )

        // `isEmpty` is true for both null and "". A pending load is cancelled and the image is
        // cleared so a reused view does not keep showing the previous image.
        if (TextUtils.isEmpty(imageUrl)) {
            binding.thumbnailLabel.setText(label)
            binding.thumbnailLabel.setTextColor(labelColor ?: defaultTextColor)
            Glide.with(this).clear(binding.thumbnailImage)
            binding.thumbnailImage.setImageDrawable(null)
        } else {
            binding.thumbnailLabel.setText(null)

            Glide
                .with(this)
                .load(imageUrl)
                .transform(CircleCrop())
                .into(binding.thumbnailImage)
        }
    }
}
