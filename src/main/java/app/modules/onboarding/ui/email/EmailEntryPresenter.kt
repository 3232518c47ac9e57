/*
 * Runs the e-mail step. It offers the device's account picker on first show and enables Next only
 * while the trimmed text is a valid address. On Next it passes the arguments' signup data on with
 * that e-mail set.
 */
package app.modules.onboarding.ui.email

import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import co.cyvevik.core.mvp.ActivityPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Takes a well-formed e-mail, typed or picked from the device's accounts.
 */
class EmailEntryPresenter @Inject constructor(
    private val view: EmailEntryView,
    private val args: EmailEntryFragmentArgs,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()
    private var suggested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        view.showStep()
        // The account picker is offered once, not again when the user comes back to this step.
        if (!suggested) view.suggestEmail()
        suggested = true
        // Only a successful result carrying the picker's request code fills the field; a result
        // with no account name changes nothing.
        disposables.addAll(
            view.activityResultEvents()
                .filter { it.requestCode == SUGGEST_EMAIL_REQUEST && it.resultCode == Activity.RESULT_OK }
                .subscribe { result -> result.data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)?.let(view::setEmail) },
            view.emailTextChanges.subscribe { view.setNextEnabled(isEmail(it)) },
            view.nextClicks.filter(::isEmail).subscribe { view.navigateToNext(args.signupData.copy(email = it.trim())) },
            view.backClicks.subscribe { view.navigateBack() },
        )
    }

    private fun isEmail(text: String) = Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()

    override fun onDestroy() = disposables.clear()

    private companion object {
        // This must match the request code the view starts the account picker with.
        const val SUGGEST_EMAIL_REQUEST = 103
    }
}
