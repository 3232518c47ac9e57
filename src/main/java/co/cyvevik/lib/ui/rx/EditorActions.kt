package co.cyvevik.lib.ui.rx

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import co.cyvevik.core.extensions.text
import com.jakewharton.rxbinding4.widget.editorActions
import io.reactivex.rxjava3.core.Observable

/**
 * The field's text each time the keyboard's Done action is pressed.
 */
fun EditText.imeDone(): Observable<String> =
    editorActions { it == EditorInfo.IME_ACTION_DONE }.map { text() }
