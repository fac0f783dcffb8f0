/*
 * Fills each row of the shelf picker with the shelf name and an optional remark. The adapter sets
 * no click handlers; picking a row is handled by the activity's item listener. Row views are
 * reused through a ViewHolder stored in the view's tag.
 */
package com.obsavio.take.input;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ParcelInputShelvesSlectionBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
* 包裹货架选择
*/
public class ParcelInputShelvesSelectionAdapter extends BaseAdapterExt<ParcelInputShelvesSlectionBean>{
	
	public ParcelInputShelvesSelectionAdapter(ArrayList<ParcelInputShelvesSlectionBean> items, Activity activity, ViewGroup listView) {
		super(items, activity, listView);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views without a tag are inflated again rather than cast, so only views tagged here are
		// reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.parcel_input_shelves_selection_item, parent, false);
			holder = new ViewHolder();
			holder.shelvesNum = (TextView) convertView.findViewById(R.id.shelves_num);
			holder.shelvesContent = (TextView) convertView.findViewById(R.id.shelves_content);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}

		// The item comes from the list given at construction or set later through setItems,
		// indexed by the position the list view asks for.
		final ParcelInputShelvesSlectionBean item = items.get(position);
		holder.shelvesNum.setText(item.getHjName());
		// An empty remark shows nothing. Otherwise it is wrapped in parentheses, so "A区" shows as
		// " (A区)". A null remark also shows nothing.
		if (item.getHjRemark() == null || "".equals(item.getHjRemark())) {
			// Setting empty text on purpose stops a reused row from keeping the previous shelf's
			// remark.
			holder.shelvesContent.setText("");
		}else {
			holder.shelvesContent.setText(" ("+ item.getHjRemark() + ")");
		}
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView shelvesNum;
		private TextView shelvesContent;
	}
 }
