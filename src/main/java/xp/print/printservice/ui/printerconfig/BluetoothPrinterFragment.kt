/*
 * Shows a dialog listing Bluetooth devices, paired ones first and then those found by discovery,
 * and reports the one the user taps. startScan fills the list and starts discovery. A receiver
 * registered in onActivityCreated appends found devices, restarts the scan when Bluetooth turns
 * on, and hides the spinner when discovery ends. The view must exist first, because startScan and
 * the receiver use the spinner assigned in setupViews. onDestroy unregisters the receiver and
 * stops discovery.
 */
package xp.print.printservice.ui.printerconfig

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

@SuppressLint("MissingPermission")
class BluetoothPrinterFragment : DialogFragment() {

    interface OnDeviceClickListener {
        fun onDeviceSelected(device: BluetoothDevice)
    }

    /**
     * Set only through setOnDeviceClickListener; when it is null, a tap just closes the dialog.
     */
    var listener: OnDeviceClickListener? = null
        private set

    val adapter = DeviceAdapter()
    private val bluetoothAdapter = (App.appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    lateinit var loading: ProgressBar

    fun setOnDeviceClickListener(callback: OnDeviceClickListener) {
        listener = callback
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Unregistered in onDestroy.
        activity?.registerReceiver(receiver, filter)
        startScan()
    }
    /**
     * Initialized during construction, so it is already set when onActivityCreated registers it.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_FOUND->{
                    val device = intent?.getParcelableExtra<BluetoothDevice>(
                        BluetoothDevice.EXTRA_DEVICE) ?: return
                    // Skips any device whose address is already listed, such as a paired device
                    // added by startScan. New devices are appended at the end, so only the new row
                    // is inserted.
                    if (adapter.devices.find { it.address == device.address } == null) {
                        val position = adapter.devices.size
                        adapter.devices.add(device)
                        adapter.notifyItemInserted(position)
                    }
                }
                BluetoothAdapter.ACTION_STATE_CHANGED->{
                    // A missing state extra reads as STATE_OFF, so it does not start a scan.
                    val state = intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.STATE_OFF)
                    if(state == BluetoothAdapter.STATE_ON){
                        startScan()
                    }
                }
                else->{
                    // Of the registered actions, only ACTION_DISCOVERY_FINISHED reaches here, so
                    // the spinner hides when discovery ends.
                    loading.visibility = View.INVISIBLE
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(STYLE_NO_TITLE) // 移除标题栏
        val view = inflater.inflate(ResLayout.bluetoothPrinterFragment,container,false)
        setupViews(view)
        return view
    }

    private fun setupViews(view:View){
        loading = view.findViewById(ResId.loading)
        (view.findViewById<View>(ResId.bluetoothList) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(view.context)
            addItemDecoration(DividerItemDecoration(view.context, LinearLayoutManager.VERTICAL))
            adapter = this@BluetoothPrinterFragment.adapter
        }
        val refresh = view.findViewById<View>(ResId.refresh) as ImageView
        refresh.setOnClickListener {
            // Cancels any discovery in progress so the new scan begins from a cleared list.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery()
            startScan()
        }
    }

    private fun startScan() {
        loading.visibility = View.VISIBLE
        adapter.devices.clear()
        adapter.notifyDataSetChanged()
        // When Bluetooth is off, the system enable screen is shown and no discovery starts. The
        // ACTION_STATE_CHANGED handler calls startScan again once the state becomes STATE_ON.
        if (!bluetoothAdapter.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            activity?.startActivity(intent)
        } else {
            // Paired devices are listed at once, before discovery reports anything.
            adapter.devices.addAll(bluetoothAdapter.bondedDevices)
            adapter.notifyDataSetChanged()

            bluetoothAdapter.startDiscovery()
        }
    }

    inner class DeviceViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        private lateinit var device: BluetoothDevice
        private val nameView = itemView.findViewById<TextView>(ResId.name)
        private val addressView = itemView.findViewById<TextView>(ResId.address)
        /**
         * The click reads device, which bind sets, so a row must have been bound before it is
         * tapped. It notifies the listener, if any, then closes the dialog.
         */
        init {
            root.setOnClickListener {
                listener?.onDeviceSelected(device)
                dismiss() // Close after selection
            }
        }

        fun bind(item: BluetoothDevice) {
            device = item
            nameView.text = item.name
            addressView.text = item.address
        }
    }

    inner class DeviceAdapter : RecyclerView.Adapter<DeviceViewHolder>() {
        /**
         * The fragment mutates this list directly, and each change is followed by the matching
         * notify call.
         */
        val devices: MutableList<BluetoothDevice> = ArrayList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResLayout.deviceItem, parent, false)
            return DeviceViewHolder(view)
        }

        override fun getItemCount()= devices.size
        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            holder.bind(devices[position])
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onActivityCreated and stops the discovery started by
        // startScan.
        activity?.unregisterReceiver(receiver)
        bluetoothAdapter.cancelDiscovery()
    }
}
