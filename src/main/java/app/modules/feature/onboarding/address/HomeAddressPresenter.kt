/*
 * Presenter for the address form: it shows the passed address, forwards only complete submits with
 * the address added to the sign-up, and routes back taps to the view.
 */
package app.modules.feature.onboarding.address

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.onboarding.address.HomeAddressFragmentArgs
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Shows the address to review or complete; only one with every required field goes on to the PIN.
 */
class HomeAddressPresenter @Inject constructor(
    private val view: HomeAddressView,
    private val args: HomeAddressFragmentArgs,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.showAddress(args.addressData)
        disposables.addAll(
            view.getAddressSubmits().filter { it.hasAllRequiredFields() }.subscribe {
                view.hideKeyboard()
                // The sign-up is copied with the new address, so the passed args stay unchanged.
                view.navigateToPin(args.signupData.copy(homeAddress = it))
            },
            view.backClicks().subscribe { view.navigateBack() },
        )
    }

    override fun onDestroy() = disposables.clear()
}
