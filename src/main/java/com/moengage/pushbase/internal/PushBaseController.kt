package com.moengage.pushbase.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.moengage.core.internal.logger.Logger

/**
 * Shows a push payload as a notification, titled by its "title" and reading its "message".
 */
class PushBaseController private constructor() {

    private val tag = "PushBase_5.1.01_PushBaseController"

    fun passPushPayload(context: Context, payload: Map<String, String>) {
        val title = payload["title"]
        val message = payload["message"]
        if (title.isNullOrEmpty() || message.isNullOrEmpty()) {
            Logger.error("$tag passPushPayload() : Title or message missing, dropping payload.")
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT)
            )
            Notification.Builder(context, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        val appIcon = context.applicationInfo.icon
        builder.setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(if (appIcon != 0) appIcon else android.R.drawable.ic_dialog_info)
            .setAutoCancel(true)
        manager.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "moe_default_channel"

        val instance = PushBaseController()
    }
}
