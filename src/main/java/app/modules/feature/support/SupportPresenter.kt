/*
 * Shows the message from the starting intent, or the default support string when the intent has
 * none. Support clicks are handled by the view's showToast. SupportModule supplies both the view
 * and the nullable message.
 */
package app.modules.feature.support

import android.app.Application
import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.support.SupportActivity
import co.cyvevik.nelo.R
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named

/** Shows why the user is stopped (the splash's message, else a default one); the button contacts support. */
class SupportPresenter @Inject constructor(
    private val view: SupportView,
    @Named(SupportModule.MESSAGE) private val message: String?,
    private val application: Application
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.showText(message ?: application.getString(R.string.support_default_message))
        disposables.add(view.supportClicks().subscribe { view.showToast() })
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class SupportModule {

    @Binds
    abstract fun view(activity: SupportActivity): SupportView

    companion object {
        const val MESSAGE = "support_message"

        @Provides
        @Named(MESSAGE)
        fun message(activity: SupportActivity): String? = activity.intent.getStringExtra("support_message_extra")
    }
}
