/*
 * Navigation directions from the bill pay details screen. Each one pairs a nav graph action id
 * with the argument bundle that action carries.
 */
package co.cyvevik.feature.payment.billpay.details

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import co.cyvevik.feature.payment.viewmodel.BillPayConfirmationViewModel
import co.cyvevik.nelo.R

/** To the barcode scanner; [accountIdLength] is the barcode's expected length (0: any). */
data class BarcodeScanAction(val accountIdLength: Int) : NavDirections {
    override fun getActionId() = R.id.action_billPayDetailsFragment_to_billPayScanFragment
    /**
     * The presenter passes 0 when the barcode input has no mask or its mask has no bracketed
     * characters.
     */
    override fun getArguments(): Bundle = bundleOf("accountIdLength" to accountIdLength)
}

/** To the payment's confirmation, leaving bill pay's details behind (the action pops them). */
data class ConfirmationAction(val viewModel: BillPayConfirmationViewModel) : NavDirections {
    override fun getActionId() = R.id.action_billPayDetailsFragment_to_billPayConfirmationFragment
    /**
     * bundleOf throws IllegalArgumentException for a value a Bundle cannot hold, so the view model
     * has to be Parcelable or Serializable.
     */
    override fun getArguments(): Bundle = bundleOf("viewModel" to viewModel)
}
