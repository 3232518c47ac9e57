/*
 * Builds a two-field phone entry row, a calling code field and a national number field. Init
 * derives a default calling code from telephony or locale data, puts it in the code field and puts
 * a formatter for its region on the number field. Later edits of the code field swap that
 * formatter for the typed code's region, or the default one when the code is empty or unsupported.
 * getPhoneNumberData and setPhoneNumber convert between the fields and PhoneNumberData.
 */
package co.cyvevik.lib.ui.phone

import android.content.Context
import android.os.Build
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.os.ConfigurationCompat
import app.shared.lib.ui.clean
import app.shared.lib.ui.databinding.PhoneNumberEntryViewBinding
import co.cyvevik.core.extensions.setMaxLength
import app.shared.lib.ui.text.onTextChanged
import co.cyvevik.nelo.R
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

class PhoneNumberEntryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    /**
     * Initialised before init runs, as Kotlin runs initializers in declaration order, so the
     * fields exist there.
     */
    val binding: PhoneNumberEntryViewBinding =
        PhoneNumberEntryViewBinding.inflate(LayoutInflater.from(context), this)

    private val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * Digits only, e.g. "44"; assigned once in init and used as the fallback code.
     */
    private val countryCallingCode: String
    /**
     * Kept so the old formatter can be removed before a new one is added.
     */
    var phoneNumberWatcher: PhoneNumberFormattingTextWatcher? = null

    init {
        val dimen = resources.getDimensionPixelSize(R.dimen.ui_spacing_8x)

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dimen)
        orientation = LinearLayout.HORIZONTAL
        // Must come before the setup calls below, which read countryCallingCode.
        countryCallingCode = getCountryCallingCode()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.phoneNumberCountryCallingCodeEditText.setAutofillHints(AUTOFILL_HINT_PHONE_COUNTRY_CODE)
            binding.phoneNumberNumberEditText.setAutofillHints(AUTOFILL_HINT_PHONE_NATIONAL)
        }

        setupCountryCallingCodeEditText()
        setupPhoneNumberEditText()

        // Ensure the number field is focused when launching.
        binding.phoneNumberCountryCallingCodeEditText.clearComposingText()
        binding.phoneNumberNumberEditText.requestFocus()
    }

    /**
     * Region is the network country, or the SIM country on CDMA, falling back to the first
     * locale's country when null or empty. Example: "gb" becomes "GB" and maps to "44"; an unknown
     * region maps to 0, giving "0".
     */
    private fun getCountryCallingCode(): String {

        val countryIso2 = if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            telephonyManager.networkCountryIso
        } else {
            telephonyManager.simCountryIso
        }

        // Get the current locale
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]

        val countryLocaleIso2 = locale.country

        val validCountryIso2 = countryIso2 ?: countryLocaleIso2

        val resolvedCountryCodeIso2 = if (validCountryIso2.isNullOrEmpty()) {
            countryLocaleIso2
        } else {
            validCountryIso2
        }

        val countryCode: Int =
            phoneNumberUtil.getCountryCodeForRegion(resolvedCountryCodeIso2.uppercase(Locale.US))

        return countryCode.toString()
    }

    private fun setupCountryCallingCodeEditText() = with(binding.phoneNumberCountryCallingCodeEditText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setMaxLength(3)
        }

        // Set the hint country calling code as the initial text
        hint = countryCallingCode
        setText(countryCallingCode)

        onTextChanged {
            val phoneNumberCountryCode = text.toString()

            val validCountryPhoneNumberCountryCode = if (phoneNumberCountryCode.isNotEmpty() && isSupportedCallingCode(phoneNumberCountryCode)) {
                phoneNumberCountryCode
            } else {
                countryCallingCode
            }

            setupPhoneNumberFormatting(validCountryPhoneNumberCountryCode)
        }

        // Also refills the code after clearInputs empties it, once focus leaves.
        setOnFocusChangeListener { _, hasFocus ->
            // Restore the default calling code when the field is left empty
            if (!hasFocus && binding.phoneNumberCountryCallingCodeEditText.text.isNullOrEmpty()) {
                binding.phoneNumberCountryCallingCodeEditText.setText(countryCallingCode)
            }
        }
    }

    private fun clearInputs() {
        // Clear both fields and move back to the country calling code
        binding.phoneNumberNumberEditText.clearComposingText()
        binding.phoneNumberNumberEditText.setText(null)
        // Fires the code field's change callback, which falls back to the default formatter.
        binding.phoneNumberCountryCallingCodeEditText.setText(null)
        binding.phoneNumberCountryCallingCodeEditText.requestFocus()
    }

    private fun setupPhoneNumberEditText() = with(binding.phoneNumberNumberEditText) {
        // Format the phone number as we go.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setMaxLength(15)
        }

        // Delete with the caret at position 0 and no selection clears both fields, even text after
        // the caret; returning false lets the key event continue.
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL &&
                selectionStart == 0 &&
                selectionEnd == 0
            ) {
                clearInputs()
            }
            false
        }
        // The code field's text was set before its callback existed, so the default formatter is
        // installed here.
        setupPhoneNumberFormatting(countryCallingCode)
    }

    /**
     * toInt throws on non-digit text, so callers pass only the default or a code checked by
     * isSupportedCallingCode.
     */
    private fun setupPhoneNumberFormatting(
        countryCallingCode: String
    ) {

        val regionCode =
            phoneNumberUtil.getRegionCodeForCountryCode(countryCallingCode.toInt())

        phoneNumberWatcher?.let {
            binding.phoneNumberNumberEditText.removeTextChangedListener(it)
        }
        phoneNumberWatcher =
            PhoneNumberFormattingTextWatcher(regionCode)

        binding.phoneNumberNumberEditText.addTextChangedListener(phoneNumberWatcher)
    }

    fun isSupportedCallingCode(dialingCode: String): Boolean {
        // Empty or non-numeric text becomes null, which the set never holds, so it returns false
        // instead of throwing.
        return phoneNumberUtil.supportedCallingCodes.contains(dialingCode.toIntOrNull())
    }

    /**
     * A code of "44" gives region "GB"; an unsupported or empty code gives an empty region.
     */
    fun getPhoneNumberData(): PhoneNumberData {
        val phoneNumberNumber =
            binding.phoneNumberNumberEditText.clean()

        val phoneNumberCountryCode =
            binding.phoneNumberCountryCallingCodeEditText.clean()

        return PhoneNumberData(
            phoneNumberNumber,
            if (isSupportedCallingCode(phoneNumberCountryCode)) {
                phoneNumberUtil.getRegionCodeForCountryCode(
                    phoneNumberCountryCode.toInt()
                )
            } else {
                ""
            }
        )
    }

    companion object {
        const val AUTOFILL_HINT_PHONE_COUNTRY_CODE = "phoneCountryCode"
        const val AUTOFILL_HINT_PHONE_NATIONAL = "phoneNational"
    }

    fun setIsEnabled(enabled: Boolean) = with (binding) {
        phoneNumberCountryCallingCodeEditText.isEnabled = enabled
        phoneNumberNumberEditText.isEnabled = enabled
    }

    /**
     * Code is set first so its callback installs the matching formatter before the number is set;
     * a null region empties the code field.
     */
    fun setPhoneNumber(data: PhoneNumberData) = with(binding) {
        phoneNumberCountryCallingCodeEditText.setText(data.countryIso2?.let { phoneNumberUtil.getCountryCodeForRegion(it).toString() })
        phoneNumberNumberEditText.setText(data.number)
    }
}
