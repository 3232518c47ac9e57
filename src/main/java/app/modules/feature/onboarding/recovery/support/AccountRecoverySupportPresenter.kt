/*
 * Puts the navigation argument's text into the description and wires two buttons: support opens
 * support, and back navigates back. args.text may be null and is passed to the view as it is.
 */
package app.modules.feature.onboarding.recovery.support

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.onboarding.account_recovery.support.AccountRecoverySupportFragmentArgs
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Forgotten PIN without an e-mail address: says why ([args] text, from the backend) and opens support.
 */
class AccountRecoverySupportPresenter @Inject constructor(
    private val view: AccountRecoverySupportView,
    private val args: AccountRecoverySupportFragmentArgs
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setDescription(args.text)
        // Both subscriptions are disposed together in onDestroy.
        disposables.addAll(
            view.supportClicks().subscribe { view.openSupport() },
            view.backClicks().subscribe { view.navigateBack() }
        )
    }

    override fun onDestroy() = disposables.clear()
}
