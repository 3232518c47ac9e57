/*
 * Turns SMS Retriever broadcasts into a stream of codes. onReceive drops other actions, missing
 * extras and any status other than success, takes the first run of digits in the message and
 * pushes it into smsCodeSubject. Whoever registers the receiver subscribes to that subject, and
 * because onReceive runs on the main thread, codes arrive there.
 */
package co.cyvevik.core.receiver.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/** Emits the code of each SMS that the SMS Retriever hands over: the message's first run of digits. */
class SmsBroadcastReceiver @Inject constructor() : BroadcastReceiver() {

    /**
     * A PublishSubject replays nothing, so a code that arrives before anyone subscribes is lost.
     */
    val smsCodeSubject: PublishSubject<String> = PublishSubject.create()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
        // A missing extra, or one that is not a Status, gives null here and is dropped the same
        // way as a timeout.
        if (status?.statusCode != CommonStatusCodes.SUCCESS) return
        // For "Code: 482913, valid 10 min" find returns the first match, "482913"; a message with
        // no digits emits nothing.
        val code = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { CODE.find(it) } ?: return
        smsCodeSubject.onNext(code.value)
    }

    private companion object {
        val CODE = Regex("\\d+")
    }
}
