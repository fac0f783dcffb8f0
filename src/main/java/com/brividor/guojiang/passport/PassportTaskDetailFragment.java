/*
 * Shows the details of one service task taken from the fragment arguments. onCreate reads the task
 * bean, and findViewById sets the detail layout and fills it from that bean, so the bean must be
 * set before findViewById runs. The task type picks one of two blocks: for same-city tasks, the
 * weight row plus pickup and delivery addresses with a leg distance; for other tasks, a single
 * address. Money, distance, goods and remark are filled for both. passportType 1 switches icons
 * and colours to alternate styling in three places.
 */
package com.brividor.guojiang.passport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;

import droid.frame.utils.lang.Str;

public class PassportTaskDetailFragment extends BaseFragment {

	/**
	 * Stays null when there are no arguments or no "item" entry; in that case findViewById fills
	 * nothing and the layout keeps its defaults.
	 */
	private ServiceTaskBean serviceTaskBean = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			serviceTaskBean = (ServiceTaskBean) bundle.getSerializable("item");
		}
	}
	
	@Override
	protected void findViewById() {
		// The layout is set before the base call and before any lookup, since every id resolved
		// below lives in this layout.
		setContentView(R.layout.passport_task_detail);
		
		super.findViewById();
		
		if(serviceTaskBean != null){
			// Only the same-city type takes this branch; every other task type falls through to
			// the single-address block.
			if(Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()){ //同城急送
				findViewById(R.id.task_weight_ll).setVisibility(View.VISIBLE);
				TextView weightTv = (TextView) findViewById(R.id.passport_task_weight_tv);
				// Concatenation hands setText a String, so the number is shown as text; an int
				// passed on its own would be read as a string resource id.
				weightTv.setText(serviceTaskBean.getWeight() + "");

				findViewById(R.id.other_ll).setVisibility(View.GONE);
				findViewById(R.id.samecity_ll).setVisibility(View.VISIBLE);
				
				// passportType 1 swaps both leg icons for the cancel drawables; the same test
				// later restyles the distance badge and the remark colour.
				if(serviceTaskBean.getPassportType() == 1){
					ImageView iv1 = (ImageView) findViewById(R.id.samecity_take_iv);
					iv1.setImageResource(R.drawable.passport_samecity_cancel_take_icon);
					
					ImageView iv2 = (ImageView) findViewById(R.id.samecity_send_iv);
					iv2.setImageResource(R.drawable.passport_samecity_cancel_send_icon);
				}
				
				TextView buildNameTv = (TextView) findViewById(R.id.passport_samecity_take_build_name_tv);
				buildNameTv.setText(serviceTaskBean.getBuildName());
				TextView addressTv = (TextView) findViewById(R.id.passport_samecity_take_address_tv);
				addressTv.setText(serviceTaskBean.getAddress());
				
				if(serviceTaskBean.getPassportType() == 1){
					TextView sDis = (TextView) findViewById(R.id.samecity_distance_tv);
					// The distance is in metres, and dividing by 1000.0 keeps the fraction: 2350
					// becomes 2.35 before formatting and the km suffix.
					sDis.setText(Str.formatDoubleData(serviceTaskBean.getDistance1()/1000.0) + "km");
					sDis.setTextColor(getResources().getColor(com.zbar.R.color.white));
					sDis.setBackgroundResource(R.drawable.courier_task_cancel_passport_type_bg);
				}else{
					TextView sDis = (TextView) findViewById(R.id.samecity_distance_tv);
					sDis.setText(Str.formatDoubleData(serviceTaskBean.getDistance1()/1000.0) + "km");
				}
				
				TextView giveBuildNameTv = (TextView) findViewById(R.id.passport_samecity_send_build_name_tv);
				giveBuildNameTv.setText(serviceTaskBean.getGiveBuildName());
				
				TextView giveAddressTv = (TextView) findViewById(R.id.passport_samecity_send_address_tv);
				giveAddressTv.setText(serviceTaskBean.getGiveAddress());
				
			}else{ //跑腿
				findViewById(R.id.task_weight_ll).setVisibility(View.GONE);

				findViewById(R.id.other_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.samecity_ll).setVisibility(View.GONE);
				
				TextView buildNameTv = (TextView) findViewById(R.id.passport_build_name_tv);
				buildNameTv.setText(serviceTaskBean.getBuildName());
				TextView addressTv = (TextView) findViewById(R.id.passport_task_address_tv);
				addressTv.setText(serviceTaskBean.getAddress());
			}	

			TextView moneyTv = (TextView) findViewById(R.id.passport_task_money_tv);
			moneyTv.setText(serviceTaskBean.getTaskLucre());
			
			TextView disv = (TextView) findViewById(R.id.passport_task_distance_tv);
			// Same metre-to-km conversion as the leg distance, but this view gets no unit suffix
			// here.
			disv.setText(Str.formatDoubleData(serviceTaskBean.getDistance()/1000.0));
			
			TextView goodsTv = (TextView) findViewById(R.id.passport_task_goods_tv);
			goodsTv.setText("物品：" + serviceTaskBean.getCategory());
			
			// INVISIBLE rather than GONE keeps the remark's space, so the surrounding views do not
			// shift when there is no remark.
			if(isEmpty(serviceTaskBean.getRemark())){
				findViewById(R.id.remark_tv).setVisibility(View.INVISIBLE);
			}else{
				TextView remarkTv = (TextView) findViewById(R.id.remark_tv);
				remarkTv.setVisibility(View.VISIBLE);
				// Both branches set the same text; only the colour differs, grey for passportType
				// 1 and red otherwise.
				if(serviceTaskBean.getPassportType() == 1){
					remarkTv.setText("备注：" + serviceTaskBean.getRemark());
					remarkTv.setTextColor(Color.parseColor("#B3B3B3"));
				}else{
					remarkTv.setText("备注：" + serviceTaskBean.getRemark());
					remarkTv.setTextColor(Color.parseColor("#ED5858"));
				}
			}
			
		}
	}
}
