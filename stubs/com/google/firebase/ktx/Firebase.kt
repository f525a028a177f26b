// Stand-in for Firebase's Kotlin entry point (firebase-config is not served).
package com.google.firebase.ktx

object Firebase
