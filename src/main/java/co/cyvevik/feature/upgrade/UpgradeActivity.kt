/*
 * Shows an upgrade prompt whose title, message and deep link travel together as one UpgradeData
 * extra, set by startWithData. createPresenter inflates the layout before the presenter is
 * returned. The view hands button clicks to UpgradePresenter and takes back the button text, the
 * message and the link to open.
 */
package co.cyvevik.feature.upgrade

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import co.cyvevik.core.mvp.ActivityPresenter
import app.modules.core.mvp.BaseActivity
import app.modules.common.system.intent.IntentUtils
import app.modules.feature.upgrade.UpgradeData
import app.modules.feature.upgrade.UpgradePresenter
import app.modules.feature.upgrade.UpgradeView
import app.modules.feature.upgrade.databinding.UpgradeViewBinding

import com.jakewharton.rxbinding4.view.clicks

import javax.inject.Inject

class UpgradeActivity : BaseActivity(), UpgradeView {

	@Inject lateinit var presenter: UpgradePresenter

	lateinit var binding: UpgradeViewBinding

	companion object {

		private const val UPGRADE_DATA_EXTRA = "upgrade_data_extra"

		fun startWithData(context: Context, title: String?, message: String?, deepLink: String?) {
			context.startActivity(Intent(context, UpgradeActivity::class.java).apply {
				// Starting from a non-activity context needs NEW_TASK. CLEAR_TASK empties that
				// task so the prompt is left as its only activity.
				flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				putExtra(UPGRADE_DATA_EXTRA, UpgradeData(title, message, deepLink))
			})
		}
	}

	override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter {
		binding = UpgradeViewBinding.inflate(layoutInflater)
		setContentView(binding.root)
		return presenter
	}

	override fun upgradeClicks() = binding.upgradeButton.clicks()

	override fun setButtonText(text: String?) {
		binding.upgradeButton.text = text
	}

	override fun setMessage(text: String) {
		binding.upgradeText.text = text
	}

	override fun openLink(url: String?) {
		val urlIntent = IntentUtils.urlIntent(url)
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what
		// startActivity resolves against. An empty list means nothing can handle the URL intent,
		// so IntentUtils.fallbackIntent is started instead.
		val activities = packageManager.queryIntentActivities(urlIntent, PackageManager.MATCH_DEFAULT_ONLY)
		startActivity(if (activities.isNotEmpty()) urlIntent else IntentUtils.fallbackIntent(this))
	}
}
