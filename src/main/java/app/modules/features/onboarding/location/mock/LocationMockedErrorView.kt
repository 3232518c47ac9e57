/*
 * The view side of the mock-location error screen, which its presenter drives.
 */
package app.modules.features.onboarding.location.mock

import io.reactivex.rxjava3.core.Observable

/** Tells that the device reports a mock location. */
interface LocationMockedErrorView {
    fun buttonClicks(): Observable<Unit>
    fun navigateBack()
}
