/*
 * A delete key pressed in any of these boxes clears the last non-empty sibling box in the parent
 * and moves focus back one box, so deletion always works from the end of the code. Every sibling
 * must be an EditText.
 */
package droid.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * @description key事件
 */
@SuppressLint("AppCompatCustomView")
public class CodeEditText extends EditText {

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for delete, so the box's own deletion never runs; only
        // this scan changes text. If all boxes are empty, nothing changes.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                EditText cursor = (EditText) parent.getChildAt(i);
                if (TextUtils.isEmpty(cursor.getText())) {

                } else {
                    cursor.setText("");
                    if (i > 0) {
                        ((EditText) parent.getChildAt(i - 1)).requestFocus();
                    } else {
                        cursor.requestFocus();
                    }
                    break;
                }
            }
            // Reports the event as unhandled even though text may have been cleared.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
