/*
 * Lists every ISO country by its name in the device's default language, and turns the picked list
 * position back into that country's code on the sign-up, which it then passes on.
 */
package app.main.feature.onboarding.birthcountry

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject

/**
 * Offers the countries by name; the one picked goes into the sign-up as its ISO 3166 alpha-2 code.
 */
class BirthCountryEntryPresenter @Inject constructor(
    private val view: BirthCountryEntryView,
    private val args: BirthCountryEntryArgs,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    /** ISO code and display name, by name. */
    private val countries = Locale.getISOCountries()
        .map { it to Locale("", it).displayCountry }
        .sortedBy { it.second }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view must report positions into this same sorted list, since position i is read back
        // as countries[i].
        view.showCountries(countries.map { it.second })
        disposables.addAll(
            view.countrySelections().subscribe {
                view.navigateNext(args.signupData.copy(birthCountryIso = countries[it].first))
            },
            view.backClicks().subscribe { view.navigateBack() },
        )
    }

    override fun onDestroy() = disposables.clear()
}
