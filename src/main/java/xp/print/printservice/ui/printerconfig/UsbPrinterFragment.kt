/*
 * Shows a dialog listing the USB devices currently attached, and passes the one the user taps to a
 * listener before closing. setupViews wires the list and the refresh button, then loads devices at
 * once through refreshDevices. refreshDevices rebuilds the list from the system's USB device map
 * on each call. Each row shows the device name together with its product and vendor ids.
 */
package xp.print.printservice.ui.printerconfig

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResId
import app.resources.ResLayout
import xp.print.printservice.App

class UsbPrinterFragment : DialogFragment() {

    interface OnUsbDeviceClickListener {
        fun onUsbDeviceSelected(device: UsbDevice)
    }

    /**
     * Taken from the application context when the fragment is constructed.
     */
    private var usbManager: UsbManager = App.appContext.getSystemService(Context.USB_SERVICE) as UsbManager
    var listener: OnUsbDeviceClickListener? = null
        private set
    private val adapter = UsbDeviceAdapter()
    lateinit var loading: ProgressBar

    fun setOnUsbDeviceClickListener(callback: OnUsbDeviceClickListener) {
        listener = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 设置无标题样式
        dialog?.requestWindowFeature(STYLE_NO_TITLE) // 移除标题栏
        val view = inflater.inflate(ResLayout.usbPrinterFragment,container,false)
        setupViews(view)
        return view
    }

    private fun setupViews(view: View) {
        loading = view.findViewById(ResId.loading)
        val rcv = view.findViewById<View>(ResId.usbList) as RecyclerView
        rcv.layoutManager = LinearLayoutManager(view.context)
        rcv.addItemDecoration(DividerItemDecoration(view.context, LinearLayoutManager.VERTICAL))
        rcv.adapter = adapter

        val refresh = view.findViewById<View>(ResId.refresh) as ImageView
        refresh.setOnClickListener {
            refreshDevices()
        }
        // Must follow the loading assignment above, since refreshDevices reads that lateinit
        // field.
        refreshDevices()
    }

    private fun refreshDevices() {
        loading.visibility = View.VISIBLE
        adapter.devices.clear()
        adapter.notifyDataSetChanged()
        // The list was just cleared, so each device's index in the map's values equals its new row
        // position.
        usbManager.deviceList.values.forEachIndexed { index, usbDevice ->
            adapter.devices.add(usbDevice)
            adapter.notifyItemInserted(index)
        }
        // Enumeration is synchronous, so the spinner is hidden within the same call.
        loading.visibility = View.INVISIBLE
    }

    inner class UsbDeviceViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        private lateinit var device: UsbDevice
        private val nameView = itemView.findViewById<TextView>(ResId.name)
        private val addressView = itemView.findViewById<TextView>(ResId.address)
        /**
         * The click reads device, which bind sets, so a row must have been bound before it is
         * tapped. It notifies the listener, if any, then dismisses the dialog.
         */
        init {
            root.setOnClickListener {
                listener?.onUsbDeviceSelected(device)
                dismiss() // Close after selection
            }
        }

        fun bind(item: UsbDevice) {
            device = item
            nameView.text = item.deviceName
            // Product id comes first, then vendor id, both as decimal numbers: productId 1234 and
            // vendorId 5678 show as 1234&5678.
            val address = "${item.productId}&${item.vendorId}"
            addressView.text = address
        }
    }

    inner class UsbDeviceAdapter : RecyclerView.Adapter<UsbDeviceViewHolder>() {
        val devices: MutableList<UsbDevice> = ArrayList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsbDeviceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResLayout.deviceItem, parent, false)
            return UsbDeviceViewHolder(view)
        }

        override fun getItemCount() = devices.size

        override fun onBindViewHolder(holder: UsbDeviceViewHolder, position: Int) {
            holder.bind(devices[position])
        }
    }
}
