/*
 * Fills the confirmation screen from the CURP details in the navigation args, then waits for Next
 * or Back. Next picks one of two destinations from the details' isInternationalBirthEntity flag,
 * and both destinations get the same signupData unchanged. Both subscriptions last from onCreate
 * until onDestroy.
 */
package app.modules.feature.onboarding.curp

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.onboarding.curp.ConfirmCurpDetailsFragmentArgs
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Shows the person of the CURP; someone born abroad gives the country of birth next.
 */
class ConfirmCurpDetailsPresenter @Inject constructor(
    private val view: ConfirmCurpDetailsView,
    private val args: ConfirmCurpDetailsFragmentArgs,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.bindViewModel(args.curpDetails)
        view.showStep()
        disposables.addAll(
            view.nextClicks().subscribe {
                // Example: isInternationalBirthEntity true opens birth-country entry; false opens
                // the next sign-up step.
                if (args.curpDetails.isInternationalBirthEntity) view.navigateToBirthCountryEntry(args.signupData)
                else view.navigateToNextStep(args.signupData)
            },
            view.backClicks().subscribe { view.goBack() },
        )
    }

    override fun onDestroy() = disposables.clear()
}
