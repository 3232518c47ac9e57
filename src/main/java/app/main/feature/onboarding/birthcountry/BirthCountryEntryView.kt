/*
 * View contract for the country-of-birth step: it shows the names it is given and emits the
 * position of the one picked.
 */
package app.main.feature.onboarding.birthcountry

import co.cyvevik.feature.onboarding.data.SignupData
import io.reactivex.rxjava3.core.Observable

/** The country of birth of someone the CURP says was born abroad. */
interface BirthCountryEntryView {
    fun backClicks(): Observable<Unit>
    fun navigateBack()
    fun navigateNext(signupData: SignupData)
    fun showCountries(countryDisplayValues: List<String>)
    fun countrySelections(): Observable<Int>
}
