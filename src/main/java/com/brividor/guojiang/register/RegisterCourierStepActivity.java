/*
 * Shows the courier sign-up screen with three step rows (profile, basic training, material
 * deposit), setting how each row looks and where a tap leads from the user's state and its nested
 * courier audit record. The user comes from the launching intent's "item" extra or, failing that,
 * from AppCache. stepShowStatus styles the rows from that user, and onClick hands it to the screen
 * for the tapped step. When the profile or training screen returns RESULT_OK, the user is re-read
 * from AppCache and the rows are restyled; an OK result from the deposit screen closes this screen
 * instead.
 */
package com.brividor.guojiang.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;

/***
 * 火箭侠注册
 *
 */
public class RegisterCourierStepActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView mStep1RightTV;
	private LinearLayout mStep2LL;
	private TextView mStep2TitleTV;
	private TextView mStep2ContentTV;
	private TextView mStep2RightTV;
	private LinearLayout mStep3LL;
	private TextView mStep3TitleTV;
	private TextView mStep3ContentTV;
	private TextView mStep3RightTV;
	
	/**
	 * User whose state drives the rows; replaced from AppCache after the profile or training step
	 * returns OK.
	 */
	private UserBean item;

	@SuppressLint("MissingSuperCall")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Resolving item before the super call means it is already set for anything the base class
		// triggers during onCreate.
		item = (UserBean) getIntent().getSerializableExtra("item");
        // 未传递参数，直接用缓存中的
        if (null == item){
            item = AppCache.getUser();
        }
		super.onCreate(savedInstanceState);
	}

	protected void findViewById() {
		// The layout is inflated first so the lookups below can find the step views.
		setContentView(R.layout.register_courier_step_activity);
		super.findViewById();
		
		getAppTitle().setCommonTitle("火箭侠");
		// Step 1 needs no row field: stepShowStatus only changes its right-hand label and never
		// disables it.
		findViewById(R.id.register_step1_ll).setOnClickListener(this);
		mStep1RightTV = (TextView) findViewById(R.id.register_step1_right_tv);
		mStep2LL = (LinearLayout) findViewById(R.id.register_step2_ll);
		mStep2LL.setOnClickListener(this);
		mStep2TitleTV = (TextView) findViewById(R.id.register_step2_title_tv);
		mStep2ContentTV = (TextView) findViewById(R.id.register_step2_content_tv);
		mStep2RightTV = (TextView) findViewById(R.id.register_step2_right_tv);
		mStep3LL = (LinearLayout) findViewById(R.id.register_step3_ll);
		mStep3LL.setOnClickListener(this);
		mStep3TitleTV = (TextView) findViewById(R.id.register_step3_title_tv);
		mStep3ContentTV = (TextView) findViewById(R.id.register_step3_content_tv);
		mStep3RightTV = (TextView) findViewById(R.id.register_step3_right_tv);
		
		// 步骤状态展示
		stepShowStatus();
	}

	@Override
	public void onClick(View v) {
		// Each row opens its step screen; request codes 1501, 1502 and 1504 let onActivityResult
		// tell the returns apart.
		switch (v.getId()) {
		case R.id.register_step1_ll:// 完善资料
			// 根据状态跳转
            if (item != null && item.getState() != 1
                    && item.getCourierAudit() != null
                    && item.getCourierAudit().getAuditStatus() != 0 && item.getCourierAudit().getAuditStatus() != 3) {
                // Reached when state is not 1 and the audit status is neither 0 nor 3. For
                // example, state 2 with audit status 1 opens the detail screen with item, while
                // audit status 3 falls through to the edit form below.
                Intent intent = new Intent(getContext(), CourierPerfectInfoDetailActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
            } else {
                // Started for a result, unlike the detail screen, so an OK return refreshes the
                // rows; item is not passed to this screen.
                startActivityForResult(new Intent(this, CourierPerfectInformationActivity.class), 1501);
            }
			break;
		case R.id.register_step2_ll: {// 基本培训
			// Only reachable while stepShowStatus has left this row enabled, since a disabled view
			// gets no clicks.
			Intent intent = new Intent(this, RegisterBusinessTrainingActivity.class);
			intent.putExtra("item", item);
			startActivityForResult(intent, 1502);
		}
			break;
		case R.id.register_step3_ll: {// 保证金充值
			Intent intent = new Intent(this, RegisterCourierMaterialActivity.class);
			intent.putExtra("item", item);
            // Code 1504 makes an OK result finish this screen rather than refresh it.
            startActivityForResult(intent, 1504);
		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Styles the rows from item.getState(), and the audit record picks the labels within each
	 * state. An open row is enabled, with #4a4a4a text and the c9c9c9 background. A locked row is
	 * disabled, greyed to #c9c9c9 and given an empty label, with a right arrow drawn 6dp from the
	 * text.
	 */
	public void stepShowStatus() {
		Drawable drawable;
		// Loaded before the null check; it is only drawn on locked rows.
		drawable = getResources().getDrawable(R.drawable.arrow_right_eeeeee);
		// With no user or no audit record, the views keep whatever the layout defines.
		if (item==null || item.getCourierAudit() == null) {
			return;
		}
		// A state outside 1 to 5 leaves every view unchanged.
		switch (item.getState()) {
		case 1:// 未加盟，初始状态
				// 完善资料状态
			mStep1RightTV.setText("请填写");

			// 基本培训状态
			mStep2LL.setEnabled(false);
			mStep2LL.setBackgroundResource(R.drawable.register_courier_stap_eeeeee_bg);
			mStep2TitleTV.setTextColor(Color.parseColor("#c9c9c9"));
			mStep2ContentTV.setTextColor(Color.parseColor("#c9c9c9"));
			mStep2RightTV.setText("");
			mStep2RightTV.setTextColor(Color.parseColor("#c9c9c9"));
			mStep2RightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			mStep2RightTV.setCompoundDrawablePadding(Utils.dpToPx(6, getResources()));

			// 物料费充值状态
			mStep3LL.setEnabled(false);
			mStep3LL.setBackgroundResource(R.drawable.register_courier_stap_eeeeee_bg);
			mStep3TitleTV.setTextColor(Color.parseColor("#c9c9c9"));
			mStep3ContentTV.setTextColor(Color.parseColor("#c9c9c9"));
			mStep3RightTV.setText("");
			mStep3RightTV.setTextColor(Color.parseColor("#c9c9c9"));
			mStep3RightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			mStep3RightTV.setCompoundDrawablePadding(Utils.dpToPx(6, getResources()));
			break;
		// Training opens only when the audit status is 2; any other audit status keeps both later
		// rows locked.
		case 2:// 审核通过填写完截点就是2 显示
			if (item.getCourierAudit().getAuditStatus() == 2) {
				// 完善资料状态
				mStep1RightTV.setText("通过审核");
				
				// 基本培训状态
				mStep2LL.setEnabled(true);
				mStep2LL.setBackgroundResource(R.drawable.register_courier_step_c9c9c9_bg);
				mStep2TitleTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep2ContentTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep2RightTV.setText("前往预约");
				mStep2RightTV.setTextColor(Color.parseColor("#4a4a4a"));
				
				// 物料费充值状态
				mStep3LL.setEnabled(false);
				mStep3LL.setBackgroundResource(R.drawable.register_courier_stap_eeeeee_bg);
				mStep3TitleTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3ContentTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3RightTV.setText("");
				mStep3RightTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3RightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				mStep3RightTV.setCompoundDrawablePadding(Utils.dpToPx(6, getResources()));
			} else {// 完善资料状态
				// An audit status outside 0, 1 and 3 leaves the profile label as it was.
				if (item.getCourierAudit().getAuditStatus() == 0) {
					mStep1RightTV.setText("请填写");
				} else if (item.getCourierAudit().getAuditStatus() == 1) {
					mStep1RightTV.setText("审核中");
				} else if (item.getCourierAudit().getAuditStatus() == 3) {
					mStep1RightTV.setText("审核未通过");
				}
				
				// 基本培训状态
				mStep2LL.setEnabled(false);
				mStep2LL.setBackgroundResource(R.drawable.register_courier_stap_eeeeee_bg);
				mStep2TitleTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep2ContentTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep2RightTV.setText("");
				mStep2RightTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep2RightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				mStep2RightTV.setCompoundDrawablePadding(Utils.dpToPx(6, getResources()));

				// 物料费充值状态
				mStep3LL.setEnabled(false);
				mStep3LL.setBackgroundResource(R.drawable.register_courier_stap_eeeeee_bg);
				mStep3TitleTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3ContentTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3RightTV.setText("");
				mStep3RightTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3RightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				mStep3RightTV.setCompoundDrawablePadding(Utils.dpToPx(6, getResources()));
			}

			break;

		case 3:// 预约成功填写完截点就是3 显示
			// Train status 3 opens the deposit row. Otherwise training stays open with a label for
			// status 1 or 2, and deposit stays locked.
			if (item.getCourierAudit().getTrainStatus() == 3) {
				// 完善资料状态
				mStep1RightTV.setText("通过审核");

				// 基本培训状态
				mStep2LL.setEnabled(true);
				mStep2LL.setBackgroundResource(R.drawable.register_courier_step_c9c9c9_bg);
				mStep2TitleTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep2ContentTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep2RightTV.setText("培训通过");
				mStep2RightTV.setTextColor(Color.parseColor("#4a4a4a"));

				// 物料费充值状态
				mStep3LL.setEnabled(true);
				mStep3LL.setBackgroundResource(R.drawable.register_courier_step_c9c9c9_bg);
				mStep3TitleTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep3ContentTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep3RightTV.setText("前往查看");
				mStep3RightTV.setTextColor(Color.parseColor("#4a4a4a"));
				
			} else {// 完善资料状态
				// 前往预约
				if (item.getCourierAudit().getTrainStatus() == 1) {
					// A train status other than 1 or 2 leaves the training label as it was.
					mStep2RightTV.setText("前往预约");
				} else if(item.getCourierAudit().getTrainStatus() == 2) {
					mStep2RightTV.setText("预约成功");
				}
				
				mStep1RightTV.setText("通过审核");

				// 基本培训状态
				mStep2LL.setEnabled(true);
				mStep2LL.setBackgroundResource(R.drawable.register_courier_step_c9c9c9_bg);
				mStep2TitleTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep2ContentTV.setTextColor(Color.parseColor("#4a4a4a"));
				mStep2RightTV.setTextColor(Color.parseColor("#4a4a4a"));

				// 物料费充值状态
				mStep3LL.setEnabled(false);
				mStep3LL.setBackgroundResource(R.drawable.register_courier_stap_eeeeee_bg);
				mStep3TitleTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3ContentTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3RightTV.setText("");
				mStep3RightTV.setTextColor(Color.parseColor("#c9c9c9"));
				mStep3RightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				mStep3RightTV.setCompoundDrawablePadding(Utils.dpToPx(6, getResources()));
			}
			
			break;

		case 4:
		case 5:
			// States 4 and 5 open every row only if deposit or receive status is 1; otherwise the
			// views are left untouched.
			if (!(item.getCourierAudit().getDepositStatus() == 1 || item.getCourierAudit().getReceiveStatus() == 1)) {
				break;
			}
			// 填写完截点就是4 显示
			// 完善资料状态
			mStep1RightTV.setText("通过审核");

			// 基本培训状态
			mStep2LL.setEnabled(true);
			mStep2LL.setBackgroundResource(R.drawable.register_courier_step_c9c9c9_bg);
			mStep2TitleTV.setTextColor(Color.parseColor("#4a4a4a"));
			mStep2ContentTV.setTextColor(Color.parseColor("#4a4a4a"));
			mStep2RightTV.setText("培训通过");
			mStep2RightTV.setTextColor(Color.parseColor("#4a4a4a"));

			// 物料费充值状态
			mStep3LL.setEnabled(true);
			mStep3LL.setBackgroundResource(R.drawable.register_courier_step_c9c9c9_bg);
			mStep3TitleTV.setTextColor(Color.parseColor("#4a4a4a"));
			mStep3ContentTV.setTextColor(Color.parseColor("#4a4a4a"));
			mStep3RightTV.setText("前往查看");
			mStep3RightTV.setTextColor(Color.parseColor("#4a4a4a"));
			break;
			
		default:
			break;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns change nothing.
        if (resultCode != RESULT_OK)
            return;

        // item is re-read from AppCache before restyling, so the rows then follow the cached user,
        // not the one from the intent.
        if (requestCode == 1501 || requestCode == 1502) {
            // 重新获取登录用户信息
            item = AppCache.getUser();
            stepShowStatus();
        }
        //去支付成功直接关闭注册流程
        if (1504 == requestCode) {
            // A successful deposit step ends the flow by closing this screen.
            finish();
        }

    }

}
