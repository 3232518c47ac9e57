/*
 * Shows the occupation labels from resources. On a pick, it copies the sign-up data with the
 * chosen occupation and moves on, keeping every other field; back clicks navigate back.
 */
package app.modules.features.onboarding.occupation

import android.app.Application
import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.onboarding.occupation.OccupationEntryFragmentArgs
import co.cyvevik.lib.networkingmodels.Occupation
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Lists a label per Occupation (same order); the pick goes into the sign-up as the constant's name.
 */
class OccupationEntryPresenter @Inject constructor(
    private val view: OccupationEntryView,
    private val args: OccupationEntryFragmentArgs,
    private val application: Application,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.showOccupations(application.resources.getStringArray(R.array.signup_occupations).toList())
        disposables.addAll(
            view.occupationSelections().subscribe {
                // The picked position indexes Occupation.values(), so the resource array must list
                // its labels in enum order. Picking position 2 stores values()[2].name, and a
                // position past the enum's end throws.
                view.navigateToNextStep(args.signupData.copy(occupation = Occupation.values()[it].name))
            },
            view.backClicks().subscribe { view.navigateBack() },
        )
    }

    override fun onDestroy() = disposables.clear()
}
