/*
 * Holds only a loaded flag, which init sets and dispose clears. It does no other work.
 */
package co.cyvevik.core.experiments

/**
 * Loads the experiments the app runs while its process lives: [init] at start, [dispose] when the
 * process lifecycle ends. [T] is the experiment client's type. No experiment client is part of
 * this app (the app uses Any), so nothing is fetched and every feature keeps its default.
 */
class ExperimentLoader<T> {

    var isLoaded = false
        private set

    /**
     * A repeated call is harmless because it only sets the flag again.
     */
    fun init() {
        isLoaded = true
    }

    fun dispose() {
        isLoaded = false
    }
}
