package feature.verification.identity.flow

import androidx.annotation.StringRes
import app.common.lib.ui.mvp.BaseMvpFragment

/**
 * Base of the identity verification capture steps. Runs its presenter like BaseMvpFragment; each
 * step also tells which toolbar it wants.
 */
abstract class BaseIdVerificationFragment<V> : BaseMvpFragment<V>() {

    abstract fun getToolbarInfo(): ToolbarInfo

    /**
     * Toolbar of a step: its title (0 = none), whether it is hidden, and its style.
     */
    class ToolbarInfo(
        @StringRes val titleRes: Int = 0,
        val isHidden: Boolean = false,
        val style: Style = Style.DEFAULT
    ) {
        enum class Style { DEFAULT, SELFIE }
    }
}
