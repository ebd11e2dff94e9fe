package com.moengage.firebase.internal

import android.content.Context
import com.moengage.core.internal.model.SdkConfig
import com.moengage.core.internal.model.SdkInstance

/**
 * Holds the process's one SdkInstance, made on the first call with the app's package name as the
 * app id.
 */
object SdkInstanceProvider {

    private var instance: SdkInstance? = null

    @Synchronized
    fun getInstance(context: Context): SdkInstance {
        return instance ?: SdkInstance(SdkConfig(context.packageName)).also { instance = it }
    }
}
