// Stand-in for the Datadog Android SDK 1.x Logger (com.datadog.android, not served here): the
// builder, addAttribute and log, as this app calls them. Nothing is sent over the network; with
// logcat logs enabled each entry goes to logcat under the logger's name, with its attributes.
package com.datadog.android.log

import android.util.Log
import com.google.gson.JsonObject

class Logger private constructor(private val name: String, private val logcatLogsEnabled: Boolean) {

    private val attributes = linkedMapOf<String, Any?>()

    /** [value] is sent with every later log of this logger. */
    fun addAttribute(key: String, value: JsonObject?) {
        attributes[key] = value
    }

    fun log(priority: Int, message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        // With logcat off the entry is dropped entirely; Datadog would still send it.
        if (!logcatLogsEnabled) return
        val all = this.attributes + attributes
        val text = if (throwable == null) message else "$message ($throwable)"
        Log.println(priority, name, if (all.isEmpty()) text else "$text $all")
    }

    class Builder {
        private var logcatLogsEnabled = false
        private var name = ""

        fun setLogcatLogsEnabled(enabled: Boolean) = apply { logcatLogsEnabled = enabled }

        /** Network details are never gathered by this stand-in. */
        fun setNetworkInfoEnabled(enabled: Boolean) = this

        fun setLoggerName(name: String) = apply { this.name = name }

        fun build() = Logger(name, logcatLogsEnabled)
    }
}
