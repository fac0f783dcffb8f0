/*
 * Maps layout ids and view tags to generated binding classes for data binding. Only one layout is
 * known: getDataBinder builds its binding when the root view carries the matching tag, and
 * getLayoutId turns that same tag back into the layout id. convertBrIdToString names binding
 * variable ids through a static table. Unknown layouts, tags and ids give null or 0 rather than an
 * error.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import com.obsavio.station.R;
import com.obsavio.station.databinding.SameCityCompleteTheTaskActivityBinding;

import java.util.HashMap;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(layoutId == R.layout.same_city_complete_the_task_activity) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must match exactly; a missing tag or any other value throws here instead of
      // falling through to null.
      if ("layout/same_city_complete_the_task_activity_0".equals(tag)) {
        return new SameCityCompleteTheTaskActivityBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for same_city_complete_the_task_activity is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Multi-root layouts are never mapped here, so this always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id outside 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "moneyStr");
      sKeys.put(3, "platStr");
    }
  }

  private static class InnerLayoutIdLookup {
    static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/same_city_complete_the_task_activity_0", com.obsavio.station.R.layout.same_city_complete_the_task_activity);
    }
  }
}
