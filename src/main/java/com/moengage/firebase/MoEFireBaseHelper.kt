/*
 * Routes push tokens and push payloads received from Firebase into the SDK through one lazily
 * created shared instance, and keeps a set of registered listeners. Each entry point first checks
 * the SDK instance from SdkInstanceProvider and returns early with a log when a check fails. Any
 * exception is logged instead of being thrown to the caller.
 */
package com.moengage.firebase

import android.content.Context
import com.moengage.core.internal.MoEConstants
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.utils.StringUtils
import com.moengage.firebase.internal.PushTokenHandler
import com.moengage.firebase.internal.SdkInstanceProvider
import com.moengage.firebase.listener.MoEFireBaseListener
import com.moengage.pushbase.internal.PushBaseController

class MoEFireBaseHelper private constructor() {

    /**
     * Being a HashSet, adding the same listener twice keeps a single entry.
     */
    private val listeners = HashSet<MoEFireBaseListener>()

    private val tag = "FCM_5.1.01_MoEFireBaseHelper"

    /**
     * Returns the backing set itself, so later additions are visible through it.
     */
    fun getListeners(): Set<MoEFireBaseListener> {
        return listeners
    }

    /**
     * Checks run in order (empty token, SDK disabled, push opted out), and the token is registered
     * only when all three pass.
     */
    fun passPushToken(context: Context, token: String) {
        try {
            if (StringUtils.isEmpty(token)) {
                Logger.error("$tag passPushToken() : Either Context is null or Token is empty/null.")
                return
            }

            val config = SdkInstanceProvider.getInstance(context).config
            if (!config.isSdkEnabled) {
                Logger.debug("$tag passPushToken() : SDK disabled")
                return
            }

            if (SdkInstanceProvider.getInstance(context).isPushOptedOut) {
                Logger.error("$tag passPushToken() : Push notification opted out rejecting token.")
                return
            }

            PushTokenHandler.registerToken(
                context, token,
                MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_APP
            )
        } catch (e: Exception) {
            Logger.exception("$tag passPushToken() : Exception: ", e)
        }
    }

    /**
     * Unlike passPushToken, only the SDK-enabled flag is checked before handing the payload on.
     */
    fun passPushPayload(context: Context, payload: Map<String, String>) {
        try {
            val config = SdkInstanceProvider.getInstance(context).config
            if (!config.isSdkEnabled) {
                Logger.debug("$tag passPushPayload() : SDK disabled")
                return
            }

            PushBaseController.instance.passPushPayload(context, payload)
        } catch (e: Exception) {
            Logger.exception("$tag passPushPayload() : Exception: ", e)
        }
    }

    fun addListener(listener: MoEFireBaseListener) {
        try {
            Logger.debug("$tag addListener() : Adding a listener.")
            listeners.add(listener)
        } catch (e: Exception) {
            Logger.exception("$tag addListener() : ", e)
        }
    }

    companion object {
        private var instance: MoEFireBaseHelper? = null

        fun getInstance(): MoEFireBaseHelper {
            // The null check is repeated inside the lock so that two threads passing the outer
            // check create one instance.
            if (instance == null) {
                synchronized(MoEFireBaseHelper::class.java) {
                    if (instance == null) {
                        instance = MoEFireBaseHelper()
                    }
                }
            }
            return instance as MoEFireBaseHelper
        }
    }
}
