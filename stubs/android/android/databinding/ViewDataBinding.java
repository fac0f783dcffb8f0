// Stand-in for the Android data binding runtime's ViewDataBinding: the base of a layout's binding
// (made by DataBindingUtil through DataBinderMapperImpl). It keeps the binding component and the
// root view; the subclass writes the bound values into the views.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    protected final DataBindingComponent mBindingComponent;
    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = bindingComponent;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    /** Writes the bound values into the views. */
    protected abstract void executeBindings();

    /** Whether the change of property fieldId of a watched bean changed the views. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes pending values into the views now. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }
}
