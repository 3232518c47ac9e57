/*
 * Shows a support screen with a text and a button. startWithMessage can start it from any context
 * and puts the optional message in the intent extras under a private key. Button clicks go to
 * SupportPresenter as an Observable, and the presenter writes back through showText and showToast.
 */
package co.cyvevik.feature.support

import android.content.Context
import android.content.Intent
import android.os.Bundle

import co.cyvevik.core.mvp.ActivityPresenter
import app.modules.core.mvp.BaseActivity
import app.modules.common.toast.ToastUtils
import app.modules.feature.support.SupportPresenter
import app.modules.feature.support.SupportView
import app.modules.feature.support.databinding.SupportViewBinding

import com.jakewharton.rxbinding4.view.clicks

import javax.inject.Inject

class SupportActivity : BaseActivity(), SupportView {

	@Inject lateinit var presenter: SupportPresenter

	lateinit var binding: SupportViewBinding

	companion object {

		private const val SUPPORT_MESSAGE_EXTRA = "support_message_extra"

		fun startWithMessage(context: Context, message: String?) {
			context.startActivity(Intent(context, SupportActivity::class.java).apply {
				// NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes
				// every activity already in that task, so this screen becomes its root.
				flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				putExtra(SUPPORT_MESSAGE_EXTRA, message)
			})
		}
	}

	override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter {
		// binding is assigned only here, so supportClicks and showText must not run before
		// createPresenter.
		binding = SupportViewBinding.inflate(layoutInflater)
		setContentView(binding.root)
		return presenter
	}

	override fun supportClicks() = binding.supportButton.clicks()

	override fun showText(text: String) {
		binding.supportText.text = text
	}

	override fun showToast() {
		ToastUtils.show(this, "")
	}
}
