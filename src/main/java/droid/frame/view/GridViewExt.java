/*
 * A GridView that measures at full content height, so every row is laid out instead of the grid
 * scrolling.
 */
package droid.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewExt extends GridView {

    public GridViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制, 展开显示全部内容
        int fixHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // MAX_VALUE >> 2 fits MeasureSpec's 30-bit size field, keeping the mode bits intact.
        super.onMeasure(widthMeasureSpec, fixHeight);

    }
}
