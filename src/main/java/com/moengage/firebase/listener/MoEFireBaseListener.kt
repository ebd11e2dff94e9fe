package com.moengage.firebase.listener

/**
 * Told of each new push token that the SDK registers.
 */
interface MoEFireBaseListener {
    fun onTokenAvailable(token: String)
}
