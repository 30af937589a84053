/*
 * Runs as a foreground service behind an ongoing notification and, unless the keepLive preference
 * is true, stops itself twenty seconds after a start. onStartCommand cancels any pending stop
 * timer, schedules a new one when allowed, then posts the notification and enters the foreground.
 * onDestroy clears the timer. Tapping the notification sends a broadcast to
 * NotificationClickReceiver, which stops the service.
 */
package xp.print.printservice.service

import app.resources.ResMipmap
import app.resources.ResString
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import util.Logger
import util.Prefs
import java.util.concurrent.TimeUnit

class KeepLiveService : Service() {
    private val tag = KeepLiveService::class.java.simpleName
    /**
     * Holds the self-stop timer subscription from the latest start that scheduled one, or null
     * when none was scheduled or it was cancelled.
     */
    private var keepAlive: Disposable? = null
    class NotificationClickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 点击通知后停止前台服务并结束自身
            Logger.info("KeepLiveService","click close service")
            context.stopService(Intent(context, KeepLiveService::class.java))
        }
    }
     override fun onBind(intent: Intent?): IBinder {
         Logger.info(tag,"Service: onBind")
         return Binder()
    }

    override fun onCreate() {
        Logger.info(tag,"Service: onCreate")
        super.onCreate()
    }

    override fun onDestroy() {
        Logger.info(tag,"Service: onDestroy")
        cancelKeepAlive()
        super.onDestroy()
      }
    private fun cancelKeepAlive() {
        // Returns early when nothing is held, or when isDisposed gives anything but false. Only otherwise
        // is dispose() called and the reference dropped.
        if(keepAlive == null || keepAlive?.isDisposed != false){
            return
        }
        keepAlive?.dispose()
        keepAlive = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info(tag,"Service: onStartCommand")
        // Cancelling first means repeated starts reset the countdown instead of stacking timers: a
        // second start at 15 seconds moves the stop to 35 seconds after the first start.
        cancelKeepAlive()
        // A null intent, or a keepLive preference of true (default false), schedules no timer, so
        // the service keeps running until the notification tap or other code stops it.
        if(intent != null && !Prefs.INSTANCE.getBoolean("keepLive", false)) {
            // Observable.timer emits once, on RxJava's computation scheduler by default, so the
            // stop calls run off the main thread.
            keepAlive = Observable.timer(20,TimeUnit.SECONDS).subscribe {
                stopForeground(true)
                stopSelf()
            }
        }
        showForegroundNotification(this)
        return START_NOT_STICKY
    }
    private fun showForegroundNotification(context: Context) {
        val intent = Intent(this, NotificationClickReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
            PendingIntent.FLAG_MUTABLE)
        val notification = NotificationCompat.Builder(context, "PRINTER_CHANNEL_ID")
            .setContentTitle("ESC Printer Service")
            .setContentText(getString(ResString.notificationText))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setSmallIcon(ResMipmap.icon)
          .setOngoing(true) // 持续通知
            .build()

        // On Android 8 and later the channel must exist before the notification is posted; its id
        // matches the one given to the builder.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_MIN // 最小重要性
            val channel = NotificationChannel("PRINTER_CHANNEL_ID", "PRINTER_CHANNEL_NAME", importance).apply {
                enableLights(false) // 禁用灯光
                enableVibration(false) // 禁用震动
            }
            val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // From Android 13 the foreground service type is passed explicitly as data sync.
        // Notification id 101 is used on both paths, so later starts update the same notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startForeground(101,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        }else{
            startForeground(101, notification)
        }
    }
}
