// Stand-in for Firebase Cloud Messaging's service (not served here): a Service that takes a new token from its start intent (extra "token"), keeps it and hands it to onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.concurrent.CopyOnWriteArrayList

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra("token")?.let { token ->
            FirebaseMessaging.instance.storeToken(applicationContext, token)
            onNewToken(token)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onNewToken(token: String) {
        newTokens.add(token)
    }

    companion object {
        /** Every token handed to onNewToken, in order. */
        @JvmField
        val newTokens: MutableList<String> = CopyOnWriteArrayList()
    }
}
