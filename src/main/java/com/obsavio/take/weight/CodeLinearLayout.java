/*
 * Builds a row of single-character EditText cells for entering a code, inflating one cell per code
 * position from a layout given in XML attributes. Focus and click listeners send focus to the
 * first empty cell, while one shared TextWatcher moves typed characters into place, spreads
 * multi-character input over neighbouring cells and fires the callback once the last cell has
 * text. mCurrentEdit links the listeners to the watcher: they set it, and afterTextChanged uses
 * its position as the place where text changed. getText joins the cells into the code.
 */
package com.obsavio.take.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obsavio.station.R;

import droid.frame.app.Callback;
import droid.frame.utils.Android;

public class CodeLinearLayout extends LinearLayout implements TextWatcher {

    /**
     * Cell count; the constructor replaces this with the styled attribute at index 0, or 6 when it
     * is absent.
     */
    private int CODE_LENGTH = 10;
    private int codeLayout;// 子view的layout

    private CodeLinearLayout mInputLayout = this;
    /**
     * Cell treated as the one being edited; afterTextChanged reads its index as the position of
     * the change.
     */
    private EditText mCurrentEdit;

    private Context mContext;

    private Callback callback;

    public CodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeLinearLayout);
        CODE_LENGTH = typedArray.getInt(0, 6);
        codeLayout = typedArray.getResourceId(1, -1);
        typedArray.recycle();
        // Without a child layout attribute (sentinel -1) no cells are created.
        if (codeLayout != -1) {
            initChild();
        }
    }

    private void initChild() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            final EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(codeLayout, mInputLayout, false);
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @RequiresApi(api = 16)
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing any cell walks the cells in order: filled ones get the dark
                    // underline, and the first empty one takes focus with the light underline,
                    // which ends the walk. With cells "1", "2", "", "", focusing the fourth moves
                    // focus to the third. requestFocus re-enters this listener for the new cell,
                    // which stops at itself.
                    mCurrentEdit = (EditText) v;
                    if (hasFocus) {
                        for (int i = 0; i < mInputLayout.getChildCount(); i++) {
                            EditText mEditText = (EditText) mInputLayout.getChildAt(i);
                            if (TextUtils.isEmpty(mEditText.getText())) {
                                mEditText.requestFocus();
                                mEditText.setBackground(mContext.getResources().getDrawable(R.drawable.app_line_bottom_dcdcdc));
                                return;
                            } else if (!TextUtils.isEmpty(mEditText.getText())) {
                                mEditText.setBackground(mContext.getResources().getDrawable(R.drawable.app_line_bottom_3f3f3f));
                            }

                        }
                    } else {
                        Android.showSoftInput(getContext(), mCurrentEdit);
                    }
                }
            });
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 检测删除按键
                    if (keyCode == 67) {
                        return false;
                    }
                    return false;
                }
            });
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果所有的输入框都为空，点击就自动聚焦到第一个
                    //如果其他的输入框没有填满，点击聚焦到最前的第一个空框
                    for (int i = 0; i < mInputLayout.getChildCount(); i++) {
                        EditText mEditText = (EditText) mInputLayout.getChildAt(i);
                        if (TextUtils.isEmpty(mEditText.getText())) {
                            mEditText.requestFocus();
                            mCurrentEdit = mEditText;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Android.showSoftInput(getContext(), mCurrentEdit);
                                }
                            }, 300);
                            return;
                        }

                    }
                }
            });
            mInputLayout.addView(editText);
            // Every cell shares this layout as its TextWatcher, so afterTextChanged cannot tell
            // which cell changed and relies on mCurrentEdit.
            editText.addTextChangedListener(this);
        }
        ((EditText) mInputLayout.getChildAt(0)).requestFocus();
    }

    @RequiresApi(api = 16)
    @Override
    public void afterTextChanged(Editable s) {
        // Empty text returns at once, which also keeps the setText("") and setText(null) calls in
        // this class from running the logic below again.
        if (s.length() == 0) {
            return;
        }
        int index = mInputLayout.indexOfChild(mCurrentEdit);

        // A single character typed after an empty earlier cell is moved there: typing "5" into
        // index 2 while index 0 is empty clears index 2 and puts "5" in index 0.
        if(s.length() <= 1) {
            boolean full = true;
            for (int i = 0; i < CODE_LENGTH; i++) {
                EditText mEditText = (EditText) mInputLayout.getChildAt(i);
                // 遍历找到空的输入框，并且是当前输入框前面的
                if (TextUtils.isEmpty(mEditText.getText()) && i < index) {
                    mCurrentEdit.setText("");
                    mEditText.setText(s);
                    full = false;
                    break;
                }
            }
            if (!full) return;
            // 没有空的输入框，直接获取后面的焦点
            index++;
            // For a 6-cell code, typing into index 5 gives index 6, so that cell only gets the
            // dark underline; an earlier cell passes focus on only when the next cell is still
            // empty.
            if (index >= CODE_LENGTH) {
                mCurrentEdit.setBackground(mContext.getResources().getDrawable(R.drawable.app_line_bottom_3f3f3f));
            } else {
                EditText nextEdit = (EditText) mInputLayout.getChildAt(index);
                if (nextEdit.getText().length() <= 0) {
                    nextEdit.requestFocus();
                }
            }
        }else {
            // Several characters in one cell are spread: the current cell keeps the first, the
            // next cell gets the last, and cells after that shift right by one. With cells
            // "a","bc","d" in a 6-cell code and index 1, the result is "a","b","c","d"; middle
            // characters of longer input are dropped.
            EditText lastCell = (EditText) mInputLayout.getChildAt(CODE_LENGTH - 1);
            if (lastCell.length() > 0) {
                // 最后一个已有内容，当前输入框只保留第一个字符
                mCurrentEdit.setText(s.subSequence(0, 1));
                return;
            }
            //将后面的内容后移，当前input的下一个为s的最后一个字符
            for (int i = CODE_LENGTH - 1; i > index + 1; i--) {
                EditText nextCell = (EditText) mInputLayout.getChildAt(i);
                EditText preCell = (EditText) mInputLayout.getChildAt(i - 1);
                nextCell.setText(preCell.getText());
            }

            mCurrentEdit.setText(s.subSequence(0, 1));
            if (index + 1 < CODE_LENGTH) {
                EditText nextEdit = (EditText) mInputLayout.getChildAt(index + 1);
                nextEdit.setText(s.subSequence(s.length() - 1, s.length()));
            }
        }

        // 最后一个输入框有内容时回调
        if (callback != null && !TextUtils.isEmpty(((EditText) mInputLayout.getChildAt(CODE_LENGTH - 1)).getText())) {
            callback.execute();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Joins the first CODE_LENGTH cells in order; empty cells add nothing, so a partly filled code
     * gives a shorter string.
     */
    public String getText() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            EditText editText = (EditText) mInputLayout.getChildAt(i);
            if (editText.getText() != null) {
                stringBuilder.append(editText.getText());
            }
        }
        return stringBuilder.toString();
    }

    public void setCodeLength(int length) {
        // Only narrows how many existing cells are read; no cell is added or removed, and a larger
        // value is capped at the current cell count.
        this.CODE_LENGTH = Math.min(length, mInputLayout.getChildCount());
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback cb) {
        this.callback = cb;
    }

    @RequiresApi(api = 16)
    public void clearContent() {
        for (int i = 0; i < mInputLayout.getChildCount(); i++) {
            EditText mEditText = (EditText) mInputLayout.getChildAt(i);
            if (!TextUtils.isEmpty(mEditText.getText())) {
                mEditText.clearFocus();
                mEditText.setText(null);
                mEditText.setBackground(mContext.getResources().getDrawable(R.drawable.app_line_bottom_dcdcdc));
            }
        }
    }
}
