package com.moengage.firebase.internal

import android.content.Context
import com.moengage.core.internal.logger.Logger
import com.moengage.core.storage.LocalStore
import com.moengage.firebase.MoEFireBaseHelper

/**
 * Stores a new push token and tells the listeners of it; a token already stored is left alone.
 */
object PushTokenHandler {

    private const val tag = "FCM_5.1.01_PushTokenHandler"
    const val KEY_PUSH_TOKEN = "push_token"
    const val KEY_TOKEN_REGISTERED_BY = "push_token_registered_by"

    fun registerToken(context: Context, token: String, registeredBy: String) {
        val localStore = LocalStore(context)
        if (token == localStore.getString(KEY_PUSH_TOKEN, null)) {
            Logger.debug("$tag registerToken() : Token already registered.")
            return
        }
        localStore.putString(KEY_PUSH_TOKEN, token)
        localStore.putString(KEY_TOKEN_REGISTERED_BY, registeredBy)
        for (listener in MoEFireBaseHelper.getInstance().getListeners()) {
            listener.onTokenAvailable(token)
        }
    }
}
