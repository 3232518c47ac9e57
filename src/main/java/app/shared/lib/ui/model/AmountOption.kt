package app.shared.lib.ui.model

import org.javamoney.moneta.Money

/**
 * One chip of AmountOptionGroup: its [label], whether it can be picked, the [id] the screen knows
 * it by and the [amount] it stands for.
 */
data class AmountOption(
    val label: CharSequence,
    val disabled: Boolean,
    val id: Int?,
    val amount: Money
)
