package app.core.feature.personalinfo.model

/** What the personal information screen shows of the profile. */
data class PersonalInfoViewModel(
    val email: CharSequence?,
    val isEmailVerified: Boolean,
    val phoneNumber: CharSequence?
)
