/*
 * Shows messages as long toasts in the app's own layout, with shortcuts for a formatted resource,
 * the default message and the generic error, and hands support requests to SupportLauncher.
 */
package app.modules.common.toast

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.modules.lib.support.SupportLauncher
import co.cyvevik.nelo.R

/**
 * Shows the app's long toasts in the custom_toast layout.
 */
object ToastUtils {

    fun show(context: Context, message: String?) {
        // The container is looked up only when context is an Activity; any other context leaves it
        // null.
        val container = (context as? Activity)?.findViewById<ViewGroup>(R.id.custom_toast_container)
        val layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, container)
        layout.findViewById<TextView>(R.id.text).text = message
        Toast(context).apply {
            duration = Toast.LENGTH_LONG
            view = layout
        }.show()
    }

    /**
     * The resource's format argument is filled with arg before it is shown.
     */
    fun show(activity: Activity, @StringRes resId: Int, arg: String) = show(activity, activity.getString(resId, arg))

    /**
     * The default message, for actions that have nothing more specific to say.
     */
    fun show(fragment: Fragment) = show(fragment.requireContext(), fragment.getString(R.string.toast_default_message))

    /**
     * requireContext throws if the fragment is not attached, so the fragment shortcuts must run
     * while it is.
     */
    fun showError(fragment: Fragment) = show(fragment.requireContext(), fragment.getString(R.string.wtf_error_oops))

    fun openSupport(fragment: Fragment) = SupportLauncher.launch(fragment)
}
