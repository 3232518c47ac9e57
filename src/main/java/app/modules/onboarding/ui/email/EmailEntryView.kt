/*
 * The e-mail step's inputs (text changes, Next clicks, back clicks, activity results) and the
 * outputs EmailEntryPresenter drives.
 */
package app.modules.onboarding.ui.email

import app.modules.common.base.lifecycle.FragmentEvent
import app.modules.core.ui.result.ActivityResult
import co.cyvevik.feature.onboarding.data.SignupData
import io.reactivex.rxjava3.core.Observable

/** Sign-up step 3: the e-mail. */
interface EmailEntryView {
    fun showStep()
    val lifecycleEvents: Observable<FragmentEvent>
    val backClicks: Observable<Unit>
    fun navigateToNext(signupData: SignupData)
    /**
     * Emits the field's text on each click; the presenter checks it and trims it before use.
     */
    val nextClicks: Observable<String>
    fun setNextEnabled(enabled: Boolean)
    fun setEmail(email: String)
    fun suggestEmail()
    fun navigateBack()
    val emailTextChanges: Observable<String>

    /** Results of the activities the screen starts (BaseFragment): the account picker's, code 103. */
    fun activityResultEvents(): Observable<ActivityResult>
}
