package com.moengage.core.internal

object MoEConstants {
    /** Marks a push token as registered by the app itself. */
    const val ATTRIBUTE_TOKEN_REGISTERED_APP = "app"
}
