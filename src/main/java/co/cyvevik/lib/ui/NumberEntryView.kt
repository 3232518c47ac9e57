package co.cyvevik.lib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputConnection
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.lib.ui.common.ClickHandler
import app.lib.ui.common.PressHandler
import app.lib.ui.common.databinding.NumberEntryViewBinding
import app.lib.ui.common.touch.TouchHandler
import app.lib.ui.common.KeyHandler
import co.cyvevik.nelo.R

/**
 * [View.OnClickListener] that dispatches number entries to the currently set input connection.
 */
class NumberEntryView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet),
    View.OnClickListener, View.OnTouchListener {

    /**
     * Interface that defines actions and callback events that can be performed or received by the
     * [NumberEntryView].
     */
    interface Listener {

        /**
         * Called when the backspace action is executed.
         */
        fun onBackspace()

        /**
         * Called when the action button is pressed.
         */
        fun onActionTapped()
    }

    /**
     * Enum representing the all of the possible keys in this view.
     */
    enum class Key(val label: String? = null) {
        ONE("1"),
        TWO("2"),
        THREE("3"),
        FOUR("4"),
        FIVE("5"),
        SIX("6"),
        SEVEN("7"),
        EIGHT("8"),
        NINE("9"),
        ZERO("0"),
        // NB: label will be null for ACTION.
        ACTION
    }

    private val binding = NumberEntryViewBinding.inflate(LayoutInflater.from(context), this)
    private var biometricEnabled: Boolean = false
    private var forgotEnabled: Boolean = false

    /**
     * The target [InputConnection]. All keystrokes will be dispatched here.
     */
    var inputConnection: InputConnection? = null

    /**
     * The [Listener] being notified of number entry button events.
     */
    var listener: Listener? = null

    /**
     * Touch exploration gets click listeners so keys can be activated from accessibility clicks.
     * Otherwise raw touch listeners animate the press and fire the key on release.
     */
    init {
        isFocusable = false

        // Both flags default to false when unset.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NumberEntryView, 0, 0)

        biometricEnabled = typedArray.getBoolean(R.styleable.NumberEntryView_numberEntryBiometricEnabled, false)
        forgotEnabled = typedArray.getBoolean(R.styleable.NumberEntryView_numberEntryForgotEnabled, false)

        // Runs the setters so visibility and the action description match the attributes. If both
        // are true, forgot runs last and its content description wins.
        setIsBiometricPromptEnabled(biometricEnabled)
        setIsForgotEnabled(forgotEnabled)

        // Recycled only after both reads; the TypedArray must not be touched afterwards.
        typedArray.recycle()

        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        if (accessibilityManager.isTouchExplorationEnabled) {
            // Every direct child gets this listener, so each needs an id that keyForView maps or a
            // click throws. numberEntryBack is given its own listener next, replacing this one if
            // it is a direct child.
            repeat(childCount) { index ->
                getChildAt(index).setOnClickListener(this)
            }
            binding.numberEntryBack.setOnClickListener(ClickHandler(this))
        } else {
            repeat(childCount) { index ->
                getChildAt(index).setOnTouchListener(this)
            }
            binding.numberEntryBack.setOnTouchListener(
                TouchHandler(
                    PressHandler(this),
                    KeyHandler(
                        0,
                        this
                    ),
                    KeyHandler(
                        1,
                        this
                    )
                )
            )
        }
    }

    /**
     * Allow the user to press keys (or not).
     *
     * @param enabled Whether or not the keys should be interactive.
     */
    fun setEntryEnabled(enabled: Boolean) {
        // Each child's scale is snapped back to 1.0 with zero duration. The enabled state is
        // applied in the end action, so it changes only after that reset.
        repeat(childCount) { index ->
            getChildAt(index).run {
                clearAnimation()
                animate().scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(0L)
                    .withEndAction(SetEnabledRunnable(this, enabled))
            }
        }
    }

    /**
     * Set the resource identifier for the content description for the action button.
     */
    private fun setActionContentDescription(@StringRes id: Int) {
        binding.numberEntryActionContainer.contentDescription =
            binding.numberEntryActionContainer.resources.getString(id)
    }

    /**
     * Set whether or not biometric prompting should be enabled. The biometric prompt will be shown
     * on the appropriate button if enabled.
     */
    fun setIsBiometricPromptEnabled(enabled: Boolean) {
        biometricEnabled = enabled
        binding.numberEntryBiometric.visibility =
            if (enabled) View.VISIBLE else View.GONE

        if (enabled) {
            // Setting true only ever sets a description; setting false leaves the previous one in
            // place.
            setActionContentDescription(2131886568)
        }
    }

    /**
     * Set whether or not forgot can be tapped.
     *
     * @param shouldEnable True to enable forgot, false to disable.
     */
    private fun setIsForgotEnabled(shouldEnable: Boolean) {
        binding.numberEntryForgot.visibility =
            if (shouldEnable) View.VISIBLE else View.GONE
        forgotEnabled = shouldEnable

        if (shouldEnable) {
            setActionContentDescription(2131886588)
        }
    }

    override fun onClick(view: View) {
        handleKey(keyForView(view))
    }

    /**
     * Returning true consumes every event, so the view keeps receiving the UP or CANCEL that
     * follows its DOWN.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val key = keyForView(view)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> animatePress(view)
            // UP commits the key; both UP and CANCEL restore the scale.
            MotionEvent.ACTION_UP -> {
                handleKey(key)
                animateRelease(view)
            }
            MotionEvent.ACTION_CANCEL -> animateRelease(view)
        }

        return true
    }

    /**
     * Map a view to it's associated key.
     */
    fun keyForView(view: View): Key = when (view.id) {
        // Ids are compared at call time. Any unmapped view throws IllegalArgumentException.
        binding.numberEntry1.id -> Key.ONE
        binding.numberEntry2.id -> Key.TWO
        binding.numberEntry3.id -> Key.THREE
        binding.numberEntry4.id -> Key.FOUR
        binding.numberEntry5.id -> Key.FIVE
        binding.numberEntry6.id -> Key.SIX
        binding.numberEntry7.id -> Key.SEVEN
        binding.numberEntry8.id -> Key.EIGHT
        binding.numberEntry9.id -> Key.NINE
        binding.numberEntry0.id -> Key.ZERO
        binding.numberEntryActionContainer.id -> Key.ACTION
        else -> throw IllegalArgumentException("Unknown view id")
    }

    /**
     * Handle a key action.
     */
    fun handleKey(key: Key) {
        when (key) {
            // ACTION is ignored unless biometric or forgot is enabled. Digits commit their label;
            // ACTION's label is null, so it never reaches setText.
            Key.ACTION -> if (biometricEnabled || forgotEnabled) {
                listener?.onActionTapped()
            }
            else -> key.label?.let { setText(it) }
        }
    }

    /**
     * Commit text to the [inputConnection] for the given [text].
     */
    fun setText(text: String) {
        // Nothing happens when no connection is set. A one-digit label gives a cursor position of
        // 1, just after the committed text.
        inputConnection?.commitText(text, text.length)
    }

    /**
     * Animate the press on the given [view].
     */
    fun animatePress(view: View) {
        // scaleXBy adds to the current scale, so a key at 1.0 grows to 1.5. Clearing first lets a
        // new press start from the current state.
        view.clearAnimation()
        view.animate()
            .scaleXBy(0.5f)
            .scaleYBy(0.5f)
            .setDuration(50L)
            .start()
    }

    /**
     * Animate the button release on the given [view].
     */
    fun animateRelease(view: View) {
        // Absolute scale 1.0 undoes any number of relative press increments.
        view.animate().scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(100L)
            .start()
    }

    companion object {

        /**
         * Handle a backspace event on the given [NumberEntryView]. The currently set
         * [InputConnection] should have it's text deleted for the current key, and the [Listener]
         * should be notified if it is set.
         */
        @JvmStatic
        fun backspace(view: NumberEntryView) {
            // A selection is replaced by committing empty text; otherwise one character before the
            // cursor is removed.
            view.inputConnection?.let {
                val selection = it.getSelectedText(0)

                if (selection.isNullOrEmpty()) {
                    it.deleteSurroundingText(1, 0)
                } else {
                    it.commitText("", 1)
                }
            }

            // The listener is notified even when no input connection is set.
            view.listener?.onBackspace()
        }
    }
}
