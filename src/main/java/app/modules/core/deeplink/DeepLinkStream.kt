/*
 * Holds the latest deep link as an Optional in a replaying subject; referring params feed it
 * through onDeepLink, and any code can also push to the exposed subject.
 */
package app.modules.core.deeplink

import android.net.Uri
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * The deep links the app was opened with, from Branch or a notification. The latest is kept, so a
 * screen that subscribes after the splash still gets it.
 */
@Singleton
class DeepLinkStream @Inject constructor() {

    val subject: Subject<Optional<Uri>> = BehaviorSubject.create()

    /** Branch's referring params: their link, or None when the app was opened without one. */
    fun onDeepLink(json: JSONObject) {
        // optString gives "" for a missing key, so an absent link and an empty link both emit None
        // rather than an empty Uri.
        subject.onNext(json.optString(REFERRING_LINK).takeIf { it.isNotEmpty() }?.let(Uri::parse).toOptional())
    }

    private companion object {
        const val REFERRING_LINK = "~referring_link"
    }
}
