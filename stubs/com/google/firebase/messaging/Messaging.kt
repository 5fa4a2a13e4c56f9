// Stand-in for the Firebase Cloud Messaging Kotlin extensions (not served here): Firebase.messaging.
package com.google.firebase.messaging

import com.google.firebase.Firebase

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.instance
