/*
 * Loads the saved address once from bootstrap, then turns Done and Resend clicks into putProfile
 * calls. Both paths go through save, which disables Done and sends the address. On success it
 * refreshes bootstrap through BootstrapUpdater and shows a toast, and only Done then leaves the
 * screen. On failure it re-enables Done and shows the backend's error text, read with Moshi.
 */
package app.ui.feature.email

import android.os.Bundle
import app.modules.core.bootstrap.update.BootstrapUpdater
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.feature.email.EmailEditFragment
import co.cyvevik.lib.networkingmodels.PutProfileRequest
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import common.android.core.data.DataStream
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Edits the profile's e-mail: the field starts with the current address; Done saves the typed one
 * (the backend then sends it a check), Resend sends the check to the saved address again.
 */
class EmailEditPresenter @Inject constructor(
    private val view: EmailEditView,
    private val api: NeloApi,
    private val dataStream: DataStream,
    private val bootstrapUpdater: BootstrapUpdater,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Address from the first bootstrap emission; Resend sends this value, so it stays null until
     * that emission arrives.
     */
    private var savedEmail: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // firstElement takes a single snapshot, so later bootstrap updates, including the one that
        // save triggers, do not overwrite what the user is typing.
        disposables.add(dataStream.bootstrap.firstElement().observeOn(AndroidSchedulers.mainThread()).subscribe {
            savedEmail = it.userProfileView.email
            view.setEmail(savedEmail)
            // For example, a saved address with emailVerified false shows Resend, while no address
            // at all hides it whatever the flag says.
            view.setResendEmailVisible(savedEmail != null && !it.userProfileView.emailVerified)
        })
        disposables.add(view.backClicks().subscribe { view.navigateBack() })
        disposables.add(view.doneEmailClicks().subscribe { save(it, R.string.email_edit_saved, true) })
        disposables.add(view.resendEmailClicks().subscribe { save(savedEmail, R.string.email_edit_check_sent, false) })
    }

    private fun save(email: String?, doneMessage: Int, leave: Boolean) {
        // Done is disabled while the request runs and re-enabled on both outcomes, which blocks a
        // second Done tap during a request, even one started by Resend.
        view.setDoneEnabled(false)
        disposables.add(api.putProfile(PutProfileRequest(email)).observeOn(AndroidSchedulers.mainThread()).subscribe({
            bootstrapUpdater.update()
            view.setDoneEnabled(true)
            view.showToast(doneMessage, null)
            if (leave) view.navigateBack()
        }, {
            view.setDoneEnabled(true)
            view.showToast(R.string.wtf_error_oops, it.errorText(moshi))
        }))
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class EmailEditModule {
    @Binds
    abstract fun view(fragment: EmailEditFragment): EmailEditView
}
