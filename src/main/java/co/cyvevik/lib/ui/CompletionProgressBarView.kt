/*
 * Draws a progress bar as a translucent rounded rectangle over the whole view, with a solid
 * rounded rectangle sized by the progress fraction on top. The solid rectangle either rises from
 * the bottom or grows from the left. XML attributes fix the fill direction, corner radius and cap
 * style at construction. updateProgress stores the fraction, recolours both paints from a theme
 * attribute and requests a redraw. onMeasure sizes the background rectangle, and onDraw recomputes
 * the progress rectangle on each draw.
 */
package co.cyvevik.lib.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import co.cyvevik.nelo.R

class CompletionProgressBarView
@JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : View(context, attrs, 0) {

  private val primaryColor = ColorResolver.fetchColor(context, R.attr.colorPrimary)
  private val fillFromBottom: Boolean
  private val cornerRadius: Float
  private val backgroundPaint: Paint
  private val progressPaint: Paint
  private val backgroundRect: RectF = RectF()
  private val progressRect: RectF = RectF()

  init {
    // The fill direction defaults to true; the flat cap turns the rounded progress cap off.
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompletionProgressBarView, 0, 0)
    fillFromBottom = typedArray.getBoolean(R.styleable.CompletionProgressBarView_progressFillFromBottom, true)
    cornerRadius = typedArray.getDimension(R.styleable.CompletionProgressBarView_progressCornerRadius,
        context.resources.getDimension(R.dimen.ui_corner_radius))
    // The attribute is inverted: progressFlatCap false, its default, yields a round cap.
    val isEdgeRound = !typedArray.getBoolean(R.styleable.CompletionProgressBarView_progressFlatCap, false)
    val progressPaintRoundStyle = if (isEdgeRound) {
      Paint.Cap.ROUND
    } else {
      Paint.Cap.BUTT
    }
    backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      isAntiAlias = true
      // Alpha 70 out of 255 gives a faint version of the same colour behind the progress.
      color = ColorUtils.setAlphaComponent(primaryColor, 70)
      strokeCap = Paint.Cap.BUTT
      style = Paint.Style.FILL
    }
    progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      isAntiAlias = true
      color = primaryColor
      strokeCap = progressPaintRoundStyle
      style = Paint.Style.FILL
    }
    typedArray.recycle()
  }

  // Starts at 0, so only the background shows until updateProgress is called.
  private var progress: Float = 0.0F

  fun updateProgress(progress: Double, themeAttribute: Int = R.attr.colorPrimary) {
    // Treated as a fraction: 1.0 fills the bar completely, and values outside 0 to 1 extend the
    // rectangle past the view's bounds.
    this.progress = progress.toFloat()
    val primaryColor = ColorResolver.fetchColor(context, themeAttribute)
    // Both paints follow the given theme colour on every call; the primary colour read at
    // construction is only the initial value.
    backgroundPaint.color = ColorUtils.setAlphaComponent(primaryColor, 70)
    progressPaint.color = primaryColor
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    canvas.apply {
      super.onDraw(canvas)
      // With height 200 and progress 0.25, the rect spans y = 150 to 200.
      if (fillFromBottom) {
        progressRect.set(
            /* left = */ 0.0F,
            /* top = */ measuredHeight * (1 - progress),
            /* right = */ measuredWidth.toFloat(),
            /* bottom = */ measuredHeight.toFloat())
      } else {
        // Horizontal fill: with width 400 and progress 0.25, the rectangle spans x = 0 to 100 over
        // the full height.
        progressRect.set(
            /* left = */ 0.0F,
            /* top = */ measuredHeight.toFloat(),
            /* right = */ measuredWidth * progress,
            /* bottom = */ 0.0F)
      }
      // The background is drawn first so the progress rectangle paints over it.
      drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
      drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Recomputed on every measure pass, so the background follows size changes; onDraw relies on
    // it having been set.
    backgroundRect.set(
        /* left = */ 0.0F,
        /* top = */ measuredHeight.toFloat(),
        /* right = */ measuredWidth.toFloat(),
        /* bottom = */ 0.0F)
  }
}
