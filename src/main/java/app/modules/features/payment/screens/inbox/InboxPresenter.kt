/*
 * Loads the inbox once per create and shows a spinner until the request ends, then maps each
 * notification to a row. Button clicks arrive as an action type with a URL and choose the next
 * screen. All subscriptions share one container, which is cleared on destroy.
 */
package app.modules.features.payment.screens.inbox

import android.os.Bundle
import app.modules.features.payment.viewmodels.NotificationViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** Lists the user's notifications and follows their buttons' actions. */
class InboxPresenter @Inject constructor(
    private val view: InboxView,
    private val neloApi: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.bindViews()
        view.setLoading(true)
        disposables.addAll(
            view.getToolbarNavigationClicks().subscribe { view.navigateBack() },
            view.getActionClicks().subscribe { (type, url) ->
                when (type) {
                    ActionType.OPEN_URL -> view.openWebView(url)
                    ActionType.VERIFY_IDENTITY ->
                        view.navigateToIdentityVerification(IdentityVerificationFlowConfig(endOfFlowDestinationId = R.id.inboxFragment))
                    ActionType.HOME -> view.startDefaultFlow()
                    else -> Unit
                }
            },
            neloApi.getInbox()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.setLoading(false) }
                .subscribe(
                    { inbox -> view.showNotifications(inbox.notifications.orEmpty().map(NotificationViewModel::of)) },
                    { error -> view.showToast(R.string.wtf_error_oops, error.errorText(moshi)) }
                )
        )
    }

    // The fragment keeps this presenter while its view is destroyed and created again (back to
    // it), so the subscriptions are cleared, not disposed for good.
    override fun onDestroy() {
        disposables.clear()
    }
}
