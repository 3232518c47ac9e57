/*
 * A flat, non-clickable card with rounded corners that shows a title and a subtitle from its
 * inflated layout; setTexts replaces both texts.
 */
package co.cyvevik.lib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.shared.lib.ui.databinding.BadgeViewBinding
import co.cyvevik.nelo.R
import com.google.android.material.card.MaterialCardView

class BadgeView
@JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : MaterialCardView(context, attrs, 0) {

  // Passing this as the parent attaches the inflated views directly to the card.
  private val binding = BadgeViewBinding.inflate(LayoutInflater.from(context), this)

  init {
    layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    cardElevation = 0.0F
    isClickable = false
    isFocusable = false
    // The corner radius comes from the shared dimension, so it matches other rounded UI.
    radius = context.resources.getDimension(R.dimen.ui_corner_radius)
  }

  fun setTexts(title: String, subtitle: String) {
    binding.badgeTitle.text = title
    binding.badgeSubtitle.text = subtitle
  }
}
