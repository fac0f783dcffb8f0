/*
 * An EditText reformats its own text after each edit according to the type attribute. Type 1 and
 * type 2 pass the text to Str.format with different arguments, and -1 or an unset attribute leaves
 * it untouched. getTextStr returns the text run through Str.strClearEmpty.
 */
package droid.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import droid.frame.libcore.R;
import droid.frame.utils.lang.Str;

/**
 * @description 输入框
 */
@SuppressLint("AppCompatCustomView")
public class FormatEditText extends EditText implements TextWatcher {

    private int type;

    public FormatEditText(Context context) {
        super(context);
        initEdit(context, null);
    }

    public FormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEdit(context, attrs);
    }

    public FormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEdit(context, attrs);
    }

    private void initEdit(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FormatEditText);
            // Stays -1 when the attribute is absent, and stays 0 for the one-argument constructor,
            // which reads no attributes.
            type = ta.getInt(R.styleable.FormatEditText_type, -1);
            ta.recycle();
        }
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (type == -1) {
            return;
        }
        // The watcher is detached while Str.format edits s, so those edits do not call
        // afterTextChanged again, then it is reattached.
        removeTextChangedListener(this);
        if (type == 1) {
            Str.format(s, 3, 6);
        } else if (type == 2) {
            Str.format(s, 3, 7);
        }
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    @Deprecated
    public Editable getText() {
        return super.getText();
    }

    public String getTextStr() {
        // Use this instead of getText to get the content after Str.strClearEmpty.
        return Str.strClearEmpty(getText().toString());
    }
}
