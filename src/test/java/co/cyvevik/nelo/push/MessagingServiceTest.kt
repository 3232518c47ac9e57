/*
 * Feeds the messaging service two data messages and a new token, then checks the posted
 * notifications, the deep link stream and the token the stub server received. message builds a
 * RemoteMessage whose data map carries the title, body, priority and deep link keys that the
 * service reads. Notifications are looked up by title, and the backend effects are awaited with
 * waitUntil.
 */
package co.cyvevik.nelo.push

import android.app.NotificationManager
import android.net.Uri
import co.cyvevik.nelo.NeloApplication
import co.cyvevik.nelo.splash.MainSplashActivity
import co.cyvevik.testing.StubServerRule
import co.cyvevik.testing.waitUntil
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages become notifications that open the app, and the device's token reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication() as NeloApplication

    /**
     * Only the data map matters to the service; the builder's argument is the message's recipient.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage.Builder("nelo").setData(mapOf(*data)).build()

    @Test
    fun aMessagePostsItsNotificationOnItsPrioritysChannelAndANewTokenReachesTheBackend() {
        // The signed-in user's uuid is later matched against the app's bootstrap, and its record
        // receives the token.
        val user = stub.signIn()
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(message("title" to "Payment received", "body" to "Thanks!", "androidPriority" to "HIGH", "deepLinkUri" to "nelo://repayment"))
        // A LOW message with no body and no deep link is still posted, on the plain channel.
        service.onMessageReceived(message("title" to "News", "androidPriority" to "LOW"))

        // Each notification has a random id, so they are told apart by title, not by order.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val high = notifications.single { shadowOf(it).contentTitle == "Payment received" }
        val low = notifications.single { shadowOf(it).contentTitle == "News" }
        // HIGH priority selects the channel with the ".high" suffix, and LOW uses the plain
        // channel id.
        assertEquals("co.cyvevik.nelo.notification.id.high", high.channelId)
        assertEquals("Payment received", shadowOf(high).contentTitle)
        assertEquals("co.cyvevik.nelo.notification.id", low.channelId)
        // Tapping the notification starts the splash, so the app opens through its usual routing.
        assertEquals(MainSplashActivity::class.java.name, shadowOf(high.contentIntent).savedIntent.component?.className)
        // The HIGH message's link is published on the service's stream; the LOW message carried
        // none.
        assertEquals(Uri.parse("nelo://repayment"), service.deepLinkStream.subject.blockingFirst().toNullable())
        // Also waits until the app's bootstrap holds the signed-in user.
        waitUntil { app.dataStream.bootstrap.value?.user?.uuid == user.uuid }

        // The session is marked active before the new token arrives, and the test then waits until
        // the server's user record holds that token.
        app.dataStream.isActiveSession.onNext(true)
        service.onNewToken("fcm-token-1")
        waitUntil { user.notificationToken == "fcm-token-1" }
    }
}
