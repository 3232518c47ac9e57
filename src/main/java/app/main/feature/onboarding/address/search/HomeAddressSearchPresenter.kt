/*
 * Drives the home address search: typed text becomes debounced, location-biased suggestions from
 * the API, and a tapped suggestion is fetched in full and converted before the form opens. Manual
 * entry, back and errors go straight to the view. All subscriptions share one container cleared on
 * destroy, which also cancels a search or address fetch still running.
 */
package app.main.feature.onboarding.address.search

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.lib.address.data.MexicoAddressData
import co.cyvevik.lib.address.data.toAddressData
import co.cyvevik.lib.address.viewmodel.AddressItemViewModel
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Suggests addresses for the typed text (nearest to the device's location first); a suggestion
 * picked is read in full for the address form, manual entry opens an empty Mexican one.
 */
class HomeAddressSearchPresenter @Inject constructor(
    private val view: HomeAddressSearchView,
    private val args: HomeAddressSearchArgs,
    private val api: NeloApi,
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupViews()
        // Trimming before debounce and distinctUntilChanged means "rua " followed by "rua" sends
        // one request; switchMapSingle drops a slower earlier search once a newer query arrives,
        // so stale results never replace fresh ones.
        disposables.addAll(
            view.searchTextChanges()
                .map { it.trim() }
                .debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMapSingle(::search)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showViewModels(it, true) }, { view.showErrorMessage() }),
            view.manualEntryClicks().subscribe { view.navigateToConfirm(MexicoAddressData(), args.signupData) },
            view.itemClicks().subscribe(::select),
            view.backClicks().subscribe { view.navigateBack() },
        )
    }

    /** The suggestions for [query]; none for a blank one. A failed search shows the error and no suggestions. */
    private fun search(query: String): Single<List<AddressItemViewModel>> =
        if (query.isEmpty()) {
            // A blank query, such as only spaces trimmed to "", clears the list without calling
            // the API.
            Single.just(emptyList())
        } else {
            // Errors become an empty list inside the switchMap, so the outer chain never
            // terminates and keeps serving later queries after a failure.
            api.autocompleteAddress(query, args.signupData.latitude, args.signupData.longitude)
                .map { response -> response.addresses.map { AddressItemViewModel(it.placeId, it.mainText, it.secondaryText) } }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { view.showErrorMessage() }
                .onErrorReturnItem(emptyList())
        }

    /**
     * Input is locked while the full address loads so no new query starts; doFinally unlocks it
     * after success, failure or disposal.
     */
    private fun select(item: AddressItemViewModel) {
        view.hideKeyboard()
        view.clearInputFocus()
        view.setInputEnabled(false)
        disposables.add(
            api.getAddress(item.id)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.setInputEnabled(true) }
                .subscribe({ address ->
                    val data = address.toAddressData()
                    // toAddressData gives null for an address it cannot convert, which shows the
                    // unsupported-address sheet instead of opening the form.
                    if (data != null) view.navigateToConfirm(data, args.signupData)
                    else view.showBottomSheet(R.string.signup_address_unsupported, null)
                }, { view.showErrorMessage() })
        )
    }

    override fun onDestroy() = disposables.clear()

    private companion object {
        const val SEARCH_DELAY_MS = 300L
    }
}
