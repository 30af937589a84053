package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a form layout as public final fields, each set once by the constructor from
 * arguments a subclass supplies. The constructor parameters come in a different order from the
 * field declarations, so a subclass must match them by name, not by position. FormBinding fills
 * every argument from its bindings array. Component, root and localFieldCount go straight to
 * BaseBinding.
 */
public abstract class BaseFormBinding extends BaseBinding {
 public final ImageView imageViewLogo;
 public final Spinner spinnerPrintModel;
 public final Spinner spinnerMode;
 public final Spinner spinnerLogo;
 public final EditText editTextDpi;
 public final Button buttonPickImage;
 public final CheckBox checkBoxCompress;
 public final LinearLayout layoutLogo;
 public final EditText editTextMediaHeight;
 public final EditText editTextName;
 public final Spinner spinnerType;
 public final Spinner spinnerScaling;
 public final Spinner spinnerMedia;
 public final EditText editTextNetworkAddress;
 /**
  * Typed as TextView, not EditText. FormBinding fills it from the slot for ResId.idTextViewTitle.
  */
 public final TextView editTextAddress;
 public final Toolbar toolbar;
 public final Spinner spinnerAlignment;
 /**
  * Example: the first view argument, editTextNetworkAddress, receives FormBinding's bindings[5],
  * the view with ResId.idEditTextFirst. Swapping two arguments of the same type compiles but
  * stores the wrong views.
  */
 protected BaseFormBinding(Object component, View root, int localFieldCount, EditText editTextNetworkAddress, TextView editTextAddress, Spinner spinnerAlignment, Button buttonPickImage, CheckBox checkBoxCompress, LinearLayout layoutLogo, EditText editTextMediaHeight, ImageView imageViewLogo, Spinner spinnerPrintModel, Spinner spinnerMode, Spinner spinnerLogo, EditText editTextDpi, EditText editTextName, Spinner spinnerType, Spinner spinnerScaling, Spinner spinnerMedia, Toolbar toolbar) {
  super(component, root, localFieldCount);
  this.editTextNetworkAddress=editTextNetworkAddress;
  this.editTextAddress=editTextAddress;
  this.spinnerAlignment=spinnerAlignment;
  this.buttonPickImage=buttonPickImage;
  this.checkBoxCompress=checkBoxCompress;
  this.layoutLogo=layoutLogo;
  this.editTextMediaHeight=editTextMediaHeight;
  this.imageViewLogo=imageViewLogo;
  this.spinnerPrintModel=spinnerPrintModel;
  this.spinnerMode=spinnerMode;
  this.spinnerLogo=spinnerLogo;
  this.editTextDpi=editTextDpi;
  this.editTextName=editTextName;
  this.spinnerType=spinnerType;
  this.spinnerScaling=spinnerScaling;
  this.spinnerMedia=spinnerMedia;
  this.toolbar=toolbar;
 }
}
