package xp.print.printservice.ui.printerconfig

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import res.Drawables
import res.Ids
import res.Layouts
import res.Menus

class PrinterConfigActivity : AppCompatActivity() {

  /**
   * Resolved lazily, on first use, so the fragment from the layout inflated in onCreate is already
   * attached.
   */
  private val fragment by lazy { supportFragmentManager.findFragmentById(Ids.configFragment) as PrinterConfigFragment }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(Layouts.activityPrinterConfig)
    setSupportActionBar(findViewById<Toolbar>(Ids.toolbar))
    supportActionBar!!.apply {
      s(true)
      t(Drawables.navigationIcon)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(Menus.printerConfig, menu)
    return true
  }

  /**
   * Without a parent activity to navigate up to, the screen simply closes; either way the event
   * counts as handled.
   */
  override fun onSupportNavigateUp(): Boolean = if (!super.onSupportNavigateUp()) {
    finish()
    true
  } else {
    true
  }

  /**
   * Every menu item goes to the fragment, which only handles save.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean = fragment.y0(item)
}
