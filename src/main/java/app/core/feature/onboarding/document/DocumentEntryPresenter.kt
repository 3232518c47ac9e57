/*
 * Next is gated on the text's length, and the trimmed, upper-cased CURP is sent to validateCurp.
 * On success the answered identity goes both into a details view model and into a copy of the
 * sign-up data. Failures are read as SignupErrorDetails to choose between the error screen and a
 * toast.
 */
package app.core.feature.onboarding.document

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorBody
import co.cyvevik.feature.onboarding.curp.viewmodel.CurpDetailsViewModel
import co.cyvevik.feature.onboarding.document.DocumentEntryFragmentArgs
import co.cyvevik.lib.networkingmodels.SignupErrorDetails
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Checks the CURP with the backend, which answers the person's names and birth details; a CURP
 * that may not sign up ends on the error screen.
 */
class DocumentEntryPresenter @Inject constructor(
    private val view: DocumentEntryView,
    private val args: DocumentEntryFragmentArgs,
    private val api: NeloApi,
    private val moshi: Moshi,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupViews()
        view.setNextEnabled(false)
        // Next is enabled only at exactly 18 characters after trimming. For example, 17 letters
        // plus spaces keep it off, while 18 letters with a trailing space turn it on. The clicked
        // value is upper-cased before sending, so lower-case input is accepted.
        disposables.addAll(
            view.editTextChanges().subscribe { view.setNextEnabled(it.trim().length == CURP_LENGTH) },
            view.nextClicks().subscribe { validate(it.trim().uppercase()) },
            view.backClicks().subscribe { view.navigateBack() },
        )
    }

    private fun validate(curp: String) {
        view.showProgress(true)
        view.setNextEnabled(false)
        disposables.add(
            api.validateCurp(curp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ person ->
                    val details = CurpDetailsViewModel(
                        person.curp, person.firstName, person.paternalLastName, person.maternalLastName,
                        person.dateOfBirth, person.sex, person.birthEntity, person.isInternationalBirthEntity
                    )
                    // The backend's values replace what the earlier steps held, and every other
                    // sign-up field is kept.
                    val signupData = args.signupData.copy(
                        curp = person.curp,
                        firstName = person.firstName,
                        paternalLastName = person.paternalLastName,
                        maternalLastName = person.maternalLastName
                    )
                    view.navigateToCurpDetails(signupData, details)
                }, { error ->
                    view.showProgress(false)
                    // Progress and Next are restored only here, on failure, because success leaves
                    // the screen.
                    view.setNextEnabled(true)
                    val details = error.errorBody<SignupErrorDetails>(moshi)
                    // details may be null. Only a blocked flag of true reaches the error screen,
                    // so null details go to the toast with a null message and the generic string.
                    if (details?.signupBlocked == true) {
                        view.navigateToError(details.message, null)
                    } else {
                        view.showToast(details?.message, R.string.wtf_error_oops)
                    }
                })
        )
    }

    override fun onDestroy() = disposables.clear()

    private companion object {
        const val CURP_LENGTH = 18
    }
}
