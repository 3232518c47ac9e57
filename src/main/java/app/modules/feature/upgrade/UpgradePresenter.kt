/*
 * Fills the upgrade screen from UpgradeData, falling back to a default message, and opens the
 * data's deepLink on each button click. UpgradeModule reads that data from the activity's intent.
 */
package app.modules.feature.upgrade

import android.app.Application
import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.feature.upgrade.UpgradeActivity
import co.cyvevik.nelo.R
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/** Shows the update message; the button opens the update's link. */
class UpgradePresenter @Inject constructor(
    private val view: UpgradeView,
    private val data: UpgradeData,
    private val application: Application
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setMessage(data.message ?: application.getString(R.string.upgrade_default_message))
        view.setButtonText(application.getString(R.string.upgrade_button))
        // deepLink is passed to openLink as it is, null included.
        disposables.add(view.upgradeClicks().subscribe { view.openLink(data.deepLink) })
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class UpgradeModule {

    @Binds
    abstract fun view(activity: UpgradeActivity): UpgradeView

    companion object {
        @Provides
        fun data(activity: UpgradeActivity) =
            activity.intent.getSerializableExtra("upgrade_data_extra") as? UpgradeData ?: UpgradeData(null, null, null)
    }
}
