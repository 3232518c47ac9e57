/*
 * Broadcasts push data only to current subscribers; a PublishSubject keeps nothing, so a later
 * subscriber misses earlier messages.
 */
package app.modules.core.notification

import app.modules.core.push.PushNotificationData
import com.gojuno.koptional.Optional
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import javax.inject.Inject
import javax.inject.Singleton

/** The data of each push message as it arrives (None for a message without data). */
@Singleton
class NotificationDataStream @Inject constructor() {

    val subject: Subject<Optional<PushNotificationData>> = PublishSubject.create()
}
