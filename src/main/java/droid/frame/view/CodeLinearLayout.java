/*
 * A row of EditText boxes for entering a code one character per box. The boxes are inflated from
 * childLayout in the constructor and share one TextWatcher, this class. Focus and click listeners
 * steer the user to the first empty box. afterTextChanged keeps one character per box: it pulls
 * input back into an earlier gap, or shifts boxes right when a second character is typed. It fires
 * the callback once the last box is filled, and getText joins the boxes into one string.
 */
package droid.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import droid.frame.app.Callback;
import droid.frame.libcore.R;
import droid.frame.utils.Android;

public class CodeLinearLayout extends LinearLayout implements TextWatcher {

    private EditText mCurrentEdit;
    /**
     * Read from childCount (default 6) in the constructor. Boxes exist only at construction, so
     * setCodeLength afterwards changes only the count that getText and afterTextChanged assume.
     */
    private int CODE_LENGTH = 10;

    private CodeLinearLayout mInputLayout;

    private int codeLayout;

    private Callback callback;

    public CodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInputLayout = this;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CodeLinearLayout);
        CODE_LENGTH = ta.getInt(R.styleable.CodeLinearLayout_childCount, 6);
        codeLayout = ta.getResourceId(R.styleable.CodeLinearLayout_childLayout, -1);
        ta.recycle();

        // Without a childLayout resource no boxes are created, and every method that indexes
        // children up to CODE_LENGTH would find none.
        if (codeLayout != -1) {
            initChild();
        }
    }

    private void initChild() {
        for (int index = 0; index < CODE_LENGTH; index += 1) {
            EditText child = (EditText) LayoutInflater.from(getContext()).inflate(codeLayout, mInputLayout, false);
            child.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // mCurrentEdit follows the view of the latest focus event, gained or lost, and
                    // afterTextChanged uses it as the typing position.
                    mCurrentEdit = (EditText) view;
                    // Gaining focus redirects to the first empty box, so a later box cannot be
                    // focused while an earlier one is empty; once all boxes are full, focus stays
                    // where it landed.
                    if (hasFocus) {
                        int size = mInputLayout.getChildCount();
                        EditText et;
                        for (int i = 0; i < size; ++i) {
                            et = (EditText) mInputLayout.getChildAt(i);
                            if (TextUtils.isEmpty(et.getText())) {
                                et.requestFocus();
                                break;
                            }
                        }
                    } else {
                        Android.showSoftInput(getContext(), mCurrentEdit);
                    }
                }

            });
            child.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Both branches return false, so every key still reaches the box's default
                    // handling.
                    if (i == KeyEvent.KEYCODE_DEL) {
                        return false;
                    } else {
                        return false;
                    }
                }

            });
            child.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap focuses the first empty box and shows the keyboard 300 ms later on
                    // this thread's looper; when all boxes are full the tap does nothing.
                    int size = mInputLayout.getChildCount();
                    EditText et;
                    for (int i = 0; i < size; ++i) {
                        et = (EditText) mInputLayout.getChildAt(i);
                        if (TextUtils.isEmpty(et.getText())) {
                            et.requestFocus();
                            mCurrentEdit = et;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Android.showSoftInput(getContext(), mCurrentEdit);
                                }
                            }, 300);
                            break;
                        }
                    }
                }
            });
            mInputLayout.addView(child);
            // Every box reports to this same watcher, so each setText below re-enters
            // afterTextChanged for the box it changes.
            child.addTextChangedListener(this);
        }

        ((EditText) mInputLayout.getChildAt(0)).requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clearing a box, including the setText("") calls made below, ends here without moving
        // focus or firing the callback.
        if (editable.length() == 0) {
            //当前输入框没有内容
            return;
        }
        int currentIndex = mInputLayout.indexOfChild(mCurrentEdit);
        if (editable.length() <= 1) {
            EditText et;
            boolean hasNewPosition = true;
            // One character: if an empty box sits before the current one, the character moves
            // there. For example, with boxes 0 and 1 empty and input in box 3, it goes to box 0.
            for (int i = 0; i < CODE_LENGTH; ++i) {
                et = (EditText) mInputLayout.getChildAt(i);
                if (TextUtils.isEmpty(et.getText())) {
                    if (i < currentIndex) {
                        //找到一个比当前输入位置的前一个空的输入框
                        mCurrentEdit.setText("");
                        et.setText(editable);
                        hasNewPosition = false;
                        break;
                    }
                }
            }
            // No earlier gap, so focus advances to the next box, but only if it is empty.
            if (hasNewPosition) {
                //没有找到比当前输入位置的前一个空的输入框
                if (currentIndex + 1 < CODE_LENGTH) {
                    EditText next = (EditText) mInputLayout.getChildAt(currentIndex + 1);
                    if (next.getText().length() <= 0) {
                        next.requestFocus();
                    }
                }
            }
        } else {
            // Two or more characters in one box: when the last box is already used, the extra
            // input is dropped and the box keeps only its first character.
            EditText last = (EditText) mInputLayout.getChildAt(CODE_LENGTH - 1);
            if (last.getText().length() > 0) {
                //已经是满的
                mCurrentEdit.setText(editable.subSequence(0, 1));
                return;
            }
            // Shifts boxes right from the end down to currentIndex+2 to open a slot. With boxes
            // "1","2" and "13" typed in box 0, box 2 gets "2", then box 0 is "1" and box 1 is "3".
            for (int i = CODE_LENGTH - 1; i > currentIndex + 1; --i) {
                EditText et = (EditText) mInputLayout.getChildAt(i);
                EditText before = (EditText) mInputLayout.getChildAt(i - 1);
                et.setText(before.getText());
            }
            mCurrentEdit.setText(editable.subSequence(0, 1));
            if (currentIndex + 1 < CODE_LENGTH) {
                EditText next = (EditText) mInputLayout.getChildAt(currentIndex + 1);
                next.setText(editable.subSequence(editable.length() - 1, editable.length()));
            }
        }

        // The callback fires after any change that leaves the last box non-empty, not only the
        // first time it fills.
        EditText last = (EditText) mInputLayout.getChildAt(CODE_LENGTH - 1);
        if (callback != null && !TextUtils.isEmpty(last.getText())) {
            callback.execute();
        }
    }

    public String getText() {
        EditText cursor;
        StringBuilder resultBuffer = new StringBuilder();
        // Empty boxes add nothing, so boxes "1","2" and four empty ones give "12".
        for (int i = 0; i < CODE_LENGTH; i += 1) {
            cursor = (EditText) mInputLayout.getChildAt(i);
            if (cursor.getText() != null) {
                resultBuffer.append(cursor.getText());
            }
        }
        return resultBuffer.toString();
    }

    public void setCodeLength(int length) {
        CODE_LENGTH = length;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
