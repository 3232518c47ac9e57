// Stand-in for androidx.emoji:emoji's FontRequestEmojiCompatConfig (not served here).
package androidx.emoji.text

import android.content.Context
import androidx.core.provider.FontRequest

/** EmojiCompat set up to take its font from the font provider that [request] names. */
class FontRequestEmojiCompatConfig(context: Context, val request: FontRequest) : EmojiCompat.Config()
