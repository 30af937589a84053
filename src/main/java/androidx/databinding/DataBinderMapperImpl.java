/*
 * Returns a new FormBinding only for a single view inflated from ResLayout.activityNewPrinter;
 * every other layout id gives null. The lookups for several views, by tag and by BR id always
 * answer null or 0, so nothing else resolves through this mapper.
 */
package androidx.databinding;

import android.view.View;

import app.resources.ResLayout;
import app.ui.binding.FormBinding;

/**
 * Written by hand where the data binding compiler would generate it: DataBindingUtil maps the
 * printer form layout to FormBinding through this class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == ResLayout.activityNewPrinter) {
            return new FormBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
