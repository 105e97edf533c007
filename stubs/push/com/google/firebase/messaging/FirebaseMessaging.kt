/*
 * Stand-in for Firebase Cloud Messaging, which can't be had here. It holds only what the app calls
 * to get the device's push token: a token made once per install and kept in the app's preferences.
 * No push service is reached and no message arrives.
 */
package com.google.firebase.messaging

import android.content.Context
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    val token: String
        get() {
            val prefs = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE)
            return prefs.getString("token", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("token", it).apply()
            }
        }

    companion object {
        fun getInstance(context: Context) = FirebaseMessaging(context.applicationContext)
    }
}
