/*
 * Fills each row of the shelf management list with the shelf's name and remark. Each row also gets
 * an edit control that opens DialogMgr.amendShelves with that row's id, name and remark. Row views
 * are reused through a ViewHolder stored in the view's tag.
 */
package com.obsavio.take.input;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelInputShelvesSlectionBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
* 包裹货架管理列表，可修改货架
*/
public class ParcelInputShelvesManageAdapter extends BaseAdapterExt<ParcelInputShelvesSlectionBean>{

	public ParcelInputShelvesManageAdapter(ArrayList<ParcelInputShelvesSlectionBean> items, Activity activity, ViewGroup listView) {
		super(items, activity, listView);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused view without a tag is inflated afresh, so the cast in the else branch only ever
		// sees a view this adapter tagged.
		if (convertView == null || convertView.getTag() == null) {
			// Passing the parent with false takes its layout params without attaching the row,
			// since the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.parcel_input_shelves_manage_item, parent, false);
			holder = new ViewHolder();
			holder.shelvesNum = (TextView) convertView.findViewById(R.id.shelves_num);
			holder.shelvesContent = (TextView) convertView.findViewById(R.id.shelves_content);
			holder.shelvesAmend = (TextView) convertView.findViewById(R.id.shelves_amend);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}

		final ParcelInputShelvesSlectionBean item = items.get(position);
		holder.shelvesNum.setText(item.getHjName());
		holder.shelvesContent.setText(item.getHjRemark());
		// The listener is replaced on every bind, so a reused row edits the item it shows now, not
		// the one it showed before.
		holder.shelvesAmend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogMgr.amendShelves(context,item.getId(), 1, item.getHjName(), item.getHjRemark());
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		private TextView shelvesNum;
		private TextView shelvesContent;
		private TextView shelvesAmend;
	}
 }
