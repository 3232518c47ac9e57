/*
 * Navigation action into the bill pay graph for one product, carrying the product's view model.
 */
package app.common.feature.payment.billpay.service

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import co.cyvevik.nelo.R

/** Into bill pay (the billPayNavigation graph, which starts at its details) for one product. */
data class BillPaySelectToDetailsAction(val viewModel: BillProductViewModel) : NavDirections {
    override fun getActionId() = R.id.action_billPayProductsFragment_to_billPayNavigation
    /**
     * The product goes under the key "viewModel"; bundleOf throws for a value type a Bundle cannot
     * hold.
     */
    override fun getArguments(): Bundle = bundleOf("viewModel" to viewModel)
}
