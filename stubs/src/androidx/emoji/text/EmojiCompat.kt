// Stand-in for androidx.emoji:emoji's EmojiCompat (not served here): init and Config with
// setReplaceAll, as this app calls them. No emoji font is downloaded; text shows with the
// system's emoji.
package androidx.emoji.text

class EmojiCompat private constructor(val config: Config) {

    abstract class Config {
        /**
         * Only recorded here: nothing reads it, so no emoji is drawn with a compat font.
         */
        var replaceAll = false
            private set

        /** Draw every emoji with the compat font, not only the ones the system lacks. */
        fun setReplaceAll(replaceAll: Boolean): Config = apply { this.replaceAll = replaceAll }
    }

    companion object {
        @Volatile
        private var instance: EmojiCompat? = null

        /** Sets up the process-wide instance once; later calls return it. */
        @JvmStatic
        fun init(config: Config): EmojiCompat =
            instance ?: synchronized(this) { instance ?: EmojiCompat(config).also { instance = it } }
    }
}
