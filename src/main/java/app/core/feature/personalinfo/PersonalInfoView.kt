/*
 * Sets the personal information screen contract: it renders the profile model, exposes email,
 * phone and back clicks, and can go back or show a toast.
 */
package app.core.feature.personalinfo

import app.core.feature.personalinfo.model.PersonalInfoViewModel
import io.reactivex.rxjava3.core.Observable

interface PersonalInfoView {
    fun renderViewModel(viewModel: PersonalInfoViewModel)
    fun setupToolbar()
    fun emailClicks(): Observable<Unit>
    fun phoneNumberClicks(): Observable<Unit>
    fun navigationClicks(): Observable<Unit>
    fun goBack()
    fun showToast(message: Int?, messageString: String?)
}
