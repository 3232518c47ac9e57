/*
 * A focus marker that, on each moveTo, jumps so its centre sits on the given point, fades in, then
 * fades out after a pause. The two fade animators are built once and reused; each call wraps them
 * with new zero-length move animators in one sequential AnimatorSet. While that set is still
 * running, further moveTo calls are ignored.
 */
package co.cyvevik.lib.photo.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import co.cyvevik.nelo.R

internal class FocusView constructor(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
  private val fadeOutAnimator = ObjectAnimator.ofFloat(/* target = */ this,
      /* property = */ View.ALPHA, /* values = */ 0.0F).apply {
    // Fade-out waits 500 ms and lasts 500 ms; with the 200 ms fade-in, one sequence runs about 1.2
    // s, during which taps are dropped.
    startDelay = 500L
    duration = 500L
  }

  private val fadeInAnimator = ObjectAnimator.ofFloat(/* target = */ this,
      /* property = */ View.ALPHA, /* values = */ 1.0F).apply {
    duration = 200L
  }

  private var currentAnimation: AnimatorSet? = null

  init {
    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT)
    ViewGroup.inflate(context, R.layout.focus_view, this)
  }

  fun moveTo(x: Float, y: Float) {
    val currentAnimation = currentAnimation
    // Only the last started set is tracked, so the check covers the whole move, fade-in and
    // fade-out sequence.
    if (currentAnimation != null && currentAnimation.isRunning) {
      return
    }

    // Centres the view on the point: with width 80 and x 300, X becomes 260. Width is read now, so
    // before layout it is 0 and the top-left corner lands on the point.
    val halfWidth = width.toFloat() / 2.0F
    val halfHeight = height.toFloat() / 2.0F
    val moveXAnimation = ObjectAnimator.ofFloat(/* target = */ this,
        /* property = */ View.X,
        /* ...values = */ x - halfWidth).apply {
      // Zero duration makes the move instant before the fade-in starts.
      duration = 0L
    }
    val moveYAnimation = ObjectAnimator.ofFloat(/* target = */ this,
        /* property = */ View.Y,
        /* ...values = */ y - halfHeight).apply {
      duration = 0L
    }
    val moveAnimation = AnimatorSet().apply {
      playTogether(moveXAnimation, moveYAnimation)
    }
    val animationSet = AnimatorSet().apply {
      playSequentially(moveAnimation, fadeInAnimator, fadeOutAnimator)
    }
    animationSet.start()
    this.currentAnimation = animationSet
  }
}
