/*
 * Bottom sheet driven entirely by its arguments Bundle. onCreateView reads textArgument,
 * drawableResArgument and buttonTextArgument into the layout's binding. onDismiss then notifies
 * the parent fragment if it implements Listener.
 */
package app.client.common.ui.modal

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.client.common.ui.modal.databinding.ModalSheetViewBinding
import co.cyvevik.lib.ui.setOptionalText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A sheet with a text, an optional image (drawableResArgument, -1 for none) and an optional button
 * that closes it. Tells the parent fragment when it is dismissed, if that implements [Listener].
 */
class ModalSheet : BottomSheetDialogFragment() {

    interface Listener {
        fun emitModalDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the sheet was created without arguments.
        val args = requireArguments()
        val binding = ModalSheetViewBinding.inflate(inflater, container, false)
        binding.modalSheetText.text = args.getString("textArgument")
        // A missing key reads as -1 and hides the image, so only a supplied drawable resource is
        // shown.
        val drawableRes = args.getInt("drawableResArgument", -1)
        if (drawableRes == -1) {
            binding.modalSheetImage.visibility = View.GONE
        } else {
            binding.modalSheetImage.setImageResource(drawableRes)
        }
        binding.modalSheetButton.setOptionalText(args.getString("buttonTextArgument"))
        // The button only dismisses, and the dismissal then runs through onDismiss like any other
        // close.
        binding.modalSheetButton.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback reaches a parent only when the sheet is a child fragment whose parent
        // implements Listener; otherwise nothing is told.
        super.onDismiss(dialog)
        (parentFragment as? Listener)?.emitModalDismiss()
    }
}
