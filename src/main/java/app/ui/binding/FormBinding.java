/*
 * Binds a form layout. A static table maps seventeen view ids to slots 1 to 17, and
 * ViewDataBinding.mapBindings uses it to fill an 18-element array from the root view. The private
 * constructor casts each slot to its view type and hands it to BaseFormBinding; slot 0 is read as
 * the root LinearLayout. No variables are bound, so executeBindings only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;

import app.resources.ResId;

public class FormBinding extends BaseFormBinding {
 private static final SparseIntArray sViewsWithIds;
 private final LinearLayout rootLayout;
 /**
  * Starts with all bits set. invalidateAll sets it to 1, executeBindings clears it to 0, and hasPendingBindings reports true
  * while it is non-zero.
  */
 private long mDirtyFlags=-1;
 static {
  // These slot numbers must match the indexes the constructor reads. If one is changed alone, a
  // cast fails or the wrong view is stored.
  sViewsWithIds=new SparseIntArray();
  sViewsWithIds.put(ResId.idToolbar,1);
  sViewsWithIds.put(ResId.idEditTextLeft,2);
  sViewsWithIds.put(ResId.idSpinnerMiddle,3);
  sViewsWithIds.put(ResId.idTextViewTitle,4);
  sViewsWithIds.put(ResId.idEditTextFirst,5);
  sViewsWithIds.put(ResId.idSpinnerTop,6);
  sViewsWithIds.put(ResId.idEditTextSecond,7);
  sViewsWithIds.put(ResId.idLinearLayoutRoot,8);
  sViewsWithIds.put(ResId.idCheckBoxMain,9);
  sViewsWithIds.put(ResId.idSpinnerPrimary,10);
  sViewsWithIds.put(ResId.idSpinnerDetail,11);
  sViewsWithIds.put(ResId.idSpinnerExtra,12);
  sViewsWithIds.put(ResId.idSpinnerCategory,13);
  sViewsWithIds.put(ResId.idSpinnerFilter,14);
  sViewsWithIds.put(ResId.idEditTextNote,15);
  sViewsWithIds.put(ResId.idButtonSubmit,16);
  sViewsWithIds.put(ResId.idImageViewIcon,17);
 }
 public FormBinding(DataBindingComponent bindingComponent, View root) {
  // 18 is one more than the highest slot, 17, so every index the constructor reads exists in the
  // array.
  this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
 }
 private FormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
  // Arguments follow BaseFormBinding's parameter order, not slot order. For example, slot 9
  // (ResId.idCheckBoxMain) becomes checkBoxCompress, and slot 2 (idEditTextLeft) becomes
  // editTextName.
  super(bindingComponent, root, 0, (EditText)bindings[5], (TextView)bindings[4], (Spinner)bindings[14], (Button)bindings[16], (CheckBox)bindings[9], (LinearLayout)bindings[8], (EditText)bindings[7], (ImageView)bindings[17], (Spinner)bindings[13], (Spinner)bindings[11], (Spinner)bindings[12], (EditText)bindings[15], (EditText)bindings[2], (Spinner)bindings[3], (Spinner)bindings[10], (Spinner)bindings[6], (Toolbar)bindings[1]
  );
  this.rootLayout=(LinearLayout)bindings[0];
  this.rootLayout.setTag(null);
  setRootTag(root);
  // Sets the flags to 1 and calls requestRebind, so hasPendingBindings is true until
  // executeBindings runs.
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
