/*
 * Holds one TaskResultPriceBean and copies its two text properties into two TextViews found by
 * tag. setItem moves the property listener from the old item to the new one and binds at once.
 * Later property changes reach onFieldChange through that listener and rebind. Binding always runs
 * synchronously, so nothing is left pending.
 */
package com.obsavio.station.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.brividor.guojiang.model.TaskResultPriceBean;

/**
 * Binding of layout same_city_complete_the_task_activity: variable "item" (TaskResultPriceBean);
 * the TextView tagged "binding_1" shows item.moneyStr, the one tagged "binding_2" item.platStr.
 * Property changes of the item (ids 2 moneyStr, 3 platStr, 0 all) rebind the texts.
 */
public class SameCityCompleteTheTaskActivityBinding extends ViewDataBinding {
	public final TextView moneyTv;
	public final TextView platTv;
	private TaskResultPriceBean mItem;

	private final Observable.OnPropertyChangedCallback mItemCallback = new Observable.OnPropertyChangedCallback() {
		@Override
		public void onPropertyChanged(Observable sender, int propertyId) {
			onFieldChange(0, sender, propertyId);
		}
	};

	public SameCityCompleteTheTaskActivityBinding(DataBindingComponent bindingComponent, View root) {
		// The count 1 is the number of observed local fields; the item is local field 0.
		super(bindingComponent, root, 1);
		this.moneyTv = (TextView) root.findViewWithTag("binding_1");
		this.platTv = (TextView) root.findViewWithTag("binding_2");
		root.setTag(null);
	}

	public TaskResultPriceBean getItem() {
		return mItem;
	}

	public void setItem(TaskResultPriceBean item) {
		if (mItem != null) {
			mItem.removeOnPropertyChangedCallback(mItemCallback);
		}
		mItem = item;
		if (item != null) {
			item.addOnPropertyChangedCallback(mItemCallback);
		}
		// Binding right away means a null item empties both texts at once.
		executeBindings();
	}

	public boolean setVariable(int variableId, Object variable) {
		if (variableId == 1) {
			setItem((TaskResultPriceBean) variable);
			return true;
		}
		return false;
	}

	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		if (localFieldId == 0 && (fieldId == 0 || fieldId == 2 || fieldId == 3)) {
			executeBindings();
			return true;
		}
		return false;
	}

	public void invalidateAll() {
		executeBindings();
	}

	/**
	 * Always false, because every change is applied inside executeBindings before the call
	 * returns.
	 */
	public boolean hasPendingBindings() {
		return false;
	}

	protected void executeBindings() {
		String money = mItem != null ? mItem.getMoneyStr() : null;
		String plat = mItem != null ? mItem.getPlatStr() : null;
		// Either view is null if its tag is missing from the layout, so each one is checked.
		if (moneyTv != null) {
			moneyTv.setText(money);
		}
		if (platTv != null) {
			platTv.setText(plat);
		}
	}
}
