/*
 * Binds a settings layout. A static table maps thirteen view ids to slots 1 to 13,
 * ViewDataBinding.mapBindings fills a 14-element array from the root view, and the private
 * constructor casts each slot and passes it to BaseSettingsBinding in field order. Slot 0 is read
 * as the root LinearLayout. No variables are bound, so executeBindings only clears the dirty
 * flags, and hasPendingBindings stays true until it runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.resources.ResId;

public class SettingsBinding extends BaseSettingsBinding {
 private static final SparseIntArray sViewsWithIds;
 private final LinearLayout rootLayout;
 /**
  * Starts with all bits set. invalidateAll sets it to 1, executeBindings clears it to 0, and hasPendingBindings reports true
  * while it is non-zero.
  */
 private long mDirtyFlags=-1;
 static {
  sViewsWithIds=new SparseIntArray();
  // Each slot here must match the index the constructor reads for that view; a mismatch breaks a
  // cast or stores the wrong view.
  sViewsWithIds.put(ResId.idToolbar,1);
  sViewsWithIds.put(ResId.idCheckBoxSecond,2);
  sViewsWithIds.put(ResId.idCheckBoxFirst,3);
  sViewsWithIds.put(ResId.idSpinnerFirst,4);
  sViewsWithIds.put(ResId.idSpinnerSecond,5);
  sViewsWithIds.put(ResId.idSpinnerThird,6);
  sViewsWithIds.put(ResId.idSpinnerFourth,7);
  sViewsWithIds.put(ResId.idCheckBoxThird,8);
  sViewsWithIds.put(ResId.idCheckBoxFourth,9);
  sViewsWithIds.put(ResId.idSpinnerFifth,10);
  sViewsWithIds.put(ResId.idTextViewSubtitle,11);
  sViewsWithIds.put(ResId.idLinearLayoutFrame,12);
  sViewsWithIds.put(ResId.idSwitchToggle,13);
 }
 public SettingsBinding(DataBindingComponent bindingComponent, View root) {
  // 14 is one more than the highest slot, 13, so bindings[13] for the switch exists.
  this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
 }
 private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
  // Example: slot 13 (ResId.idSwitchToggle) is cast to Switch and becomes switchToggle, and slot
  // 12 (idLinearLayoutFrame) becomes linearLayoutFrame.
  super(bindingComponent, root, 0, (Spinner)bindings[4], (CheckBox)bindings[3], (CheckBox)bindings[2], (Spinner)bindings[5], (Spinner)bindings[6], (Spinner)bindings[7], (CheckBox)bindings[8], (Switch)bindings[13], (Spinner)bindings[10], (CheckBox)bindings[9], (LinearLayout)bindings[12], (TextView)bindings[11], (Toolbar)bindings[1]
  );
  this.rootLayout=(LinearLayout)bindings[0];
  this.rootLayout.setTag(null);
  setRootTag(root);
  // Sets the flags to 1 and calls requestRebind, so a fresh binding reports pending work until
  // executeBindings clears it.
  invalidateAll();
 }
 @Override
 protected void executeBindings() {
  synchronized(this){
   mDirtyFlags=0;
  }
 }
 @Override
 public boolean hasPendingBindings() {
  synchronized(this){
   if(mDirtyFlags != 0){
    return true;
   }
  }
  return false;
 }
 public void invalidateAll() {
  synchronized(this){
   mDirtyFlags=1;
  }
  requestRebind();
 }
}
