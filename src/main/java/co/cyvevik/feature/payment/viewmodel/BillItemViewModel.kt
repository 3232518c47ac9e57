/*
 * Holds one bill entry's display data and lets it be passed between components as a Parcel.
 * writeToParcel writes the four fields in order and the nested creator reads them back in that
 * same order, so the two must change together.
 */
package co.cyvevik.feature.payment.viewmodel

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.core.ui.model.image.ThumbnailImage

@Keep
data class BillItemViewModel(val identifier: String,
                             val title: String,
                             val subtitle: String? = null,
                             val thumbnail: ThumbnailImage) : Parcelable {

    class BillItemCreator : Parcelable.Creator<BillItemViewModel> {
        /**
         * Fields are read in the order writeToParcel wrote them; a null identifier, title or
         * thumbnail makes its !! throw, while subtitle may stay null.
         */
        override fun createFromParcel(source: Parcel) = BillItemViewModel(
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readParcelable<ThumbnailImage>(BillItemViewModel::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<BillItemViewModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillItemViewModel> = BillItemCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeParcelable(thumbnail, flags)
    }
}
