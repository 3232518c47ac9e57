/*
 * Defines hand-written NavDirections for three destinations of the repayment fragment. Each
 * returns its action id and packs its constructor values into a Bundle under fixed keys: "key", or
 * "amountDisplayValue" and "dateValue". The destination must read its arguments under those same
 * names.
 */
package app.core.feature.repayment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.nelo.R

class NavigateToPaymentDetailsAction(private val key: String) : NavDirections {
    override fun getActionId() = R.id.action_repaymentFragment_to_paymentDetailsFragment
    override fun getArguments(): Bundle = bundleOf("key" to key)
}

/**
 * Opens a past payment's details.
 */
class NavigateToPastPaymentDetailsAction(private val key: String) : NavDirections {
    override fun getActionId() = R.id.action_repaymentFragment_to_pastPaymentDetailsFragment
    override fun getArguments(): Bundle = bundleOf("key" to key)
}

class NavigateToPaymentConfirmationAction(
    private val amountDisplayValue: String,
    private val dateValue: String
) : NavDirections {
    override fun getActionId() = R.id.action_repaymentFragment_to_completePaymentFragment
    override fun getArguments(): Bundle = bundleOf("amountDisplayValue" to amountDisplayValue, "dateValue" to dateValue)
}
