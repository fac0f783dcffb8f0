// Stand-in for the Android data binding runtime's DataBindingUtil: inflates a binding layout as an
// activity's content and hands back its binding, found through DataBinderMapperImpl from the
// layout id and the tag on the layout's root view.
package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        T binding = (T) MAPPER.getDataBinder(null, root, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("layout " + activity.getResources().getResourceName(layoutId) + " has no binding");
        }
        return binding;
    }
}
