/*
 * Edits one printer's settings on a preference screen and saves them through PrinterRepository. An
 * intent extra with a printer id switches to edit mode: the stored printer fills the fields, and
 * its name and type are locked. Without the extra, a new printer is created. Tapping the address
 * opens a Bluetooth picker (only once the EasyPermissions check passes) or a USB picker, depending
 * on the type, and the chosen device writes the address. The save menu item checks the name and
 * address, converts the media height from millimetres to thousandths of an inch, stores a
 * PrinterAttr and closes the activity.
 */
package xp.print.printservice.ui.printerconfig

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbDevice
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.preference.CheckBoxPreference
import androidx.preference.DropDownPreference
import androidx.preference.Preference

import com.takisoft.preferencex.EditTextPreference

import repository.PrinterRepository
import dialog.AlertDialogBuilder
import app.printer.data.PrinterAttr
import org.koin.android.ext.android.inject
import pub.devrel.easypermissions.EasyPermissions
import app.resources.ResId
import app.resources.ResArray
import app.resources.ResString
import app.resources.ResXml
import settings.BasePreferenceFragment

class PrinterConfigFragment : BasePreferenceFragment(),
    BluetoothPrinterFragment.OnDeviceClickListener,
    UsbPrinterFragment.OnUsbDeviceClickListener,
    EasyPermissions.PermissionCallbacks {

  private lateinit var namePreference: EditTextPreference
  private lateinit var mediaPreference: DropDownPreference
  private lateinit var mediaHeightPreference: EditTextPreference
  private lateinit var typePreference: DropDownPreference
  private lateinit var scalingRatio: DropDownPreference
  private lateinit var dpiPreference: EditTextPreference
  private lateinit var addressPreference: EditTextPreference
  private lateinit var isCompressPreference: CheckBoxPreference

  /**
   * Null means a new printer; this also switches the duplicate-name check in saveConfig on or off.
   */
  private var printerId: String? = null

  private val repository by inject<PrinterRepository>()

  /**
   * Passed to EasyPermissions; the permission callbacks below do not check it.
   */
  private val requestCode: Int = 99

  /**
   * From API level S on, the newer Bluetooth runtime permissions are added, and every entry must
   * be granted before the picker opens.
   */
  private val permissions: Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(Manifest.permission.BLUETOOTH_ADMIN,
                                                                Manifest.permission.BLUETOOTH,
                                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                                Manifest.permission.BLUETOOTH_CONNECT,
                                                                Manifest.permission.BLUETOOTH_SCAN,
                                                                Manifest.permission.BLUETOOTH_ADVERTISE)
    else arrayOf(Manifest.permission.BLUETOOTH_ADMIN,
                 Manifest.permission.BLUETOOTH,
                 Manifest.permission.ACCESS_COARSE_LOCATION,
                 Manifest.permission.ACCESS_FINE_LOCATION)

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    printerId = requireActivity().intent.getStringExtra("xp.print.printservice.EXTRA_PRINTER_ID")
    addPreferencesFromResource(ResXml.printerConfig)
    // Each lookup-and-cast throws if the key is missing from the XML or has a different preference
    // type.
    namePreference = findPreference<Preference>("printerName") as EditTextPreference
    mediaPreference = findPreference<Preference>("media") as DropDownPreference
    mediaHeightPreference = findPreference<Preference>("media_height") as EditTextPreference
    typePreference = findPreference<Preference>("type") as DropDownPreference
    scalingRatio = findPreference<Preference>("scaling") as DropDownPreference
    dpiPreference = findPreference<Preference>("dpi") as EditTextPreference
    addressPreference = findPreference<Preference>("address") as EditTextPreference
    isCompressPreference = findPreference<Preference>("isCompress") as CheckBoxPreference

    val id = printerId
    if (id != null) {
      // If the repository finds no printer, the fields keep their XML defaults and no default
      // height is set.
      repository.getPrinter(id)?.run {
        namePreference.apply {
          setEnabled(false)
          setText(name)
        }
        // The drop-down value is the media's index in the mediaNames array, as a string; an
        // unknown name gives "-1".
        mediaPreference.setValue(resources.getStringArray(ResArray.mediaNames).indexOf(attributes.mediaName).toString())
        typePreference.apply {
          setEnabled(false)
          setValue(attributes.type.toString())
        }
        // Stored in thousandths of an inch, shown in millimetres
        mediaHeightPreference.setText("${(attributes.mediaHeight / 1000.0 * 25.4).toInt()}")
        dpiPreference.setText("${attributes.dpi}")
        scalingRatio.setValue("${attributes.scalingRatio}")
        addressPreference.setText(attributes.address)
        isCompressPreference.setChecked(attributes.isCompress == 1)
      }
    } else {
      // A new printer starts with a default height of 210 mm.
      mediaHeightPreference.setText("210")
    }


    typePreference.setOnPreferenceChangeListener { preference, newValue -> this.onTypeChanged(preference, newValue) }

    // dpi is not written to preferences; saveConfig reads it straight from the field text.
    dpiPreference.setPersistent(false)
    // When the validator returns false the new value is discarded and the old one stays.
    mediaHeightPreference.setOnPreferenceChangeListener { preference, newValue -> this.validateMediaHeight(preference, newValue) }
  }

  private fun onTypeChanged(preference: Preference, newValue: Any?): Boolean {
    val type = (newValue as String).toInt()
    when (type) {
      // Type 1 gets a placeholder IP address; every other type clears the address so a picker can
      // fill it. Returning true lets the new type be stored.
      1 -> addressPreference.setText("192.168.0.0")
      else -> addressPreference.setText("")
    }
    return true
  }

  private fun validateMediaHeight(preference: Preference, newValue: Any?): Boolean {
    val height = (newValue as String).toIntOrNull()
    // Accepts only integers from 80 to 350 mm inclusive; "79" or "abc" shows a toast and is
    // rejected.
    if (height == null || height < 80 || height > 350) {
      Toast.makeText(context, ResString.invalidMediaHeight, Toast.LENGTH_SHORT).show()
      return false
    }
    return true
  }

  private fun saveConfig() {
    // An edited printer keeps its own name, so only new printers are checked for name clashes.
    val isDuplicatedName =
      printerId == null &&
          namePreference.text != null &&
          repository.hasPrinter(namePreference.text)
    if (namePreference.text.isNullOrEmpty() || isDuplicatedName) {
      Toast.makeText(context, ResString.invalidName, Toast.LENGTH_SHORT).show()
    } else {
      if (addressPreference.text.isNullOrEmpty()) {
        Toast.makeText(context, ResString.addressRequired, Toast.LENGTH_SHORT).show()
      } else {
        // The shown label is stored, not the index held in the value.
        val mediaName = mediaPreference.getEntry().toString()
        // Printable width in thousandths of an inch for each media entry
        val mediaWidth = when(mediaPreference.value.toInt()) {
          0 -> 1900
          1 -> 2810
          2 -> 2995
          3 -> 3153
          4 -> 4098
          else -> 1900
        }
        // Millimetres to thousandths of an inch
        val mediaHeight = Math.ceil(mediaHeightPreference.text.toDouble() / 25.4 * 1000.0).toInt()
        val type = typePreference.value.toInt()
        val isCompressed = if (isCompressPreference.isChecked()) 1 else 0
        val dpi = dpiPreference.text.toInt()
        val scaling = scalingRatio.value.toInt()
        val printer = PrinterAttr(
          namePreference.text,
          mediaName,
          mediaWidth,
          mediaHeight,
          dpi,
          type,
          addressPreference.text,
          isCompressed,
          scaling,
          0, 0, 0, 384, "", 0, 0, 0, 384, "", 0, 0, 0, 384, "", 0, 0, 0, 384, ""
        )
        // The activity closes only after a successful save; a failed check leaves the screen open
        // with a toast.
        repository.save(printer)
        requireActivity().finish()
      }
    }
  }

  override fun onDisplayPreferenceDialog(preference: Preference) {
    when(preference) {
      addressPreference -> {
        // Type 0 opens the Bluetooth picker, type 2 the USB picker, and other types the plain text
        // dialog.
        when (typePreference.value.toInt()) {
          0 -> {
            val context = requireActivity()
            if (EasyPermissions.hasPermissions(context, *permissions)) showBluetoothPicker()
            else showPermissionDialog()
          }
          2 -> UsbPrinterFragment().apply {
            setOnUsbDeviceClickListener(this@PrinterConfigFragment)
          }.show(parentFragmentManager, "USB")
          else -> super.onDisplayPreferenceDialog(preference)
        }
      }
      else -> super.onDisplayPreferenceDialog(preference)
    }
  }

  override fun onDeviceSelected(device: BluetoothDevice) {
    addressPreference.setText(device.address)
  }

  override fun onUsbDeviceSelected(device: UsbDevice) {
    // Stored as "productId&vendorId"; product 8 with vendor 1155 gives "8&1155".
    addressPreference.setText("${device.productId}&${device.vendorId}")
  }

  override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    val context = requireActivity()
    // This is checked again because the callback can fire when only part of the set was granted.
    if (EasyPermissions.hasPermissions(context, *permissions)) showBluetoothPicker()
  }

  override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Forwarding the result lets EasyPermissions call onPermissionsGranted or onPermissionsDenied.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
  }

  private fun showBluetoothPicker() = BluetoothPrinterFragment().apply {
    setOnDeviceClickListener(this@PrinterConfigFragment)
  }.show(parentFragmentManager, "BT")

  private fun showPermissionDialog() {
    val context = requireActivity()
    val dialog = AlertDialogBuilder(context)
    // Permissions are requested only if the user takes the dialog's positive action.
    dialog.setPositiveAction {
      EasyPermissions.requestPermissions(this, getString(ResString.permissionRationale), requestCode, *permissions)
    }
    dialog.show()
  }

  /**
   * Returning false for other items leaves them to the activity's default handling.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId) {
    ResId.save -> {
      saveConfig()
      true
    }
    else -> false
  }
}
