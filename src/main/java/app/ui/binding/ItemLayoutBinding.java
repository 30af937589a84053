/*
 * Binds a layout with a RecyclerView, a FloatingActionButton and a title TextView. A static table
 * maps their ids to slots 1 to 3, and ViewDataBinding.o receives that table and the count 4; the
 * constructor reads indexes 0 to 3 from the array it returns. A dirty flag starts non-zero:
 * invalidateAll sets it to 1 and then calls r(), g() clears it, and l() reports true while it is
 * non-zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResId;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ItemLayoutBinding extends BaseLayoutBinding {
 private static final SparseIntArray sViewsWithIds;
 /**
  * Starts with all bits set; invalidateAll in the constructor then sets it to 1.
  */
 private long mDirtyFlags=-1;
 static {
  sViewsWithIds=new SparseIntArray();
  sViewsWithIds.put(ResId.idRecyclerView,1);
  sViewsWithIds.put(ResId.idFab,2);
  sViewsWithIds.put(ResId.idTitleView,3);
 }
 public ItemLayoutBinding(e_2 bindingComponent, View root) {
  this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 4, null, sViewsWithIds));
 }
 private ItemLayoutBinding(e_2 bindingComponent, View root, Object[] bindings) {
  // Slot 0 becomes linearLayout. The other three slots come from the sViewsWithIds table above.
  super(bindingComponent, root, 0, (RecyclerView)bindings[1], (LinearLayout)bindings[0], (TextView)bindings[3], (FloatingActionButton)bindings[2]
  );
  this.linearLayout.setTag(null);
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
