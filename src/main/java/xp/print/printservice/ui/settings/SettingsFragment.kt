/*
 * Builds the settings screen from the preferences XML and hides the connectManager entry. On
 * Android O and later, the keepLive switch starts or stops KeepLiveService as a foreground
 * service. Below O the switch is hidden, because startForegroundService exists only from API 26.
 */
package xp.print.printservice.ui.settings

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import util.Logger
import xp.print.printservice.R
import xp.print.printservice.service.KeepLiveService

class SettingsFragment : PreferenceFragmentCompat(){
    /**
     * The intent is built lazily on the first toggle, when the fragment has a context. The same
     * intent is used for both start and stop, so stopService targets the service that was started.
     */
    private val keepLiveIntent by lazy { Intent(context, KeepLiveService::class.java) }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)
        // The !! throws if the key is missing from the preferences XML.
        findPreference<Preference>("connectManager")!!.isVisible =false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            findPreference<Preference>("keepLive")!!.isVisible = false
        } else {
            (findPreference<Preference>("keepLive") as SwitchPreferenceCompat).onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                // Without notification permission the foreground service cannot run, so open the app's notification settings instead
                // Switching off needs no notifications, so the service can always be stopped.
                if (newValue as Boolean && !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                    val intentApp = Intent()
                    with(intentApp) {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intentApp)
                    // Returning false leaves the switch off, so the user must toggle it again
                    // after allowing notifications.
                    return@OnPreferenceChangeListener false
                }
                if(newValue as Boolean){
                    requireContext().startForegroundService(keepLiveIntent)
                }else{
                    requireContext().stopService(keepLiveIntent)
                }
                // This message is logged for both starting and stopping.
                Logger.info("SettingsFragment", "start service KeepLiveService")
                // Returning true lets the preference store the new switch value.
                true
            }
        }

    }
}
