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

public abstract class BaseFormBinding extends ViewDataBinding {
 public final ImageView imageViewIcon;
 public final Spinner spinnerCategory;
 public final Spinner spinnerDetail;
 public final Spinner spinnerExtra;
 public final EditText editTextNote;
 public final Button buttonSubmit;
 public final CheckBox checkBoxMain;
 public final LinearLayout linearLayoutRoot;
 public final EditText editTextSecond;
 public final EditText editTextLeft;
 public final Spinner spinnerMiddle;
 public final Spinner spinnerPrimary;
 public final Spinner spinnerTop;
 public final EditText editTextFirst;
 public final TextView textViewTitle;
 public final Toolbar toolbar;
 public final Spinner spinnerFilter;
 /**
  * There are seventeen positional views and many share a type. Swapping two Spinner or EditText
  * arguments still compiles but wires the wrong view. Match callers against this parameter list,
  * not the field order.
  */
 protected BaseFormBinding(Object component, View root, int flag, EditText editTextFirst, TextView textViewTitle, Spinner spinnerFilter, Button buttonSubmit, CheckBox checkBoxMain, LinearLayout linearLayoutRoot, EditText editTextSecond, ImageView imageViewIcon, Spinner spinnerCategory, Spinner spinnerDetail, Spinner spinnerExtra, EditText editTextNote, EditText editTextLeft, Spinner spinnerMiddle, Spinner spinnerPrimary, Spinner spinnerTop, Toolbar toolbar) {
  super(component, root, flag);
  this.editTextFirst=editTextFirst;
  this.textViewTitle=textViewTitle;
  this.spinnerFilter=spinnerFilter;
  this.buttonSubmit=buttonSubmit;
  this.checkBoxMain=checkBoxMain;
  this.linearLayoutRoot=linearLayoutRoot;
  this.editTextSecond=editTextSecond;
  this.imageViewIcon=imageViewIcon;
  this.spinnerCategory=spinnerCategory;
  this.spinnerDetail=spinnerDetail;
  this.spinnerExtra=spinnerExtra;
  this.editTextNote=editTextNote;
  this.editTextLeft=editTextLeft;
  this.spinnerMiddle=spinnerMiddle;
  this.spinnerPrimary=spinnerPrimary;
  this.spinnerTop=spinnerTop;
  this.toolbar=toolbar;
 }
}
