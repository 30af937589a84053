/*
 * Holds integer view ids as public static int fields. The binding classes use some of them as keys
 * in their sViewsWithIds tables, and each binding maps an id to the slot its constructor reads.
 */
package app.resources;

public abstract class ResId {
    public static int idButtonBack = 0x7f0a00bb;

    /**
     * FormBinding slot 17, passed on as imageViewLogo.
     */
    public static int idImageViewIcon = 0x7f0a00bc;

    /**
     * FormBinding slot 13, which becomes spinnerPrintModel.
     */
    public static int idSpinnerCategory = 0x7f0a00bd;

    public static int idSpinnerDetail = 0x7f0a00be;

    public static int idSpinnerExtra = 0x7f0a00bf;

    public static int idEditTextNote = 0x7f0a00c0;

    public static int idEditTextThird = 0x7f0a00c3;

    public static int idSpinnerSecondary = 0x7f0a00c8;

    public static int idTextViewLabel = 0x7f0a00cc;

    public static int idTextViewHint = 0x7f0a00d8;

    public static int idSpinnerFifth = 0x7f0a00db;

    /**
     * FormBinding slot 2, which becomes editTextName.
     */
    public static int idEditTextLeft = 0x7f0a00e6;

    public static int idSpinnerMiddle = 0x7f0a00e7;

    public static int idCheckBoxOptional = 0x7f0a00ee;

    public static int idCheckBoxFourth = 0x7f0a00f3;

    public static int idSpinnerPrimary = 0x7f0a00f8;

    /**
     * ItemLayoutBinding slot 3, stored as titleView.
     */
    public static int idTitleView = 0x7f0a010c;

    public static int idLinearLayoutFrame = 0x7f0a010d;

    public static int idTextViewSubtitle = 0x7f0a010e;

    public static int idSpinnerTop = 0x7f0a0114;

    /**
     * ItemLayoutBinding slot 2, stored as fab.
     */
    public static int idFab = 0x7f0a0136;

    public static int idSwitchOptional = 0x7f0a0144;

    /**
     * Slot 1 in both FormBinding and SettingsBinding, so the same id serves as the toolbar in both
     * layouts.
     */
    public static int idToolbar = 0x7f0a0147;

    public static int idImageViewLogo = 0x7f0a0153;

    public static int idProgressBarMain = 0x7f0a0158;

    public static int idFrameLayoutContent = 0x7f0a0162;

    public static int idTextViewSummary = 0x7f0a002d;

    public static int idTextViewDescription = 0x7f0a002e;

    public static int idEditTextEmail = 0x7f0a003f;

    public static int idEditTextPassword = 0x7f0a0044;

    public static int idEditTextFirst = 0x7f0a0045;

    /**
     * FormBinding slot 4. It is stored in the TextView field editTextAddress, not in a field named
     * after a title.
     */
    public static int idTextViewTitle = 0x7f0a0046;

    public static int idButtonCancel = 0x7f0a0047;

    public static int idSpinnerFirst = 0x7f0a0048;

    public static int idSpinnerFilter = 0x7f0a004a;

    public static int idCheckBoxFirst = 0x7f0a0051;

    public static int idCheckBoxSecond = 0x7f0a0052;

    public static int idButtonSubmit = 0x7f0a0059;

    public static int idCheckBoxExtra = 0x7f0a005a;

    public static int idSpinnerSecond = 0x7f0a005d;

    public static int idSpinnerThird = 0x7f0a005e;

    public static int idImageViewAvatar = 0x7f0a0068;

    /**
     * FormBinding slot 9, which becomes checkBoxCompress.
     */
    public static int idCheckBoxMain = 0x7f0a006a;

    /**
     * FormBinding slot 8, which becomes layoutLogo. The binding's root layout comes from slot 0
     * instead.
     */
    public static int idLinearLayoutRoot = 0x7f0a006b;

    public static int idSpinnerBottom = 0x7f0a0077;

    public static int idSpinnerFourth = 0x7f0a0079;

    public static int idTextViewHeader = 0x7f0a0083;

    public static int idCheckBoxThird = 0x7f0a0084;

    public static int idLinearLayoutContent = 0x7f0a008c;

    public static int idSwitchToggle = 0x7f0a00b0;

    public static int idEditTextSecond = 0x7f0a00b4;

    /**
     * ItemLayoutBinding slot 1, stored as recyclerView.
     */
    public static int idRecyclerView = 0x7f0a00b8;

    public static int idWebView = 0x7f0a02c0;

    public static int idWebTitle = 0x7f0a02c1;

    public static int idButtonClose = 0x7f0a02c2;

    public static int configFragment = 0x7f0a02c3;

    public static int save = 0x7f0a02c4;
    public static int name = 0x7f0a0240;

    public static int address = 0x7f0a0241;

    public static int loading = 0x7f0a0242;

    public static int refresh = 0x7f0a0243;

    public static int bluetoothList = 0x7f0a0244;

    public static int usbList = 0x7f0a0245;

    public static int idMenuSave = 0x7f0a0246;
    public static int idTextViewSelected = 0x7f0a0200;

    public static int idButtonAdd = 0x7f0a0201;

    public static int idTextViewName = 0x7f0a0202;

    public static int idTextViewType = 0x7f0a0203;

    public static int idTextViewAddress = 0x7f0a0204;

    public static int idTextViewState = 0x7f0a0205;

    public static int idButtonEdit = 0x7f0a0206;

    public static int idButtonDelete = 0x7f0a0207;

    public static int idMenuNewPrinter = 0x7f0a0208;

    public static int idMenuSettings = 0x7f0a0209;
}
