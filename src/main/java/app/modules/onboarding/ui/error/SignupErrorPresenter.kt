/*
 * Shows why sign-up stopped, using the error screen's navigation arguments. A support button is
 * offered for each click. No request is made here.
 */
package app.modules.onboarding.ui.error

import android.app.Application
import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.onboarding.error.SignupErrorFragmentArgs
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** Shows the backend's reason (a generic one when none came) and offers support. */
class SignupErrorPresenter @Inject constructor(
    private val view: SignupErrorView,
    private val args: SignupErrorFragmentArgs,
    private val application: Application,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null message falls back to the generic string, and null extra info is shown as empty
        // text.
        view.showError(args.message ?: application.getString(R.string.wtf_error_oops), args.info.orEmpty())
        disposables.add(view.supportClicks.subscribe { view.contactSupport() })
    }

    override fun onDestroy() = disposables.clear()
}
