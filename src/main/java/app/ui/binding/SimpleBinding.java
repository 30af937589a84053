package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

public class SimpleBinding extends BaseBinding {
 /**
  * This is null because only the root has a binding index. The count of 1 below covers index 0
  * alone.
  */
 private static final SparseIntArray sViewsWithIds=null;
 private long mDirtyFlags=-1;
 private final LinearLayout rootLayout;
 public SimpleBinding(e_2 bindingComponent, View root) {
  this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 1, null, sViewsWithIds));
 }
 private SimpleBinding(e_2 bindingComponent, View root, Object[] bindings) {
  super(bindingComponent, root, 0);
  // Index 0 must be a LinearLayout, or construction throws ClassCastException.
  this.rootLayout=(LinearLayout)bindings[0];
  this.rootLayout.setTag(null);
  s(root);
  invalidateAll();
 }
 @Override
 protected void g() {
  synchronized(this){
   mDirtyFlags=0;
  }
 }
 @Override
 public boolean l() {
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
  r();
 }
}
