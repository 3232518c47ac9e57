/*
 * Draws a rounded-rectangle outline that marks where a barcode should sit, sized from the view's
 * measured dimensions. onMeasure rebuilds the shared path on each pass and onDraw only strokes it,
 * so the outline appears only after a measure pass has filled the path.
 */
package co.cyvevik.feature.payment.billpay.scan.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import co.cyvevik.lib.ui.ColorResolver
import co.cyvevik.nelo.R


internal class BarcodeOverlayView(
        context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * A stroke-only paint, so the frame is an outline and the area inside it stays see-through;
     * its colour comes from the theme's surface attribute.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorResolver.fetchColor(context, R.attr.colorSurface)
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.ui_spacing_half_x)
    }

    private val cornerRadius = context.resources.getDimension(R.dimen.ui_corner_radius)
    private val spacing = context.resources.getDimension(R.dimen.ui_spacing_2x)
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth = measuredWidth.toFloat()
        val measuredHeight = measuredHeight.toFloat()

        // Vertically centred frame, 70% as tall as the width left between the side spacings
        with (path) {
            // For example, a 1080px width with 32px spacing gives a frame (1080 - 64) * 0.7 =
            // 711.2px tall; at a 1920px height the top margin is (1920 - 711.2) / 2 = 604.4px.
            val barcodeHeight = (measuredWidth - (2 * spacing)) * 0.7f
            val barcodeTopMargin = (measuredHeight - barcodeHeight) / 2

            // Clears the previous rectangle so repeated measure passes don't stack outlines.
            reset()
            addRoundRect(
                    /* left = */ spacing,
                    /* top = */ barcodeTopMargin,
                    /* right = */ measuredWidth - spacing,
                    /* bottom = */ barcodeTopMargin + barcodeHeight,
                    /* rx = */ cornerRadius,
                    /* ry = */ cornerRadius,
                    /* dir = */ Path.Direction.CW
            )
        }
    }
}
