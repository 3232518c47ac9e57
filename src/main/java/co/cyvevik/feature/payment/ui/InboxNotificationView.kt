/*
 * Card that shows an inbox notification with a title, a description and two action buttons whose
 * labels are optional. Click listeners for the primary and secondary buttons are set separately
 * from the content. All children are bound in onFinishInflate, so calls made before XML inflation
 * finishes throw on the lateinit binding.
 */
package co.cyvevik.feature.payment.ui

import android.content.Context
import android.util.AttributeSet
import app.core.feature.payment.databinding.InboxNotificationViewBinding
import app.modules.features.payment.viewmodels.NotificationViewModel
import co.cyvevik.lib.ui.setOptionalText
import com.google.android.material.card.MaterialCardView

internal class InboxNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
): MaterialCardView(context, attrs, 0) {

    private lateinit var binding: InboxNotificationViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = InboxNotificationViewBinding.bind(this)
    }

    fun setActionListener(listener: OnClickListener?) {
        binding.inboxNotificationActionButton.setOnClickListener(listener)
    }

    /**
     * Passing null removes any earlier click listener from the secondary button.
     */
    fun setSecondaryActionListener(listener: OnClickListener?) {
        binding.inboxNotificationSecondaryActionButton.setOnClickListener(listener)
    }

    fun setViewModel(viewModel: NotificationViewModel) {
        binding.inboxNotificationTitle.text = viewModel.title
        binding.inboxNotificationDescription.text = viewModel.description

        binding.inboxNotificationActionButton.setOptionalText(viewModel.actionText)
        binding.inboxNotificationSecondaryActionButton.setOptionalText(viewModel.secondaryActionText)
    }
}
