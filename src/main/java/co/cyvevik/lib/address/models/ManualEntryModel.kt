/*
 * Epoxy model for an icon-and-text row, set up through chained setters and bound by giving the
 * view its text, icon and wrapped listener.
 */
package co.cyvevik.lib.address.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.cyvevik.lib.address.epoxy.AddressTextItemView
import co.cyvevik.nelo.R
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener

/**
 * A row with an icon and a text (R.layout.address_text_item_view), e.g. "enter the address manually".
 */
class ManualEntryModel : EpoxyModel<AddressTextItemView>() {

    /**
     * A string resource id; set it before binding, as bind resolves it with getString.
     */
    @StringRes private var text: Int = 0
    /**
     * Null until drawable(...) is called, and then passed on to the view as null.
     */
    @DrawableRes private var drawable: Int? = null
    private var listener: OnModelClickListener<ManualEntryModel, AddressTextItemView>? = null

    override fun getDefaultLayout(): Int = R.layout.address_text_item_view

    override fun id(id: CharSequence?): ManualEntryModel = apply { super.id(id) }

    fun text(@StringRes text: Int): ManualEntryModel = apply { this.text = text }

    fun drawable(@DrawableRes drawable: Int): ManualEntryModel = apply { this.drawable = drawable }

    fun listener(listener: OnModelClickListener<ManualEntryModel, AddressTextItemView>): ManualEntryModel =
        apply { this.listener = listener }

    override fun bind(view: AddressTextItemView) {
        view.setText(view.context.getString(text))
        view.setDrawable(drawable)
        view.setListener(listener?.let { WrappedEpoxyModelClickListener(it) })
    }

    /**
     * Unbind clears only the listener; equals and hashCode are not overridden, so text and
     * drawable play no part in Epoxy's diffing.
     */
    override fun unbind(view: AddressTextItemView) = view.setListener(null)
}
