/*
 * Binds a layout whose only bound view is its root LinearLayout. sViewsWithIds is null and
 * mapBindings is asked for one slot, so the constructor reads only slot 0. The dirty flag starts
 * non-zero, is set to 1 by invalidateAll together with a rebind request, and is cleared by
 * executeBindings; hasPendingBindings reports true until then.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class SimpleBinding extends BaseBinding {
 private static final SparseIntArray sViewsWithIds=null;
 private long mDirtyFlags=-1;
 private final LinearLayout rootLayout;
 public SimpleBinding(DataBindingComponent bindingComponent, View root) {
  // The count of 1 holds just the root in slot 0, which is the only index the constructor reads.
  this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
 }
 private SimpleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
  super(bindingComponent, root, 0);
  this.rootLayout=(LinearLayout)bindings[0];
  this.rootLayout.setTag(null);
  setRootTag(root);
  // Leaves the flags at 1 and requests a rebind, so hasPendingBindings is true until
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
