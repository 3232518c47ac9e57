/*
 * Receives push messages and new registration tokens from Firebase Cloud Messaging. Each message's
 * data map is parsed into PushNotificationData and shown as a notification that opens the splash
 * screen. The data is then published to the deep-link and notification data streams before the
 * bootstrap updater runs. New tokens go to the token stream, and dependencies are injected in
 * onCreate.
 */
package co.cyvevik.nelo.push

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.modules.core.bootstrap.update.BootstrapUpdater
import app.modules.core.deeplink.DeepLinkStream
import app.modules.core.notification.NotificationDataStream
import app.modules.core.push.NotificationPriority
import app.modules.core.push.NotificationType
import app.modules.core.push.PushNotificationData
import app.modules.main.push.NotificationTokenStream
import co.cyvevik.nelo.R
import co.cyvevik.nelo.splash.MainSplashActivity
import com.gojuno.koptional.toOptional
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.random.Random
import timber.log.Timber

class MessagingService : FirebaseMessagingService() {

    private val disposables = CompositeDisposable()

    @Inject
    lateinit var bootstrapUpdater: BootstrapUpdater

    @Inject
    lateinit var deepLinkStream: DeepLinkStream

    @Inject
    lateinit var notificationTokenStream: NotificationTokenStream

    @Inject
    lateinit var notificationDataStream: NotificationDataStream

    @SuppressLint("RestrictedApi")
    override fun onMessageReceived(message: RemoteMessage) {
        // Unknown or missing event and androidPriority names become null, because find returns
        // null when no enum constant matches. For example, androidPriority "URGENT" yields
        // priority null.
        val pushNotificationData = message.data?.let { data ->
            PushNotificationData(
                    title = data["title"],
                    body = data["body"],
                    icon = data["icon"],
                    event = NotificationType.values().find { event -> event.name == data["event"] },
                    deepLinkUri = data["deepLinkUri"],
                    uuid = data["uuid"],
                    priority = NotificationPriority.values().find { priority -> priority.name == data["androidPriority"] }
            )
        }

        pushNotificationData?.let { pushData ->
            val isPriorityHigh = pushData.priority == NotificationPriority.HIGH ||
                    pushData.priority == NotificationPriority.MAX

            // HIGH and MAX select the high channel id; DEFAULT, LOW, MIN and null select the plain
            // one. On Android 8 and later, the channel's importance rather than setPriority
            // decides how the notification is shown.
            val channelId = when (isPriorityHigh) {
                true -> "co.cyvevik.nelo.notification.id.high"
                false -> "co.cyvevik.nelo.notification.id"
            }

            NotificationCompat.Builder(this, channelId).apply {
                setSmallIcon(R.drawable.ic_stat_name)
                setContentTitle(pushData.title)
                setContentText(pushData.body)
                val priority = pushData.priority
                setPriority(when (priority) {
                    null -> NotificationCompat.PRIORITY_DEFAULT
                    NotificationPriority.DEFAULT -> NotificationCompat.PRIORITY_DEFAULT
                    NotificationPriority.HIGH -> NotificationCompat.PRIORITY_HIGH
                    NotificationPriority.LOW -> NotificationCompat.PRIORITY_LOW
                    NotificationPriority.MIN -> NotificationCompat.PRIORITY_MIN
                    NotificationPriority.MAX -> NotificationCompat.PRIORITY_MAX
                })
                // The intent carries the same action and category as a launcher icon tap.
                with(Intent(this@MessagingService, MainSplashActivity::class.java)) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    // Request code 0 and an identical intent make every notification share one
                    // PendingIntent.
                    setContentIntent(PendingIntent.getActivity(this@MessagingService, 0, this, 0))
                }
                setAutoCancel(true)
            }.build()
        }?.let { notification ->
            val notificationManager = NotificationManagerCompat.from(this)
            // A random id keeps each notification separate; reusing an id would replace the
            // earlier notification.
            val notificationId = Random.nextInt()
            notificationManager.notify(notificationId, notification)
        }
        // A deep link is parsed and published only when the message has one; otherwise nothing is
        // sent on deepLinkStream.
        pushNotificationData?.deepLinkUri
                ?.let { deepLink -> Uri.parse(deepLink) }
                ?.let { uri -> deepLinkStream.subject.onNext(uri.toOptional()) }

        // Unlike the deep link, this runs for every message and publishes an empty Optional when
        // pushNotificationData is null.
        notificationDataStream.subject.onNext(pushNotificationData.toOptional())
        bootstrapUpdater.update()
    }

    override fun onNewToken(token: String) {
        Timber.d("New Google FCM token")
        notificationTokenStream.emit(token)
    }

    override fun onCreate() {
        // Injection happens before super.onCreate, so the lateinit fields are set before any
        // message or token is handled.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        disposables.clear()
    }
}
