/*
 * Base for data bindings that have no variables and no observed fields. setVariable always reports
 * a variable as not handled, and onFieldChange always reports no change.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {
 protected BaseBinding(Object component, View root, int localFieldCount) {
  super(component, root, localFieldCount);
 }
 @Override
 public boolean setVariable(int variableId, Object variable) {
  return false;
 }
 @Override
 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
  return false;
 }
}
