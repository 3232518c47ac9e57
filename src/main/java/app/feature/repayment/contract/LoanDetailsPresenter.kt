/*
 * Loads one loan's details. onCreate shows progress and requests the loan by its navigation key.
 * On the main thread it turns the overview into LoanDetailsViewModel with money as display
 * strings, then stores and shows the optional confirmation reference. Reference clicks copy the
 * stored reference to the system clipboard and confirm with a message. Until a reference loads, or
 * when the loan has none, clicks do nothing. Errors show the server text or the generic string.
 */
package app.feature.repayment.contract

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import app.feature.repayment.model.LoanDetailsViewModel
import app.feature.repayment.model.LoanReference
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.feature.repayment.details.LoanDetailsFragmentArgs
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads one loan by its key; a click on its confirmation reference copies the reference to the
 * clipboard.
 */
class LoanDetailsPresenter @Inject constructor(
    private val view: LoanDetailsView,
    private val args: LoanDetailsFragmentArgs,
    private val neloApi: NeloApi,
    private val moshi: Moshi,
    private val application: Application
) : ActivityPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Set by the loan response, and null when the loan has no confirmation reference; only
     * reference clicks read it.
     */
    private var reference: LoanReference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setToolbarTitle()
        view.showProgress(true)
        disposables.addAll(
            view.navigationClicks().subscribe { view.navigateBack() },
            view.referenceClicks().subscribe { reference?.let(::copy) },
            neloApi.getLoanDetails(args.key)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.showProgress(false) }
                .subscribe({ response ->
                    view.showOverview(response.overview.run {
                        LoanDetailsViewModel(
                            title, dateValue, amountLabel, amountValue.displayValue, balanceLabel, balanceValue.displayValue,
                            feeLabel, feeValue.displayValue, taxLabel, taxValue.displayValue, repaymentPercentage
                        )
                    })
                    reference = response.confirmationReference?.let { LoanReference(it.label, it.reference) }
                    // Passed even when null, so the view always learns whether a reference exists.
                    view.showReference(reference)
                }, { e ->
                    view.showToast(e.errorText(moshi) ?: application.getString(R.string.wtf_error_oops))
                })
        )
    }

    private fun copy(reference: LoanReference) {
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The reference's label becomes the clip's label and the reference itself the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText(reference.label, reference.reference))
        view.showMessage(R.string.repayment_reference_copied, reference.reference)
    }

    override fun onDestroy() {
        disposables.clear()
    }
}
