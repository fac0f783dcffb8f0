package droid.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MatchParentImageView extends ImageView {
    public MatchParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable the view measures normally.
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The width is the size offered by the incoming width spec. The height is
            // the parent's current laid-out height, which is 0 before the first layout. The parent
            // must be a ViewGroup.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup parent = (ViewGroup) getParent();
            int height = parent.getHeight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
