/*
 * Lists the printers known to a PrinterRegistry and lets the user select, edit, delete or
 * test-print one, with the toolbar opening the new-printer and settings screens. The registry and
 * the RecyclerView adapter are each created lazily on first use. The adapter copies the registry's
 * printers when it is built, then listens to the PrinterManager so that add, remove and update
 * events patch that copy until onDestroy unregisters it. A row click stores the printer in
 * selectedPrinter, which view holders read at bind time to draw the highlight. The test-print
 * button looks up an output stream off the main thread and passes the result to
 * SelectStreamCallback or StreamErrorCallback on the main thread.
 */
package xp.print.printservice.ui.addprinter;

import app.printer.AbstractPrinter;
import app.printer.PrinterManager;

import app.resources.ResId;
import app.resources.ResLayout;
import app.resources.ResMenu;
import app.resources.ResString;

import kotlin.Lazy;
import kotlin.LazyKt;

import util.Logger;
import util.Prefs;

import registry.PrinterRegistry;

import dialog.WelcomeDialog;

import io.reactivex.rxjava3.core.Single;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import androidx.core.app.NotificationManagerCompat;

import xp.print.printservice.service.KeepLiveService;
import xp.print.printservice.ui.printerconfig.NewPrinterActivity;
import xp.print.printservice.ui.settings.SettingActivity;

public final class AddPrintersActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    private final String tag;
    /**
     * Holds the registry resolved through PrinterRegistryProvider. getRegistry() unwraps it, so
     * the Koin lookup runs once for each activity.
     */
    private final Lazy printerRegistry;
    /**
     * Holds the adapter, which is built on first getAdapter(). Building it also forces the
     * registry, because the constructor reads getRegistry().
     */
    private final Lazy adapter;
    private final String adapterTag;
    /**
     * Set from the "isFirstStart" preference in onCreate. This class only reads that preference
     * and never writes it.
     */
    private boolean firstStart;
    /**
     * Assigned in setupViews. getSelectedState throws if it is read before that.
     */
    public TextView selectedState;
    /**
     * The subscription of the latest test-print lookup. Each button press overwrites it, and
     * onDestroy disposes whichever subscription it holds.
     */
    private io.reactivex.rxjava3.disposables.Disposable pendingJob;
    /**
     * Null until a row is clicked; onTestPrintClick does nothing but show a toast while it is null.
     */
    private AbstractPrinter selectedPrinter;

    /**
     * Must run after setContentView, because every view here is found in the inflated layout. It
     * also registers the adapter as a manager listener, and onDestroy removes that listener.
     */
    private void setupViews() {
        Toolbar toolbar = findViewById(ResId.idToolbar);
        toolbar.setTitle(ResString.titleAddPrinters);
        toolbar.inflateMenu(ResMenu.menuMain);
        toolbar.setOnMenuItemClickListener(this);

        RecyclerView recyclerView = findViewById(ResId.idRecyclerView);
        // false means items are not laid out in reverse.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));

        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, notifyItemChanged and notifyDataSetChanged redraw rows in
        // place instead of cross-fading them.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(getAdapter());

        // The adapter's list was copied from the registry when the adapter was built, so later
        // manager events edit that copy from here on.
        getRegistry().getManager().addListener(getAdapter());

        View selectedView = findViewById(ResId.idTextViewSelected);
        Intrinsics.checkNotNullExpressionValue(selectedView, "findViewById(...)");
        setSelectedState((TextView) selectedView);

        // This button test-prints the selected printer. The new-printer screen is opened from the
        // toolbar menu, not from here.
        findViewById(ResId.idButtonAdd).setOnClickListener(view -> onTestPrintClick(AddPrintersActivity.this, view));

        // If areNotificationsEnabled() is false, the keepLive preference is reset to false. The foreground
        // service starts only on API 26 or later, where startForegroundService exists, and only
        // when keepLive is set.
        if(!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Prefs.INSTANCE.putBoolean("keepLive", false);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Prefs.INSTANCE.getBoolean("keepLive", false)) {
                Intent intent = new Intent(this, KeepLiveService.class);
                startForegroundService(intent);
                Logger.info(this.tag, "start service KeepLiveService");
        }
    }

    // looks up the selected printer by name and opens its output stream
    private static final OutputStream findSelectedStream(AddPrintersActivity addPrintersActivity) {
        Intrinsics.checkNotNullParameter(addPrintersActivity, "this$0");
        Iterator it = addPrintersActivity.getRegistry().getPrinters().iterator();
        Object match = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            // selectedPrinter is re-read on each pass and must be non-null. onTestPrintClick
            // checks this before scheduling the lookup.
            AbstractPrinter selected = addPrintersActivity.selectedPrinter;
            Intrinsics.checkNotNull(selected);
            // For example, with printers named A and B and B selected, the loop skips A, stores B
            // in match and stops.
            if (Intrinsics.areEqual(((AbstractPrinter) next).getName(), selected.getName())) {
                match = next;
                break;
            }
        }
        AbstractPrinter printer = (AbstractPrinter) match;
        if (printer != null) {
            return printer.acquireStream();
        }
        return null;
    }

    /**
     * Without a selection this only shows a toast. Otherwise the lookup is moved to
     * Schedulers.io() so it stays off the main thread, and its result is observed on the main
     * thread, where the callbacks show toasts.
     */
    private static final void onTestPrintClick(AddPrintersActivity addPrintersActivity, View view) {
        Intrinsics.checkNotNullParameter(addPrintersActivity, "this$0");
        if (addPrintersActivity.selectedPrinter == null) {
            Toast.makeText(addPrintersActivity, ResString.msgSelectPrinter, Toast.LENGTH_SHORT).show();
            return;
        }
        Single streamLookup = Single.fromCallable(() -> findSelectedStream(addPrintersActivity));
        Single observeOnMainThread = streamLookup.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
        kotlin.jvm.functions.Function1 streamCallback = new SelectStreamCallback(addPrintersActivity);
        kotlin.jvm.functions.Function1 errorCallback = new StreamErrorCallback(addPrintersActivity);
        // The first lambda receives the looked-up stream and the second receives any Throwable
        // from the lookup. Each one only forwards to its Function1 callback.
        addPrintersActivity.pendingJob = observeOnMainThread.subscribe(o -> deliverStream(streamCallback, o), o -> deliverError(errorCallback, o));
    }

    /**
     * Adapts a Function1 to the shape RxJava's success consumer needs and discards the Unit
     * result.
     */
    private static final void deliverStream(kotlin.jvm.functions.Function1 callback, Object obj) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(obj);
    }

    /**
     * Adapts a Function1 to the shape RxJava's error consumer needs and discards the Unit result.
     */
    private static final void deliverError(kotlin.jvm.functions.Function1 callback, Object obj) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(obj);
    }

    public final AbstractPrinter getSelectedPrinter() {
        return this.selectedPrinter;
    }

    public final PrinterRegistry getRegistry() {
        // The first call triggers the Koin lookup. Later calls return that same registry.
        return (PrinterRegistry) this.printerRegistry.getValue();
    }

    public final PrinterAdapter getAdapter() {
        // The first call constructs the adapter, which copies the registry's printer list at that
        // moment.
        return (PrinterAdapter) this.adapter.getValue();
    }

    public final TextView getSelectedState() {
        TextView textView = this.selectedState;
        if (textView != null) {
            return textView;
        }
        // Throws when setupViews has not yet assigned the view. The return after it is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("selectedState");
        return null;
    }

    /**
     * With nothing selected, the label shows the literal text null. Otherwise it shows the
     * selected printer's name.
     */
    public final void updateSelectedState() {
        if (this.selectedPrinter == null) {
            getSelectedState().setText("null");
        } else {
            getSelectedState().setText(this.selectedPrinter.getName());
        }
    }

    public final void setSelectedPrinter(AbstractPrinter printer) {
        this.selectedPrinter = printer;
    }

    public final void setSelectedState(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.selectedState = textView;
    }

    /**
     * Holds the list built from the registry's printers at construction and keeps it in step
     * through listener callbacks; getItemCount() is the item count.
     */
    public final class PrinterAdapter extends RecyclerView.Adapter implements PrinterManager.Listener {
        /**
         * A mutable copy, so listener callbacks can add and remove entries without changing the
         * registry's own collection.
         */
        private final List printers;

        @Override
        public int getItemCount() {
            return this.printers.size();
        }

        public PrinterAdapter() {
            this.printers = kotlin.collections.CollectionsKt.toMutableList(AddPrintersActivity.this.getRegistry().getPrinters());
        }

        public PrinterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false, so RecyclerView adds the row to the parent itself and the
            // inflater does not.
            return AddPrintersActivity.this.new PrinterViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResLayout.layoutItemPrinter, parent, false));
        }

        /**
         * Changes no selection. It finds the printer's index by equality and asks that row to
         * rebind, so the row's highlight is recomputed from getSelectedPrinter(). For example,
         * with rows [A, B, C] and printer C, i ends at 2 and row 2 rebinds. A printer not in the
         * list gives -1 and is ignored.
         */
        public final void selectPrinter(AbstractPrinter printer) {
            Intrinsics.checkNotNullParameter(printer, "printer");
            Iterator it = this.printers.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                } else if (Intrinsics.areEqual((AbstractPrinter) it.next(), printer)) {
                    break;
                } else {
                    i++;
                }
            }
            if (i >= 0) {
                notifyItemChanged(i);
            }
        }

        public void bindPrinter(PrinterViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            holder.bind((AbstractPrinter) this.printers.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only PrinterViewHolder instances.
            bindPrinter((PrinterViewHolder) holder, position);
        }

        @Override   // app.printer.PrinterManager.Listener
        public void onPrinterRemoved(AbstractPrinter printer) {
            Intrinsics.checkNotNullParameter(printer, "printer");
            // indexOf uses equals, so the event's printer must equal the stored one. An index of
            // -1 is logged and otherwise ignored.
            int index = this.printers.indexOf(printer);
            Logger.info(AddPrintersActivity.this.adapterTag, "onPrinterRemove " + printer.getName() + " at " + index + ", total size = " + this.printers.size());
            if (index >= 0) {
                this.printers.remove(index);
                notifyItemRemoved(index);
            }
        }

        @Override   // app.printer.PrinterManager.Listener
        public void onPrinterAdded(AbstractPrinter printer) {
            Intrinsics.checkNotNullParameter(printer, "printer");
            // The position is read before the add, so it is the index where the new printer lands:
            // with 3 rows it is 3, and the list then grows to 4. Duplicates are not checked.
            int position = getItemCount();
            Logger.info(AddPrintersActivity.this.adapterTag, "onPrinterAdd " + printer.getName() + " at " + position + ", total size = " + this.printers.size());
            this.printers.add(printer);
            notifyItemInserted(position);
        }

        @Override   // app.printer.PrinterManager.Listener
        public void onPrinterUpdated(AbstractPrinter printer) {
            Intrinsics.checkNotNullParameter(printer, "printer");
            int index = this.printers.indexOf(printer);
            Logger.info(AddPrintersActivity.this.adapterTag, "onPrinterUpdate " + printer.getName() + " at " + index + ", total size = " + this.printers.size());
            // The stored object is kept, and only its state, message, code, address and port are
            // copied from the event's printer. A selectedPrinter taken from this list therefore
            // sees the new values. notifyDataSetChanged then rebinds every row, not only this
            // index.
            if (index >= 0) {
                ((AbstractPrinter) this.printers.get(index)).getAttributes().setState(printer.getAttributes().getState());
                ((AbstractPrinter) this.printers.get(index)).getAttributes().setStateMessage(printer.getAttributes().getStateMessage());
                ((AbstractPrinter) this.printers.get(index)).getAttributes().setStateCode(printer.getAttributes().getStateCode());
                ((AbstractPrinter) this.printers.get(index)).getAttributes().setAddress(printer.getAttributes().getAddress());
                ((AbstractPrinter) this.printers.get(index)).getAttributes().setPort(printer.getAttributes().getPort());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds one row's views and the printer last bound to it. Each click handler acts on that
     * printer, so bind must have run first.
     */
    public final class PrinterViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView addressView;
        private final TextView stateView;
        private final View editButton;
        private final View deleteButton;
        /**
         * Null until bind runs. The handlers that read it throw an uninitialized-property error in
         * that case.
         */
        private AbstractPrinter item;

        public final void bind(AbstractPrinter item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.item = item;
            this.nameView.setText(item.getName());
            int type = item.getAttributes().getType();
            // Type codes map 0 to Bluetooth, 1 to Internet, 2 to Usb and anything else to Unknown.
            // For example, type 1 passes the first test, fails the second and shows Internet.
            this.typeView.setText(type != 0 ? type != 1 ? type != 2 ? "Unknown" : "Usb" : "Internet" : "Bluetooth");
            this.addressView.setText(item.getAttributes().getAddress());
            this.stateView.setText(item.getAttributes().getState());
            // The highlight follows Intrinsics.areEqual against the activity's selection at bind time.
            this.itemView.setSelected(Intrinsics.areEqual(item, AddPrintersActivity.this.getSelectedPrinter()));
        }

        public PrinterViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.nameView = this.itemView.findViewById(ResId.idTextViewName);
            this.typeView = this.itemView.findViewById(ResId.idTextViewType);
            this.addressView = this.itemView.findViewById(ResId.idTextViewAddress);
            this.stateView = this.itemView.findViewById(ResId.idTextViewState);
            this.editButton = this.itemView.findViewById(ResId.idButtonEdit);
            this.deleteButton = this.itemView.findViewById(ResId.idButtonDelete);
            // The listeners are set once here and read item at click time, so a recycled holder
            // acts on the printer it was last bound to.
            this.deleteButton.setOnClickListener(v -> onDeleteClick(AddPrintersActivity.this, this, v));
            this.itemView.setOnClickListener(v -> onItemClick(AddPrintersActivity.this, this, v));
            this.editButton.setOnClickListener(v -> onEditClick(AddPrintersActivity.this, this, v));
        }

        private static final void onEditClick(AddPrintersActivity addPrintersActivity, PrinterViewHolder printerViewHolder, View view) {
            Intrinsics.checkNotNullParameter(addPrintersActivity, "this$0");
            Intrinsics.checkNotNullParameter(printerViewHolder, "this$1");
            Intent intent = new Intent(addPrintersActivity, NewPrinterActivity.class);
            AbstractPrinter printer = printerViewHolder.item;
            if (printer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("item");
                printer = null;
            }
            // The printer's name is passed as the id, just as removePrinter and findSelectedStream
            // identify printers by name.
            addPrintersActivity.startActivity(intent.putExtra("xp.print.printservice.EXTRA_PRINTER_ID", printer.getName()));
        }

        private static final void onDeleteClick(AddPrintersActivity addPrintersActivity, PrinterViewHolder printerViewHolder, View view) {
            Intrinsics.checkNotNullParameter(addPrintersActivity, "this$0");
            Intrinsics.checkNotNullParameter(printerViewHolder, "this$1");
            // Deletion happens only on the positive button. The negative button has no listener,
            // so it only closes the dialog.
            new androidx.appcompat.app.AlertDialog.Builder(addPrintersActivity).setMessage(ResString.msgConfirmDelete).setPositiveButton(ResString.labelDelete, (dialogInterface, which) -> onDeleteConfirmed(printerViewHolder, addPrintersActivity, dialogInterface, which)).setNegativeButton(ResString.labelCancel, null).create().show();
        }

        /**
         * notifyItemChanged only schedules a rebind. When that rebind runs, selectedPrinter
         * already holds the new printer, so the old row's highlight is cleared. The clicked row is
         * highlighted directly at the end.
         */
        private static final void onItemClick(AddPrintersActivity addPrintersActivity, PrinterViewHolder printerViewHolder, View view) {
            Intrinsics.checkNotNullParameter(addPrintersActivity, "this$0");
            Intrinsics.checkNotNullParameter(printerViewHolder, "this$1");
            AbstractPrinter selectedPrinter = addPrintersActivity.getSelectedPrinter();
            if (selectedPrinter != null) {
                addPrintersActivity.getAdapter().selectPrinter(selectedPrinter);
            }
            AbstractPrinter printer = printerViewHolder.item;
            if (printer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("item");
                printer = null;
            }
            addPrintersActivity.setSelectedPrinter(printer);
            addPrintersActivity.updateSelectedState();
            printerViewHolder.itemView.setSelected(true);
        }

        /**
         * The printer's files are deleted first, and then it is removed from the registry by name.
         * The row leaves the list only through the adapter's onPrinterRemoved.
         */
        private static final void onDeleteConfirmed(PrinterViewHolder printerViewHolder, AddPrintersActivity addPrintersActivity, DialogInterface dialogInterface, int which) {
            Intrinsics.checkNotNullParameter(printerViewHolder, "this$0");
            Intrinsics.checkNotNullParameter(addPrintersActivity, "this$1");
            AbstractPrinter printer = printerViewHolder.item;
            AbstractPrinter removed = null;
            if (printer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("item");
                printer = null;
            }
            printer.getAttributes().deleteFiles();
            PrinterRegistry registry = addPrintersActivity.getRegistry();
            AbstractPrinter current = printerViewHolder.item;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("item");
            } else {
                removed = current;
            }
            registry.removePrinter(removed.getName());
        }
    }

    /**
     * setupViews needs the layout to be set first. The welcome dialog shows while "isFirstStart"
     * reads true, which is also the default when the key was never stored.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResLayout.layoutAddPrinters);
        setupViews();
        this.firstStart = Prefs.INSTANCE.getBoolean("isFirstStart", true);
        if (this.firstStart) {
            new WelcomeDialog(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the adapter so the manager no longer calls into this activity's list once it
        // is destroyed.
        getRegistry().getManager().removeListener(getAdapter());
        io.reactivex.rxjava3.disposables.Disposable job = this.pendingJob;
        // Only a lookup that isDisposed() does not report as finished is ended.
        if (job != null && !job.isDisposed()) {
            job.dispose();
        }
        super.onDestroy();
    }

    @Override   // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == ResId.idMenuNewPrinter) {
            startActivity(new Intent(this, NewPrinterActivity.class));
            return true;
        }
        if (itemId != ResId.idMenuSettings) {
            return false;
        }
        startActivity(new Intent(this, SettingActivity.class));
        return true;
    }

    public AddPrintersActivity() {
        super();
        this.tag = "AddPrintersActivity";

        // Kotlin's default lazy is synchronized, so the provider's invoke runs at most once, on
        // the first getValue().
        this.printerRegistry = LazyKt.lazy(new PrinterRegistryProvider(this,
                        "",
                        null,
                        null));

        // Creates a new PrinterAdapter on each invoke() call; the adapter reads getRegistry() while it
        // is being built.
        final class AdapterFactory extends Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public final PrinterAdapter invoke() {
                return new PrinterAdapter();
            }

            AdapterFactory() {
                super(0);
            }
        }
        // Adapter construction waits until the first getAdapter() call, which setupViews makes
        // after the layout is set.
        this.adapter = LazyKt.lazy(new AdapterFactory());

        this.adapterTag = "PrinterAdapter";
        this.firstStart = true;
    }

}
