// Stand-in for Firebase Remote Config (firebase-config is not served): no backend is fetched, so
// a value is the in-app default set by setDefaultsAsync, read from a defaults XML resource.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig internal constructor(private val context: Context) {
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var defaults = mapOf<String, String>()

    /**
     * Stored but never read; the library's version returns a Task.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {
        this.settings = settings
    }

    /** Reads a defaults XML of the form <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>. */
    fun setDefaultsAsync(resourceId: Int) {
        val parsed = mutableMapOf<String, String>()
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> key?.let { parsed[it] = parser.text }
                }
            }
        }
        defaults = parsed
    }

    fun getValue(key: String) = FirebaseRemoteConfigValue(defaults[key] ?: "")

    companion object {
        fun getInstance() = FirebaseApp.getInstance().remoteConfig
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 12 * 60 * 60L
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

/**
 * Here a set value that is in neither the true nor the false forms reads false, where the library
 * throws IllegalArgumentException.
 */
class FirebaseRemoteConfigValue internal constructor(private val value: String) {
    /** 1, true, t, yes, y and on (any case) are true, as in Remote Config; any other value, or none, is false. */
    fun asBoolean() = value.matches(Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE))
}
