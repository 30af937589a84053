/*
 * Holds four views of a layout as public final fields: a RecyclerView, a LinearLayout, a title
 * TextView and a FloatingActionButton. Each is set once by the subclass constructor. This class
 * extends ViewDataBinding directly, so it does not inherit BaseBinding's overrides.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class BaseLayoutBinding extends ViewDataBinding {
 public final FloatingActionButton fab;
 public final LinearLayout linearLayout;
 public final RecyclerView recyclerView;
 public final TextView titleView;
 protected BaseLayoutBinding(Object component, View root, int flag, RecyclerView recyclerView, LinearLayout linearLayout, TextView titleView, FloatingActionButton fab) {
  super(component, root, flag);
  this.recyclerView=recyclerView;
  this.linearLayout=linearLayout;
  this.titleView=titleView;
  this.fab=fab;
 }
}
