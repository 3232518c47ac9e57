/*
 * Carries the settings of an identity verification flow and implements Parcelable by hand.
 * writeToParcel writes the five fields as ints in declaration order, and CREATOR rebuilds the
 * object by reading them back in that same order.
 */
package co.cyvevik.lib.identityverification.flow

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class IdentityVerificationFlowConfig(
  val entryStepDescription: Int = 2131886261,
  val endOfFlowDestinationId: Int,
  val isEndOfFlowDestinationActivity: Boolean = false,
  val isSkippable: Boolean = false,
  val skipText: Int = 2131886264
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(
    dest: Parcel,
    flags: Int
  ) {
    with(dest) {
      writeInt(entryStepDescription)
      writeInt(endOfFlowDestinationId)
      // Booleans travel as 1 or 0. On reading, any non-zero int counts as true.
      writeInt(if (isEndOfFlowDestinationActivity) 1 else 0)
      writeInt(if (isSkippable) 1 else 0)
      writeInt(skipText)
    }
  }

  /**
   * Naming the companion CREATOR gives the class the static CREATOR field that Android's
   * Parcelable unmarshalling looks up.
   */
  companion object CREATOR : Parcelable.Creator<IdentityVerificationFlowConfig> {
    override fun createFromParcel(parcel: Parcel): IdentityVerificationFlowConfig {
      // Parcel values have no names, so these reads must match the write order exactly. Adding or
      // reordering a field means changing both methods together.
      return IdentityVerificationFlowConfig(
        entryStepDescription = parcel.readInt(),
        endOfFlowDestinationId = parcel.readInt(),
        isEndOfFlowDestinationActivity = parcel.readInt() != 0,
        isSkippable = parcel.readInt() != 0,
        skipText = parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<IdentityVerificationFlowConfig?> {
      return arrayOfNulls(size)
    }
  }
}
