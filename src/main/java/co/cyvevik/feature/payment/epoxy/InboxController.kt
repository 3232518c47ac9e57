/*
 * Builds the inbox list from the notifications last passed to update, or a single empty-state item
 * when there are none, and reports button taps as pairs of action type and URL. update stores the
 * list and then asks for a rebuild, so buildModels reads the latest stored value. Each
 * notification row gets one listener for its primary button and one for its secondary button. Both
 * listeners push into a private subject, exposed read-only as actionClicks.
 */
package co.cyvevik.feature.payment.epoxy

import android.view.View

import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.ui.epoxy.base.BaseEpoxyController

import app.common.feature.payment.epoxy.EmptyInboxModel_
import app.common.feature.payment.epoxy.NotificationItemModel_
import app.modules.features.payment.viewmodels.NotificationViewModel

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class InboxController : BaseEpoxyController() {

    private val _actionClicks = PublishSubject.create<Pair<ActionType, String>>()
    val actionClicks: Observable<Pair<ActionType, String>> get() = _actionClicks.hide()

    /**
     * Null until update is first called; buildModels treats null the same as an empty list.
     */
    private var notifications: List<NotificationViewModel>? = null

    fun update(notifications: List<NotificationViewModel>) {
        this.notifications = notifications
        requestModelBuild()
    }

    override fun buildModels() {
        notifications?.forEach { notification ->
            NotificationItemModel_()
                    .id(notification.id)
                    .notification(notification)
                    .secondaryButtonClickListener(NotificationClickListener(1, notification, this))
                    .primaryButtonClickListener(NotificationClickListener(0, notification, this))
                    .addTo(this)
        }

        // Covers both the never-updated case and an empty list, so the screen shows either
        // notification rows or the empty model, never both.
        if (notifications.isNullOrEmpty()) {
            EmptyInboxModel_()
                    .id("inboxEmpty")
                    .addTo(this)
        }
    }

    // index 0 emits the primary action of the model's notification, index 1 the secondary one
    @Suppress("UNUSED_PARAMETER")
    private class NotificationClickListener<T: EpoxyModel<*>, V>(
        private val index: Int,
        private val notification: Any,
        private val controller: InboxController
    ) : OnModelClickListener<T, V> {
        override fun onClick(
            model: T,
            parentView: V,
            clickedView: View,
            position: Int
        ) {
            when (index) {
                0 -> {
                    // The pair is read from the clicked model's bound notification, so the cast
                    // requires this listener to be attached only to NotificationItemModel_.
                    with (model as NotificationItemModel_) {
                        with (notification()) {
                            with (controller) {
                                // primaryAction must be non-null when the primary button is
                                // tapped, otherwise !! throws; the same holds for secondaryAction
                                // below.
                                _actionClicks.onNext(Pair(primaryAction!!, primaryUrl))
                            }
                        }
                    }
                }
                1 -> {
                    with (model as NotificationItemModel_) {
                        with (notification()) {
                            with (controller) {
                                _actionClicks.onNext(Pair(secondaryAction!!, secondaryUrl))
                            }
                        }
                    }
                }
            }
        }
    }
}
