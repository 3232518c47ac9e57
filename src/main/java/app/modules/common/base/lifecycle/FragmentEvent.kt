/*
 * Declared in lifecycle order, so ordinals rise from ATTACH (0) to DETACH (9).
 */
package app.modules.common.base.lifecycle

/**
 * Lifecycle callbacks of a fragment, emitted in order by the base fragment.
 */
enum class FragmentEvent {
    ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
}
