package xp.print.printservice.ui.addprinter;

import app.printer.AbstractPrinter;
import printer.SchedulerHolder;

import app.resources.ResId;
import resources.ResLayout;
import app.resources.ResMenu;
import app.resources.ResString;

import H0.f_2;
import H0.g_2;

import util.Logger;
import util.Prefs;

import registry.PrinterRegistry;

import dialog.WelcomeDialog;

import k0.s_2;

import T0.i_2;
import T0.j_2;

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

import t.N_2;

import xp.print.printservice.service.KeepLiveService;
import xp.print.printservice.ui.printerconfig.NewPrinterActivity;
import xp.print.printservice.ui.settings.SettingActivity;

/**
 * Lists known printers, tracks one selected printer, sends it a test page, and opens the add,
 * edit, delete and settings screens.
 */
public final class AddPrintersActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    private final String tag;
    /**
     * Both are read through getValue(); the adapter's constructor calls getRegistry(), so building
     * the adapter also pulls in the registry.
     */
    private final f_2 printerRegistry;
    private final f_2 adapter;
    private final String adapterTag;
    private boolean firstStart;
    public TextView selectedState;
    /**
     * Holds only the latest test-page lookup; a second tap replaces the earlier one. onDestroy
     * ends it if it is still open.
     */
    private n0.c_2 pendingJob;
    /**
     * Null until a row is clicked; onAddClick does nothing but show a toast while it is null.
     */
    private AbstractPrinter selectedPrinter;

    private void setupViews() {
        Toolbar toolbar = findViewById(ResId.idToolbar);
        toolbar.setTitle(ResString.titleAddPrinters);
        toolbar.x(ResMenu.menuMain);
        toolbar.setOnMenuItemClickListener(this);

        RecyclerView recyclerView = findViewById(ResId.idRecyclerView);
        // 1 is vertical orientation, and false means items are not laid out in reverse.
        LinearLayoutManager m = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(m);
        recyclerView.h(new DividerItemDecoration(this, m.l2()));

        SimpleItemAnimator l = new DefaultItemAnimator();
        // Change animations are off, so rows refreshed after state updates redraw in place without
        // a cross-fade.
        l.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(l);
        recyclerView.setAdapter(getAdapter());

        // Lets add, remove and update events reach the list; onDestroy removes it again, so the
        // manager no longer refers to this adapter once the activity is destroyed.
        getRegistry().getManager().addListener(getAdapter());

        View findViewById = findViewById(ResId.idTextViewSelected);
        i_2.e(findViewById, "findViewById(...)");
        setSelectedState((TextView) findViewById);

        findViewById(ResId.idButtonAdd).setOnClickListener(view -> onAddClick(AddPrintersActivity.this, view));

        // If N_2.b(this).a() is false, the keepLive preference is reset to false. The foreground
        // service starts only on API 26 or later, where startForegroundService exists, and only
        // when keepLive is set.
        if(!N_2.b(this).a()) {
            Prefs.instance.putBoolean("keepLive", false);
        } else if(Build.VERSION.SDK_INT >= 26 && Prefs.instance.getBoolean("keepLive", false)) {
                Intent intent = new Intent(this, KeepLiveService.class);
                startForegroundService(intent);
                Logger.log(this.tag, "start service KeepLiveService");
        }
    }

    // looks up the selected printer by name and opens its output stream
    private static final OutputStream onAddClick$findSelectedStream(AddPrintersActivity addPrintersActivity) {
        i_2.f(addPrintersActivity, "this$0");
        // Printers are matched by name rather than identity. Returns null when no printer with the
        // selected name is left, which SelectStreamCallback reports as a failure.
        Iterator it = addPrintersActivity.getRegistry().getPrinters().iterator();
        Object obj = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            AbstractPrinter selected = addPrintersActivity.selectedPrinter;
            i_2.c(selected);
            if (i_2.a(((AbstractPrinter) next).getName(), selected.getName())) {
                obj = next;
                break;
            }
        }
        AbstractPrinter printer = (AbstractPrinter) obj;
        if (printer != null) {
            return printer.acquireStream();
        }
        return null;
    }

    private static final void onAddClick(AddPrintersActivity addPrintersActivity, View view) {
        i_2.f(addPrintersActivity, "this$0");
        if (addPrintersActivity.selectedPrinter == null) {
            Toast.makeText(addPrintersActivity, ResString.msgSelectPrinter, 0).show();
            return;
        }
        // The lookup gets SelectStreamCallback for a result and StreamErrorCallback for a thrown
        // error.
        s_2 singleNewThread = s_2.d(() -> onAddClick$findSelectedStream(addPrintersActivity));
        s_2 observeOnMainThread = singleNewThread.i(G0.a_2.c()).f(m0.a_2.a());
        S0.l_2 streamCallback = new SelectStreamCallback(addPrintersActivity);
        S0.l_2 errorCallback = new StreamErrorCallback(addPrintersActivity);
        addPrintersActivity.pendingJob = observeOnMainThread.g(o -> onAddClick$lambda$0(streamCallback, o), o -> onAddClick$lambda$1(errorCallback, o));
    }

    private static final void onAddClick$lambda$0(S0.l_2 callback, Object obj) {
        i_2.f(callback, "$tmp0");
        callback.i(obj);
    }

    private static final void onAddClick$lambda$1(S0.l_2 callback, Object obj) {
        i_2.f(callback, "$tmp0");
        callback.i(obj);
    }

    public final AbstractPrinter getSelectedPrinter() {
        return this.selectedPrinter;
    }

    public final PrinterRegistry getRegistry() {
        return (PrinterRegistry) this.printerRegistry.getValue();
    }

    public final PrinterAdapter getAdapter() {
        return (PrinterAdapter) this.adapter.getValue();
    }

    public final TextView getSelectedState() {
        TextView textView = this.selectedState;
        if (textView != null) {
            return textView;
        }
        // Reached only when setupViews has not yet set the label.
        i_2.r("selectedState");
        return null;
    }

    public final void updateSelectedState() {
        if (this.selectedPrinter == null) {
            // With no selection the label shows the literal text "null".
            getSelectedState().setText("null");
        } else {
            getSelectedState().setText(this.selectedPrinter.getName());
        }
    }

    public final void setSelectedPrinter(AbstractPrinter printer) {
        this.selectedPrinter = printer;
    }

    public final void setSelectedState(TextView textView) {
        i_2.f(textView, "<set-?>");
        this.selectedState = textView;
    }

    /**
     * Holds the list built from the registry's printers at construction and keeps it in step
     * through listener callbacks; i() is the item count.
     */
    public final class PrinterAdapter extends RecyclerView.g_2 implements SchedulerHolder.Listener {
        private final List printers;

        @Override
        public int i() {
            return this.printers.size();
        }

        public PrinterAdapter() {
            this.printers = I0.j_2.r(AddPrintersActivity.this.getRegistry().getPrinters());
        }

        public PrinterViewHolder v(ViewGroup viewGroup, int i) {
            i_2.f(viewGroup, "parent");
            return AddPrintersActivity.this.new PrinterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ResLayout.layoutItemPrinter, viewGroup, false));
        }

        /**
         * Asks for the row of the given printer to be refreshed, so bind() re-evaluates its
         * highlight; a printer not in the list is ignored.
         */
        public final void selectPrinter(AbstractPrinter printer) {
            i_2.f(printer, "printer");
            Iterator it = this.printers.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                } else if (i_2.a((AbstractPrinter) it.next(), printer)) {
                    break;
                } else {
                    i++;
                }
            }
            if (i >= 0) {
                o(i);
            }
        }

        public void bindPrinter(PrinterViewHolder printerViewHolder, int i) {
            i_2.f(printerViewHolder, "holder");
            printerViewHolder.bind((AbstractPrinter) this.printers.get(i));
        }

        @Override
        public void t(RecyclerView.B_2 holder, int i) {
            bindPrinter((PrinterViewHolder) holder, i);
        }

        @Override   // printer.SchedulerHolder.Listener
        public void onPrinterRemoved(AbstractPrinter abstractPrinter) {
            i_2.f(abstractPrinter, "printer");
            int indexOf = this.printers.indexOf(abstractPrinter);
            Logger.log(AddPrintersActivity.this.adapterTag, "onPrinterRemove " + abstractPrinter.getName() + " at " + indexOf + ", total size = " + this.printers.size());
            if (indexOf >= 0) {
                // The entry is removed before the notification, so the list size already matches
                // the new row count.
                this.printers.remove(indexOf);
                r(indexOf);
            }
        }

        @Override   // printer.SchedulerHolder.Listener
        public void onPrinterAdded(AbstractPrinter abstractPrinter) {
            i_2.f(abstractPrinter, "printer");
            // The size before the add is the new row's index; with 3 rows listed, the new printer
            // goes to index 3.
            int position = i();
            Logger.log(AddPrintersActivity.this.adapterTag, "onPrinterAdd " + abstractPrinter.getName() + " at " + position + ", total size = " + this.printers.size());
            // There is no duplicate check, so a printer that is already listed gets a second row.
            this.printers.add(abstractPrinter);
            q(position);
        }

        @Override   // printer.SchedulerHolder.Listener
        public void onPrinterUpdated(AbstractPrinter abstractPrinter) {
            i_2.f(abstractPrinter, "printer");
            int indexOf = this.printers.indexOf(abstractPrinter);
            Logger.log(AddPrintersActivity.this.adapterTag, "onPrinterUpdate " + abstractPrinter.getName() + " at " + indexOf + ", total size = " + this.printers.size());
            // Only state, message, code, address and port are copied onto the listed object; its
            // other attributes keep their old values. All rows are then refreshed, not only this
            // one.
            if (indexOf >= 0) {
                ((AbstractPrinter) this.printers.get(indexOf)).getAttributes().setState(abstractPrinter.getAttributes().getState());
                ((AbstractPrinter) this.printers.get(indexOf)).getAttributes().setStateMessage(abstractPrinter.getAttributes().getStateMessage());
                ((AbstractPrinter) this.printers.get(indexOf)).getAttributes().setStateCode(abstractPrinter.getAttributes().getStateCode());
                ((AbstractPrinter) this.printers.get(indexOf)).getAttributes().setAddress(abstractPrinter.getAttributes().getAddress());
                ((AbstractPrinter) this.printers.get(indexOf)).getAttributes().setPort(abstractPrinter.getAttributes().getPort());
                n();
            }
        }
    }

    public final class PrinterViewHolder extends RecyclerView.B_2 {
        private final TextView nameView;
        private final TextView typeView;
        private final TextView addressView;
        private final TextView stateView;
        private final View editButton;
        private final View deleteButton;
        private AbstractPrinter item;

        public final void bind(AbstractPrinter abstractPrinter) {
            i_2.f(abstractPrinter, "item");
            this.item = abstractPrinter;
            this.nameView.setText(abstractPrinter.getName());
            int type = abstractPrinter.getAttributes().getConnectionType();
            // Connection types: 0 Bluetooth, 1 Internet, 2 Usb; any other value shows "Unknown".
            this.typeView.setText(type != 0 ? type != 1 ? type != 2 ? "Unknown" : "Usb" : "Internet" : "Bluetooth");
            this.addressView.setText(abstractPrinter.getAttributes().getAddress());
            this.stateView.setText(abstractPrinter.getAttributes().getState());
            // The highlight follows i_2.a against the activity's selection at bind time.
            this.b.setSelected(i_2.a(abstractPrinter, AddPrintersActivity.this.getSelectedPrinter()));
        }

        public PrinterViewHolder(View view) {
            super(view);
            i_2.f(view, "view");
            this.nameView = (TextView) this.b.findViewById(ResId.idTextViewName);
            this.typeView = (TextView) this.b.findViewById(ResId.idTextViewType);
            this.addressView = (TextView) this.b.findViewById(ResId.idTextViewAddress);
            this.stateView = (TextView) this.b.findViewById(ResId.idTextViewState);
            this.editButton = this.b.findViewById(ResId.idButtonEdit);
            this.deleteButton = this.b.findViewById(ResId.idButtonDelete);
            this.deleteButton.setOnClickListener(v -> onDeleteClick(AddPrintersActivity.this, this, v));
            this.b.setOnClickListener(v -> onItemClick(AddPrintersActivity.this, this, v));
            this.editButton.setOnClickListener(v -> onEditClick(AddPrintersActivity.this, this, v));
        }

        private static final void onEditClick(AddPrintersActivity addPrintersActivity, PrinterViewHolder printerViewHolder, View view) {
            i_2.f(addPrintersActivity, "this$0");
            i_2.f(printerViewHolder, "this$1");
            Intent intent = new Intent(addPrintersActivity, NewPrinterActivity.class);
            AbstractPrinter printer = printerViewHolder.item;
            if (printer == null) {
                i_2.r("item");
                printer = null;
            }
            // The printer name is passed as the printer id extra.
            addPrintersActivity.startActivity(intent.putExtra("xp.print.printservice.EXTRA_PRINTER_ID", printer.getName()));
        }

        private static final void onDeleteClick(AddPrintersActivity addPrintersActivity, PrinterViewHolder printerViewHolder, View view) {
            i_2.f(addPrintersActivity, "this$0");
            i_2.f(printerViewHolder, "this$1");
            // Deletion asks for confirmation first; cancel closes the dialog and deletes nothing.
            new androidx.appcompat.app.b_2.a_2(addPrintersActivity).p(ResString.msgConfirmDelete).l(ResString.labelDelete, (dialogInterface, i) -> onDeleteConfirmed(printerViewHolder, addPrintersActivity, dialogInterface, i)).i(ResString.labelCancel, null).a().show();
        }

        private static final void onItemClick(AddPrintersActivity addPrintersActivity, PrinterViewHolder printerViewHolder, View view) {
            i_2.f(addPrintersActivity, "this$0");
            i_2.f(printerViewHolder, "this$1");
            // Refreshes the old row first; its rebind compares against the selection set below, so
            // it loses its highlight.
            AbstractPrinter selectedPrinter = addPrintersActivity.getSelectedPrinter();
            if (selectedPrinter != null) {
                addPrintersActivity.getAdapter().selectPrinter(selectedPrinter);
            }
            AbstractPrinter printer = printerViewHolder.item;
            if (printer == null) {
                i_2.r("item");
                printer = null;
            }
            addPrintersActivity.setSelectedPrinter(printer);
            addPrintersActivity.updateSelectedState();
            // The clicked row is highlighted directly instead of waiting for a rebind.
            printerViewHolder.b.setSelected(true);
        }

        private static final void onDeleteConfirmed(PrinterViewHolder printerViewHolder, AddPrintersActivity addPrintersActivity, DialogInterface dialogInterface, int i) {
            i_2.f(printerViewHolder, "this$0");
            i_2.f(addPrintersActivity, "this$1");
            AbstractPrinter printer = printerViewHolder.item;
            AbstractPrinter removed = null;
            if (printer == null) {
                i_2.r("item");
                printer = null;
            }
            // The stored attributes are deleted before the registry drops the printer by name.
            printer.getAttributes().delete();
            PrinterRegistry registry = addPrintersActivity.getRegistry();
            AbstractPrinter current = printerViewHolder.item;
            if (current == null) {
                i_2.r("item");
            } else {
                removed = current;
            }
            registry.removePrinter(removed.getName());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResLayout.layoutAddPrinters);
        setupViews();
        // The welcome dialog shows when "isFirstStart" is true or absent; this screen never sets
        // it to false.
        this.firstStart = Prefs.instance.getBoolean("isFirstStart", true);
        if (this.firstStart) {
            new WelcomeDialog(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        getRegistry().getManager().removeListener(getAdapter());
        n0.c_2 x = this.pendingJob;
        // Only a lookup that j() does not report as finished is ended.
        if (x != null && !x.j()) {
            n0.c_2 x2 = this.pendingJob;
            if (x2 != null) {
                x2.f();
            }
        }
        super.onDestroy();
    }

    @Override   // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId;
        i_2.f(menuItem, "item");
        itemId = menuItem.getItemId();
        if (itemId == ResId.idMenuNewPrinter) {
            startActivity(new Intent(this, NewPrinterActivity.class));
            return true;
        }
        // Any item other than the two handled here returns false, leaving it to other handlers.
        if (itemId != ResId.idMenuSettings) {
            return false;
        }
        startActivity(new Intent(this, SettingActivity.class));
        return true;
    }

    public AddPrintersActivity() {
        super();
        this.tag = "AddPrintersActivity";

        // The registry is requested with an empty name and no qualifier, the same as the service's
        // holder lookup.
        S0.a_2 parameters = m1.b_2.a();
        this.printerRegistry = g_2.a(new PrinterRegistryProvider(this,
                        "",
                        null,
                        parameters));

        // Creates a new PrinterAdapter on each a() call; the adapter reads getRegistry() while it
        // is being built.
        final class AdapterFactory extends j_2 implements S0.a_2 {
            @Override
            public final PrinterAdapter a() {
                return new PrinterAdapter();
            }

            AdapterFactory() {
                super(0);
            }
        }
        this.adapter = g_2.a(new AdapterFactory());

        this.adapterTag = "PrinterAdapter";
        // Default only; onCreate replaces it with the stored preference.
        this.firstStart = true;
    }

}
