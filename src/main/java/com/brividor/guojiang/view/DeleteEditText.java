/*
 * An EditText that shows a clear icon at its right edge while it has text, and empties the field
 * when the icon is tapped. The icon is swapped in the right compound-drawable slot. It is driven
 * by the view's own focus listener and text watcher, and the touch handler checks which drawable
 * is in that slot. Focus changes are also passed on to an optional outside listener. The cursor
 * drawable is replaced through reflection when the view is built.
 */
package com.brividor.guojiang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.station.R;

import java.lang.reflect.Field;

/**
 * 带有删除按钮的文本输入框
 */
@SuppressLint("AppCompatCustomView")
public class DeleteEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * The visible clear icon; its presence in the right slot is what makes taps there clear the
     * text.
     */
    private Drawable mCloseDrawable;
    /**
     * Placed in the right slot when the icon is hidden, instead of removing the drawable.
     */
    private Drawable mEmptyDrawable;
    private MyOnFocusChangeListener mOnFocusChangeListener;

    public DeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteEditText(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // 获取删除按钮图片
        mCloseDrawable = getResources().getDrawable(R.drawable.ic_text_clear_36);
        // setCompoundDrawables uses the drawable's current bounds, so they are set here to the
        // intrinsic size.
        mCloseDrawable.setBounds(0, 0, mCloseDrawable.getIntrinsicWidth(),
                mCloseDrawable.getIntrinsicHeight());

        mEmptyDrawable = getResources().getDrawable(R.drawable.ic_text_clear_empty);
        mEmptyDrawable.setBounds(0, 0, mEmptyDrawable.getIntrinsicWidth(),
                mEmptyDrawable.getIntrinsicHeight());

        // Called only after both drawables are loaded, since it reads them.
        setClearIconVisible(false);
        //设置焦点改变的监听
        this.setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        this.addTextChangedListener(this);

        modifyCursorDrawable(getContext(), null);
    }

    /**
     * 修改光标颜色
     */
    private void modifyCursorDrawable(Context context, AttributeSet attrs) {
        try {
            //modify cursor drawable
            Field cursorDrawableField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableField.setAccessible(true);
            // If the field does not exist, the exception is printed and the default cursor stays.
            cursorDrawableField.set(this, R.drawable.app_textcursor_color);//设置颜色

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置删除按钮的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mCloseDrawable : mEmptyDrawable;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 监听按钮点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] == mCloseDrawable) {
                // The tap zone runs from the start of the right compound area to the inner edge of
                // the right padding; with width 600, total right padding 80 and padding 20, x must
                // be between 520 and 580.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Emptying the text fires onTextChanged, which hides the icon again.
                    this.setText("");
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private boolean hasFoucs;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the icon; gaining focus shows it only if there is text.
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setOnFocusChange(MyOnFocusChangeListener mOnFocusChangeListener) {
        this.mOnFocusChangeListener = mOnFocusChangeListener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the text length is checked here, not focus, so text set while unfocused also shows
        // the icon.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface MyOnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }
}
