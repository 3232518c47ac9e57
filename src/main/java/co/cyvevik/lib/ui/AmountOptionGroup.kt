/*
 * Shows AmountOption values as single-choice chips, one of which must stay checked, and publishes
 * each newly checked option on amountSelectionChange. setOptions rebuilds the chips. Each option's
 * list index is used both as its chip's view id and as its key in optionsByIndex, which the
 * checked-change listener reads back.
 */
package co.cyvevik.lib.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import app.shared.lib.ui.model.AmountOption
import co.cyvevik.nelo.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class AmountOptionGroup
@JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ChipGroup(context, attrs, 0) {

  private val chipBackgroundColor = AppCompatResources.getColorStateList(context, R.color.checkable_chip_background_color)
  private val chipTextColor = AppCompatResources.getColorStateList(context, R.color.checkable_chip_text_color)
  private val optionsByIndex = mutableMapOf<Int, AmountOption>()

  private val amountSelectionSubject = PublishSubject.create<AmountOption>()
  // hide exposes only the Observable side, so subscribers cannot push values. Being a
  // PublishSubject, a subscriber sees only selections made after it subscribes.
  val amountSelectionChange: Observable<AmountOption>
      get() = amountSelectionSubject.hide()

  init {
    isSelectionRequired = true
    isSingleSelection = true
    // The checked id is a chip id, which equals the option's list index. The !! throws if that id
    // is not a key in optionsByIndex.
    setOnCheckedChangeListener { _, checkedIndex ->
      val selectedAmount = optionsByIndex[checkedIndex]!!
      amountSelectionSubject.onNext(selectedAmount)
    }
  }

  fun setOptions(options: List<AmountOption>?) {
    // Clearing both the map and the views keeps ids and keys in step; a null list leaves the group
    // empty.
    optionsByIndex.clear()
    removeAllViews()

    options?.withIndex()?.forEach { (index, amount) ->
      optionsByIndex[index] = amount
      val item = Chip(context).apply {
        // Options [a, b, c] get ids 0, 1 and 2, matching their map keys.
        id = index
        chipBackgroundColor = this@AmountOptionGroup.chipBackgroundColor
        setTextColor(chipTextColor)
        text = amount.label
        isCheckable = true
        isClickable = true
        // A disabled option still gets a chip, but it cannot be checked by the user.
        isEnabled = !amount.disabled
        isCheckedIconVisible = false
      }
      addView(item)
    }
  }
}
