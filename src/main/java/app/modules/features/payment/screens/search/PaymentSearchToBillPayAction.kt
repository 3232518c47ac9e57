/*
 * A navigation action from the biller search to bill pay. The product goes in as a Parcelable
 * under "viewModel", the argument name the bill pay graph reads.
 */
package app.modules.features.payment.screens.search

import android.os.Bundle
import androidx.navigation.NavDirections
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import co.cyvevik.nelo.R

/** From the biller search into paying a bill of [viewModel]'s product. */
class PaymentSearchToBillPayAction(private val viewModel: BillProductViewModel) : NavDirections {
    override fun getActionId() = R.id.action_paymentSearchFragment_to_billPayNavigation
    override fun getArguments() = Bundle().apply { putParcelable("viewModel", viewModel) }
}
