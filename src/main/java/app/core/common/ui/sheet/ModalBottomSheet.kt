/*
 * Everything the sheet shows comes from its argument Bundle, so a sheet the system recreates shows
 * the same texts. The companion's show fills that Bundle under the private keys and shows the
 * sheet with a fixed tag. The cancel and dismiss callbacks of the dialog are passed on as well.
 */
package app.core.common.ui.sheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.core.common.ui.sheet.databinding.ModalBottomSheetViewBinding
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.ui.setOptionalText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A message sheet with a title, a description, a positive button and an optional negative one,
 * built from its arguments. It reports to the parent fragment when that implements [Listener]:
 * the positive button selects [ActionType] given as actionPositiveTypeArgument and dismisses the
 * sheet; the negative button only dismisses it.
 */
class ModalBottomSheet : BottomSheetDialogFragment() {

    /**
     * Callbacks for the parent fragment, of which only onActionSelected must be implemented.
     */
    interface Listener {
        fun onActionSelected(type: ActionType?)
        fun onSheetCancelled() {}
        fun onSheetDismissed() {}
    }

    /**
     * Looked up at each callback. With no parent fragment, or one that is not a Listener, every
     * report is skipped.
     */
    private val listener get() = parentFragment as? Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val binding = ModalBottomSheetViewBinding.inflate(inflater, container, false)
        binding.modalBottomSheetTitle.text = args.getString(TITLE)
        binding.modalBottomSheetDescription.setOptionalText(args.getString(DESCRIPTION))
        binding.modalBottomSheetPositive.text = args.getString(POSITIVE_TEXT)
        binding.modalBottomSheetPositive.setOnClickListener {
            // A missing positive type gives null. show never puts one, so sheets opened through it
            // report null.
            listener?.onActionSelected(args.getSerializable(POSITIVE_TYPE) as ActionType?)
            // Dismissing after the report also triggers onDismiss, so the listener gets
            // onSheetDismissed next.
            dismiss()
        }
        binding.modalBottomSheetNegative.setOptionalText(args.getString(NEGATIVE_TEXT))
        binding.modalBottomSheetNegative.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel by back or by a tap outside is followed by a dismiss, so a listener sees
        // onSheetCancelled and then onSheetDismissed.
        super.onCancel(dialog)
        listener?.onSheetCancelled()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onSheetDismissed()
    }

    companion object {
        private const val TITLE = "titleArgument"
        private const val DESCRIPTION = "descriptionArgument"
        private const val POSITIVE_TEXT = "actionPositiveTextArgument"
        private const val POSITIVE_TYPE = "actionPositiveTypeArgument"
        private const val NEGATIVE_TEXT = "actionNegativeArgument"

        /**
         * Only the title and the positive text are required. A null description or negative text
         * is stored as null.
         */
        fun show(
            fragmentManager: FragmentManager,
            title: String,
            description: String?,
            actionPositiveText: String,
            actionNegativeText: String? = null
        ) {
            ModalBottomSheet().apply {
                arguments = bundleOf(
                    TITLE to title,
                    DESCRIPTION to description,
                    POSITIVE_TEXT to actionPositiveText,
                    NEGATIVE_TEXT to actionNegativeText
                )
            }.show(fragmentManager, "ModalBottomSheet")
        }
    }
}
