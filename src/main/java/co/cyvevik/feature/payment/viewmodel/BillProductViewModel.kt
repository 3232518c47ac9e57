/*
 * Describes a billable product with its account identifier and makes it Parcelable. The creator
 * reads the four plain fields in the order writeToParcel writes them. It then hands the rest of
 * the Parcel to AccountIdViewModel.CREATOR, which must consume exactly what
 * accountIdViewModel.writeToParcel produced.
 */
package co.cyvevik.feature.payment.viewmodel

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.core.payment.model.account.AccountIdViewModel
import app.core.ui.model.image.ThumbnailImage

@Keep
data class BillProductViewModel(val productUuid: String,
                                val title: String,
                                val subtitle: String,
                                val thumbnail: ThumbnailImage,
                                val accountIdViewModel: AccountIdViewModel) : Parcelable {

    class BillProductCreator : Parcelable.Creator<BillProductViewModel> {
        override fun createFromParcel(source: Parcel) = BillProductViewModel(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readParcelable<ThumbnailImage>(BillProductViewModel::class.java.classLoader)!!,
            AccountIdViewModel.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<BillProductViewModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillProductViewModel> = BillProductCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productUuid)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeParcelable(thumbnail, flags)
        // This is called directly rather than through writeParcelable, so no class name is written
        // before it; the creator matches this by calling CREATOR.createFromParcel instead of
        // readParcelable.
        accountIdViewModel.writeToParcel(dest, 0)
    }
}
