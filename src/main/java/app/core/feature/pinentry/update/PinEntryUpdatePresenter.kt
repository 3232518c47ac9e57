/*
 * Drives the PIN change screen. Each next-button click emits a PinChange, which update sends to
 * NeloApi.putPin as old and new PIN. On success the returned pinHash replaces the stored one, and
 * the confirmation message fills the success sheet. Confirming that sheet goes back, as does the
 * back button. A failure passes both the generic resource and the server text parsed with Moshi to
 * the toast.
 */
package app.core.feature.pinentry.update

import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.pin_entry.update.PinEntryUpdateFragment
import co.cyvevik.lib.networkingmodels.PutPinRequest
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Changes the PIN: the backend checks the current one and answers the new PIN's hash, kept for
 * unlocking; a success sheet follows, and confirming it leaves the screen.
 */
class PinEntryUpdatePresenter @Inject constructor(
    private val view: PinEntryUpdateView,
    private val api: NeloApi,
    private val localState: NeloLocalState,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupPinInputs()
        disposables.add(view.nextButtonClicks().subscribe(::update))
        disposables.add(view.confirmUpdateClicks().subscribe { view.goBack() })
        disposables.add(view.backButtonClicks().subscribe { view.goBack() })
    }

    /**
     * Each request joins the shared CompositeDisposable, so onDestroy also drops a call still in
     * flight before its result reaches the view.
     */
    private fun update(change: PinChange) {
        disposables.add(api.putPin(PutPinRequest(change.oldPin, change.newPin)).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The hash is stored before the sheet is shown, so it is already saved whatever the
            // user then does with the sheet.
            localState.pinHash = it.pinHash
            view.showSuccessSheet(it.confirmationMessage)
        }, { view.showToast(R.string.wtf_error_oops, it.errorText(moshi)) }))
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class PinEntryUpdateModule {
    @Binds
    abstract fun view(fragment: PinEntryUpdateFragment): PinEntryUpdateView
}
