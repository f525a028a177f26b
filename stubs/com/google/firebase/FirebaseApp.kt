// Stand-in for Firebase (firebase-config is not served): the default app holds the Context that
// the Remote Config stand-in reads its defaults with, and one Remote Config per app.
package com.google.firebase

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseApp private constructor(context: Context) {
    internal val remoteConfig = FirebaseRemoteConfig(context)

    companion object {
        private var default: FirebaseApp? = null

        // A repeat call replaces the default app; Firebase returns the existing one.
        fun initializeApp(context: Context) = FirebaseApp(context.applicationContext).also { default = it }

        fun getInstance() = default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process.")
    }
}
