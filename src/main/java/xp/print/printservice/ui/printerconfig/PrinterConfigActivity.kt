/*
 * Hosts the printer configuration screen: it inflates the layout with its toolbar, shows the menu,
 * and hands every options-menu choice to the embedded PrinterConfigFragment.
 */
package xp.print.printservice.ui.printerconfig

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.resources.ResDrawable
import app.resources.ResId
import app.resources.ResLayout
import app.resources.ResMenu

class PrinterConfigActivity : AppCompatActivity() {

  /**
   * Looked up lazily, so the search happens after setContentView has inflated the layout that
   * holds the fragment; the cast throws if that id holds no PrinterConfigFragment.
   */
  private val fragment by lazy { supportFragmentManager.findFragmentById(ResId.configFragment) as PrinterConfigFragment }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(ResLayout.activityPrinterConfig)
    setSupportActionBar(findViewById<Toolbar>(ResId.idToolbar))
    supportActionBar!!.apply {
      setDisplayHomeAsUpEnabled(true)
      setHomeAsUpIndicator(ResDrawable.navigationIcon)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(ResMenu.printerConfig, menu)
    return true
  }

  /**
   * Both branches report the event as handled; finish() runs only when the default up navigation
   * does nothing.
   */
  override fun onSupportNavigateUp(): Boolean = if (!super.onSupportNavigateUp()) {
    finish()
    true
  } else {
    true
  }

  /**
   * The fragment handles only the save item and returns false for anything else.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean = fragment.onOptionsItemSelected(item)
}
