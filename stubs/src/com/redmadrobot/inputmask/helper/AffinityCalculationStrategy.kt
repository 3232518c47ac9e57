// Stand-in for input-mask-android's AffinityCalculationStrategy (com.redmadrobot.inputmask, not
// served here). It only chooses among affine formats, which this app never passes.
package com.redmadrobot.inputmask.helper

enum class AffinityCalculationStrategy {
    WHOLE_STRING
}
