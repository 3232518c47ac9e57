/*
 * Shows a list of bill-payment products under a titled toolbar and hands user input to an injected
 * presenter, which drives the screen through the contract methods. setupViews must run before
 * navigationClicks or getItemClicks, because it assigns the lateinit toolbar and controller those
 * methods read. Product taps flow from the controller's click stream to the presenter, which
 * answers with openProductDetails. Back navigation pops the back stack.
 */
package co.cyvevik.feature.payment.billpay.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import co.cyvevik.feature.payment.epoxy.BillProductsController
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel

import com.google.android.material.appbar.MaterialToolbar

import app.common.feature.payment.billpay.service.BillPaySelectContract
import app.common.feature.payment.billpay.service.BillPaySelectPresenter
import app.common.feature.payment.billpay.service.BillPaySelectToDetailsAction
import app.common.feature.payment.databinding.BillPaySelectServiceBinding
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.lib.ui.navigationClicks

import javax.inject.Inject

class BillPaySelectServiceFragment :
        BaseFragment(),
        BillPaySelectContract {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var billProductsController: BillProductsController

    @Inject
    internal lateinit var presenter: BillPaySelectPresenter

    /**
     * Returns the injected instance, so injection must finish before the base class asks for the
     * presenter; until then the lateinit access throws.
     */
    override fun createPresenter() = presenter

    override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = BillPaySelectServiceBinding.inflate(inflater, container, false)

    override fun setupViews(title: String) {
        // The cast relies on createBinding having produced a BillPaySelectServiceBinding.
        // Attaching the controller to the list here is what lets later setData calls render into
        // it.
        with (binding as BillPaySelectServiceBinding) {
            toolbar = billPaySelectServiceToolbar.uiToolbar.apply { this.title = title }
            billProductsController = BillProductsController().apply {
                billPaySelectServiceServices.setController(this)
            }
        }
    }

    override fun navigationClicks() = toolbar.navigationClicks()

    override fun getItemClicks() = billProductsController.itemClicks
    override fun navigateBack() {
        findNavController().popBackStack()
    }

    override fun showProducts(viewModels: List<BillProductViewModel>) {
        billProductsController.setData(viewModels)
    }

    /**
     * Passes the tapped product as the navigation action's argument to the details destination.
     */
    override fun openProductDetails(viewModel: BillProductViewModel) {
        findNavController()
                .navigateTo(BillPaySelectToDetailsAction(
                        viewModel
                ))
    }
}
