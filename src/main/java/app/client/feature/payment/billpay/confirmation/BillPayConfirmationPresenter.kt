/*
 * Shows a bill payment confirmation taken from the navigation arguments and handles its three
 * actions: copying a reference, opening a URL action, and finishing.
 */
package app.client.feature.payment.billpay.confirmation

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.payment.billpay.confirmation.BillPayConfirmationFragmentArgs
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class BillPayConfirmationPresenter @Inject constructor(
    private val view: BillPayConfirmationView,
    private val args: BillPayConfirmationFragmentArgs,
    private val application: Application
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is read once here. Both render and the action handler below use this same
        // instance.
        val viewModel = args.viewModel
        view.render(viewModel)
        disposables.addAll(
            view.copyClicks().subscribe { reference ->
                ContextCompat.getSystemService(application, ClipboardManager::class.java)
                    ?.setPrimaryClip(ClipData.newPlainText(reference, reference))
                // The clip is written only when the clipboard service is available, but the
                // snackbar is shown either way. The reference serves as both the clip label and
                // its text.
                view.showSnackbar(R.string.bill_pay_reference_copied, reference)
            },
            view.actionClicks().subscribe {
                val url = viewModel.actionPayload
                // Only an OPEN_URL action with a non-null payload opens anything; any other action
                // makes the click do nothing.
                if (viewModel.actionType == ActionType.OPEN_URL && url != null) view.openUrl(url)
            },
            view.doneClicks().subscribe { view.goBack() }
        )
    }

    override fun onDestroy() = disposables.clear()
}
