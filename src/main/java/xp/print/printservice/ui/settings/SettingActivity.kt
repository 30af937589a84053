/*
 * Inflates the settings layout and makes its toolbar the action bar. onCreate adds no fragment
 * itself, so the layout alone decides what the screen shows.
 */
package xp.print.printservice.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import xp.print.printservice.R

/**
 * Shows SettingsFragment under its toolbar.
 */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }
}
