/*
 * Holds the views of a settings layout as public final fields, each set once by the constructor.
 * Unlike BaseFormBinding, the parameters follow the field declaration order. SettingsBinding
 * passes every argument from its bindings array. Component, root and localFieldCount go to
 * BaseBinding, whose setVariable and onFieldChange report nothing handled.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class BaseSettingsBinding extends BaseBinding {
 public final Spinner spinnerFirst;
 public final CheckBox checkBoxFirst;
 public final CheckBox checkBoxSecond;
 public final Spinner spinnerSecond;
 public final Spinner spinnerThird;
 public final Spinner spinnerFourth;
 public final CheckBox checkBoxThird;
 /**
  * Typed as android.widget.Switch. SettingsBinding fills it from slot 13, ResId.idSwitchToggle.
  */
 public final Switch switchToggle;
 public final Spinner spinnerFifth;
 public final CheckBox checkBoxFourth;
 public final LinearLayout linearLayoutFrame;
 public final TextView textViewSubtitle;
 public final Toolbar toolbar;
 /**
  * Example: SettingsBinding passes bindings[4], the view for ResId.idSpinnerFirst, as
  * spinnerFirst, and bindings[1], the view for ResId.idToolbar, as toolbar.
  */
 protected BaseSettingsBinding(Object component, View root, int localFieldCount, Spinner spinnerFirst, CheckBox checkBoxFirst, CheckBox checkBoxSecond, Spinner spinnerSecond, Spinner spinnerThird, Spinner spinnerFourth, CheckBox checkBoxThird, Switch switchToggle, Spinner spinnerFifth, CheckBox checkBoxFourth, LinearLayout linearLayoutFrame, TextView textViewSubtitle, Toolbar toolbar) {
  super(component, root, localFieldCount);
  this.spinnerFirst=spinnerFirst;
  this.checkBoxFirst=checkBoxFirst;
  this.checkBoxSecond=checkBoxSecond;
  this.spinnerSecond=spinnerSecond;
  this.spinnerThird=spinnerThird;
  this.spinnerFourth=spinnerFourth;
  this.checkBoxThird=checkBoxThird;
  this.switchToggle=switchToggle;
  this.spinnerFifth=spinnerFifth;
  this.checkBoxFourth=checkBoxFourth;
  this.linearLayoutFrame=linearLayoutFrame;
  this.textViewSubtitle=textViewSubtitle;
  this.toolbar=toolbar;
 }
}
