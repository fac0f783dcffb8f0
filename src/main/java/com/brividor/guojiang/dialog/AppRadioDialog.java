/*
 * Shows a list of items as radio rows and remembers the item of the row the user checks.
 * setAdapter inflates one row per item and tags both the row and its button with that item. When a
 * button changes to checked, resetRedioButtonState unchecks the other buttons and records the
 * item. getSelectedItem then returns it.
 */
package com.brividor.guojiang.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brividor.guojiang.model.ExpressCompanyBean;
import com.obsavio.station.R;

import droid.frame.ui.dialog.AppDialog;

import java.util.ArrayList;

/**
 * 可做单选对话框
 */
public class AppRadioDialog<T> extends AppDialog {

	private LinearLayout mContentLayout;

	private T selectedItem;

	public AppRadioDialog(Activity context) {
		super(context);

		setContentView(R.layout.app_dialog_with_radio);
		mContentLayout = (LinearLayout) findViewById(R.id.app_dialog_content_layout);
	}

	public void setAdapter(ArrayList<T> list) {
		mContentLayout.removeAllViews();
		// The old selection is cleared along with the rows, so a null list leaves an empty dialog
		// with nothing selected.
		selectedItem = null;
		// 空值判断
		if (list == null) {
			return;
		}
		for (T item : list) {
            View view = View.inflate(getContext(),
                    R.layout.app_dialog_radio_item, null);
            TextView textView = (TextView) view.findViewById(R.id.app_text);
            RadioButton button = (RadioButton) view
                    .findViewById(R.id.app_radio_button);
            //  传入原有选值
            if (item instanceof ExpressCompanyBean) {
                // The listener is attached after this call, so a pre-checked item does not set
                // selectedItem; it stays null until a button changes to checked.
                button.setChecked(((ExpressCompanyBean) item).isSelected());
            } else {
                button.setChecked(false);
            }


            // 点击事件
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only changes to checked act here; the setChecked(false) calls in
                    // resetRedioButtonState come back through this listener with false and are
                    // ignored.
                    if (isChecked)
                        resetRedioButtonState(buttonView);
                }
            });
            // A row click checks its button, which triggers the change listener above.
            // setOnItemClickListener replaces this listener, and after that, row clicks no longer
            // check buttons.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RadioButton radioButton = (RadioButton) v
                            .findViewById(R.id.app_radio_button);
                    if (!radioButton.isSelected()) {
                        radioButton.setChecked(true);
                    }
                }
            });

            // 放入tag值
            view.setTag(item);
            button.setTag(item);
            textView.setText(item.toString());
            mContentLayout.addView(view);
		}
	}

	public void setOnItemClickListener(View.OnClickListener clickListener) {
		for (int z = 0; z < mContentLayout.getChildCount(); z++) {
			View view = mContentLayout.getChildAt(z);
			view.setOnClickListener(clickListener);
		}
	}

	private void resetRedioButtonState(CompoundButton selectedButton) {
		for (int i = 0; i < mContentLayout.getChildCount(); i++) {
			// This relies on each row root being a LinearLayout whose second child is the
			// RadioButton; any other row layout would fail this cast.
			RadioButton radioButton = (RadioButton) ((LinearLayout) mContentLayout
					.getChildAt(i)).getChildAt(1);

			if (radioButton == selectedButton) {
				selectedItem = (T) selectedButton.getTag();

			} else {
				radioButton.setChecked(false);
			}
		}
	}

	public T getSelectedItem() {
		return selectedItem;
	}

}
