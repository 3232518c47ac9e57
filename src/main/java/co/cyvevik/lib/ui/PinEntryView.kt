package co.cyvevik.lib.ui

import android.content.Context
import android.graphics.Canvas
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.core.Observable

/**
 * Non-interactive view displaying a four digit PIN.
 */
class PinEntryView(context: Context, attributeSet: AttributeSet?) : AppCompatEditText(context, attributeSet, 0) {

    /**
     * [InputConnection] that can be used to attach this view to another view to display entered PIN
     * text.
     */
    val inputConnection: InputConnection = onCreateInputConnection(EditorInfo())!!

    /**
     * Radius of each circle.
     */
    private val circleRadius: Float = resources.getDimension(R.dimen.ui_spacing_one_and_half_x)

    /**
     * Distance between the edge of each circle.
     */
    private val gapSize = resources.getDimension(R.dimen.ui_spacing_2x)

    /**
     * Distance between the baseline and the bottom of the circles.
     */
    private val bottomOffset = resources.getDimension(R.dimen.ui_spacing_half_x)

    /**
     * Color to be used for the current length of entered PIN.
     */
    private val activeColor: Int = ContextCompat.getColor(
        context,
        ColorResolver.resolveColorAttr(context, android.R.attr.colorPrimary)
    )

    /**
     * Color to be used for the difference between the placeholder PIN length and the current PIN
     * length. Shows remaining spaces on the PIN.
     */
    private val emptyColor: Int = ContextCompat.getColor(
        context,
        ColorResolver.resolveColorAttr(context, android.R.attr.colorBackground)
    )

    /**
     * Convenience reference to the shake animation.
     */
    val shakeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.ui_shake)

    init {
        // Caps the text at four characters, matching the four circles drawn in onDraw. Longer
        // commits are cut to fit.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))

        inputType = InputType.TYPE_CLASS_NUMBER
        // Clicks, focus, cursor and selection are all turned off, so text reaches this view only
        // through inputConnection.
        isClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
        isCursorVisible = false
        isLongClickable = false
        setTextIsSelectable(false)
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                ColorResolver.resolveColorAttr(context, R.attr.colorTransparent)
            )
        )

        // Setting min, max and current to the same value pins the view to these fixed dimensions.
        val widthPixels = resources.getDimensionPixelSize(R.dimen.ui_pin_entry_view_width)
        val heightPixels = resources.getDimensionPixelSize(R.dimen.ui_pin_entry_view_height)

        setTextIsSelectable(false)
        width = widthPixels
        maxWidth = widthPixels
        minWidth = widthPixels
        height = heightPixels
        maxHeight = heightPixels
        minHeight = heightPixels

        paint.isAntiAlias = true
    }

    /**
     * Emit the entered text each time it reaches the full four digit PIN length.
     */
    fun textChanges(): Observable<String> {
        // Emits on every change that leaves exactly four characters; shorter partial entries are
        // dropped.
        return textChangeEvents()
            .filter(FullPinFilter)
            .map(TextExtractor)
    }

    override fun onDraw(canvas: Canvas) {
        // Centres are one diameter plus the gap apart. With radius 6 and gap 8, centres sit at 12,
        // 32, 52 and 72 past paddingStart.
        var startX = paddingStart + circleRadius * 2
        // Places each circle's bottom edge bottomOffset above the bottom padding.
        val startY: Float = height.toFloat() - paddingBottom - circleRadius - bottomOffset

        // Handle each circle, in an unrolled loop.

        // Circle 1.
        paint.color = if (text?.let { it.length >= 1 } == true) activeColor else emptyColor
        // A circle is active once the text has reached its position; null text leaves all four
        // empty.
        canvas.drawCircle(startX, startY, circleRadius, paint)
        startX += (circleRadius * 2) + gapSize

        // Circle 2.
        paint.color = if (text?.let { it.length >= 2 } == true) activeColor else emptyColor
        canvas.drawCircle(startX, startY, circleRadius, paint)
        startX += (circleRadius * 2) + gapSize

        // Circle 3.
        paint.color = if (text?.let { it.length >= 3 } == true) activeColor else emptyColor
        canvas.drawCircle(startX, startY, circleRadius, paint)
        startX += (circleRadius * 2) + gapSize

        // Circle 4.
        paint.color = if (text?.let { it.length >= 4 } == true) activeColor else emptyColor
        canvas.drawCircle(startX, startY, circleRadius, paint)
    }
}
