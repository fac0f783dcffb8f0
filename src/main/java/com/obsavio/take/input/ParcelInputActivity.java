/*
 * Drives a parcel check-in screen: the courier company and shelf come back from a ParcelInputBean
 * held in AppCache, and several AppHttp requests fire on creation. The user fills in waybill
 * number, parcel number, receiver phone and name, size and payment type. Each required field's
 * watcher re-checks the form and toggles the submit button's style. Pickers return through
 * onActivityResult under request codes 101, 102, 104 and 105. handleMessage handles server replies
 * by msg.what, each case switching to the UI thread before touching views, and after a successful
 * submit the form is partly cleared and counts and the next parcel number are requested again.
 */
package com.obsavio.take.input;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.Animator;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.BaseActivityWithScroll;
import com.obsavio.take.model.ContactPeopleBean;
import com.obsavio.take.model.MessageNumBean;
import com.obsavio.take.model.ParcelInputBean;
import com.obsavio.take.model.PriceManageBean;
import com.obsavio.take.parcel.KangarooParcelExpressCompanyActivity;
import com.obsavio.take.parcel.ParcelInputPhoneAdapter;
import com.obsavio.take.parcel.ParcelSelectReceiverActivity;
import com.obsavio.take.recharge.SmsReChargeActivity;

import droid.frame.utils.lang.Str;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 包裹入库
 * 
 */
public class ParcelInputActivity extends BaseActivityWithScroll implements View.OnClickListener {
	/**
	 * Shared through AppCache: onCreate stores this instance back into the cache, so the courier
	 * name, shelf and shelf id written here are what loadDataFromCache reads on the next visit.
	 */
	private ParcelInputBean parcelInputBean;
	
	/** 包裹入库输入框 **/
	private EditText mExpressNumber,/*快递面单号*/mExpressCompanyName,mParcelShelfNum;
	private TextView mParcelCodeDateTV,mRemark;
	private EditText mParcelCodeTV;
	public AutoCompleteTextView mReceiverPhone;
	private EditText mReceiverName;/*收件人名字*/
	private TextView mDownIV;
	private CheckBox mParcelSmall,mParcelBig;
	private FrameLayout mDrawerLayout;
	private CheckBox mParcelTypeDefault/*普通包裹*/,mParcelTypeFreightCollect/*运费到付*/,mParcelTypeCollectingMonty/*代收货款*/;
	/**
	 * Shelf id from the shelf picker (request 105). It stays 0 until a shelf is picked, and
	 * onSubmit then falls back to the cached shelf id.
	 */
	private int id;
	public ParcelInputPhoneAdapter mAdapter = null;
	/**
	 * Receiver contacts behind both the phone autocomplete and the list passed to
	 * ParcelSelectReceiverActivity. Case 1150 clears and refills this same list, then notifies
	 * mAdapter instead of building a new adapter.
	 */
	public ArrayList<ContactPeopleBean> allList = new ArrayList<ContactPeopleBean>();
	/**
	 * parcelCode is the full parcel number from case 1428. Its first two characters are a prefix
	 * shown apart in mParcelCodeDateTV, and the rest goes into the editable field, which code
	 * mirrors trimmed. For example, XY0007 shows as "XY -" and "0007", and submit sends "XY" plus
	 * whatever code then holds.
	 */
	private String parcelCode,code;
	private TextView mMessageNumTV,mSumNumTV,mWXNumTV;
	/**
	 * MessageFormat templates passed through Html.fromHtml: {0} and {1} take the courier name and
	 * its count for today (case 1433) or the remaining SMS and WeChat counts (case 1434).
	 * MessageFormat treats single-quoted text as literal and drops the quotes, so a placeholder
	 * must never sit inside a quoted attribute.
	 */
	private String StorageNumStr="<font color='#232323'>{0}</font><font color='#848c97'><small> (此快递今日已入库{1}件)</small></font>";
	private String MessageNumStr="<font color='#848c97'>短信剩余:</font><font color='#385162'>{0}</font><font color='#848c97'>条</font>";
	private String MessageZeroStr="<font color='#848c97'>短信剩余:</font><font color='#f84343'>去充值</font>";
	private String WXNumStr="<font color='#848c97'>微信剩余:</font><font color='#385162'>{0}</font><font color='#848c97'>条</font>";
	private String WXZeroStr="<font color='#848c97'>微信剩余:</font><font color='#f84343'>去充值</font>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The bean is created when the cache has none and written back before super.onCreate, so
		// loadDataFromCache, which re-reads the cache, gets this instance rather than null.
		parcelInputBean = AppCache.getParcelInputBean();
		if(parcelInputBean==null)parcelInputBean = new ParcelInputBean();
		AppCache.setParcelInputBean(parcelInputBean);
		
		super.onCreate(savedInstanceState);
		// loadDataFromCache writes into the edit fields, so it has to run after super.onCreate, by
		// which point the views are bound.
		loadDataFromCache();
		setScrollHeight(100);
		// Startup requests: receiver contacts, a fresh parcel number with an empty seed, SMS and
		// WeChat balances, and the total stored today (type 0, no courier). Their replies match
		// the handler cases commented as 1150, 1428, 1434 and 1432.
		AppHttp.getInstance().getReceiverInfo();
		AppHttp.getInstance().getParcelCode("");
		AppHttp.getInstance().getMessageNum();
		AppHttp.getInstance().bePutInStorageNum(0, "");
	}
	
	@Override
	protected void findViewById() {
		// The layout is set first so that super.findViewById and getAppTitle below act on this
		// screen's views.
		setContentView(R.layout.take_parcel_input);
		super.findViewById();
		getAppTitle().setCommonTitle("包裹入库");
		mExpressNumber = (EditText)findViewById( R.id.parcel_express_number );
		mExpressCompanyName = (EditText)findViewById( R.id.parcel_express_companyName );
		mParcelShelfNum = (EditText)findViewById( R.id.parcel_shelf_num ); 
		mParcelShelfNum.setOnClickListener(this);
		mParcelCodeDateTV = (TextView)findViewById( R.id.parcel_code_date_tv );
		mParcelCodeTV = (EditText)findViewById( R.id.parcel_code_tv );
		mReceiverPhone = (AutoCompleteTextView)findViewById( R.id.parcel_receiver_phone ); 
		mReceiverName = (EditText)findViewById( R.id.parcel_receiver_name ); 
		mRemark = (TextView)findViewById( R.id.parcel_remark ); 
		mParcelBig = (CheckBox)findViewById( R.id.parcel_big_cb );
		mParcelSmall = (CheckBox)findViewById( R.id.parcel_small_cb );
		// Defaults are small size and the ordinary parcel type, matching getGoodsType "0" in
		// onSubmit.
		mParcelBig.setChecked(false);
		mParcelSmall.setChecked(true);
		mParcelTypeDefault = (CheckBox)findViewById( R.id.parcel_type_default_cb );
		mParcelTypeFreightCollect = (CheckBox)findViewById( R.id.parcel_type_freight_collect_cb );
		mParcelTypeCollectingMonty = (CheckBox)findViewById( R.id.parcel_type_collecting_monty_cb );
		mParcelTypeDefault.setChecked(true);
		mParcelTypeFreightCollect.setChecked(false);
		mParcelTypeCollectingMonty.setChecked(false);
		mDrawerLayout = (FrameLayout) findViewById(R.id.drawer_button_layout);
		mDownIV = (TextView) findViewById(R.id.receiver_down);
		mDrawerLayout.setOnClickListener(this);
		mMessageNumTV = (TextView) findViewById(R.id.message_num_tv);
		mWXNumTV = (TextView) findViewById(R.id.WX_num_tv);
		mSumNumTV =(TextView) findViewById(R.id.sum_num_tv);
		// The underline flag is OR'ed into the current paint flags so the flags already set are
		// kept.
		mSumNumTV.getPaint().setFlags(mSumNumTV.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mSumNumTV.setOnClickListener(this);
		// Caps the phone field at 11 characters.
		mReceiverPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//设置长度
		findViewById(R.id.parcel_scan).setOnClickListener(this);
		
		// Each of the five required-field watchers repeats one check from its own field's side:
		// its text and the other four must be non-empty. Only the phone watcher also calls
		// Str.isPhoneLegal, so the button state can depend on which field changed last.
		mExpressCompanyName.addTextChangedListener( new TextWatcherExt(){
			@Override
			public void afterTextChanged(Editable s) {
				if(isNotEmpty(s.toString()) && isNotEmpty( mReceiverPhone.getText().toString() ) && isNotEmpty( mParcelShelfNum.getText().toString() ) 
						&& isNotEmpty( mExpressNumber.getText().toString() ) && isNotEmpty( mParcelCodeTV.getText().toString() )){
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), true );
				}else
				{
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), false );
				}
			}
			
		});
		
		mParcelShelfNum.addTextChangedListener( new TextWatcherExt(){
			@Override
			public void afterTextChanged(Editable s) {
				if(isNotEmpty(s.toString()) && isNotEmpty( mReceiverPhone.getText().toString() ) && isNotEmpty( mExpressCompanyName.getText().toString() ) 
						&& isNotEmpty( mExpressNumber.getText().toString() ) && isNotEmpty( mParcelCodeTV.getText().toString() )){
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), true );
				}else
				{
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), false );
				}
			}
			
		});
		mReceiverPhone.addTextChangedListener( new TextWatcherExt(){
			@Override
			public void afterTextChanged(Editable s) {
				if(isNotEmpty(s.toString()) && Str.isPhoneLegal(s.toString()) && isNotEmpty( mExpressCompanyName.getText().toString() ) 
						&& isNotEmpty( mParcelShelfNum.getText().toString() ) && isNotEmpty( mExpressNumber.getText().toString() ) && isNotEmpty( mParcelCodeTV.getText().toString() )){
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), true );
				}else
				{
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), false );
				}
				
				// A phone filled in by case 1458 turns red; clearing the field brings back black
				// so typed numbers are not shown as looked-up ones.
				if("".equals(s.toString())){
					//清空收件人手机号框内容时，恢复默认黑色
					mReceiverPhone.setTextColor(Color.parseColor("#000000"));
				}
			}
		});
		mExpressNumber.addTextChangedListener( new TextWatcherExt(){
			@Override
			public void afterTextChanged(Editable s) {
				if(isNotEmpty(s.toString()) && isNotEmpty(mExpressCompanyName.getText().toString()) && isNotEmpty( mParcelShelfNum.getText().toString() ) 
						&& isNotEmpty( mReceiverPhone.getText().toString() ) && isNotEmpty( mParcelCodeTV.getText().toString() )){
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), true );
				}else
				{
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), false );
				}
			}
			
		});
		// Any IME action looks up the phone for the trimmed waybill number, even an empty one.
		// Returning false keeps the default action handling.
		mExpressNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String etNumber=mExpressNumber.getText().toString().trim();
				AppHttp.getInstance().scanGetPhone(etNumber);// 从订单查询手机号
				return false;
			}
		});
		mParcelCodeTV.addTextChangedListener( new TextWatcherExt(){
			@Override
			public void afterTextChanged(Editable s) {
				if(isNotEmpty(s.toString()) && isNotEmpty(mExpressCompanyName.getText().toString()) && isNotEmpty( mParcelShelfNum.getText().toString() ) 
						&& isNotEmpty( mReceiverPhone.getText().toString() ) && isNotEmpty( mExpressNumber.getText().toString() )){
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), true );
				}else
				{
					setButtonEnableStyle( (Button)findViewById( R.id.submit ), false );
				}
				// code is kept in step with the field on every edit and is the part onSubmit
				// appends to the two-character prefix.
				code=mParcelCodeTV.getText().toString().trim();
			}
		});
		// The row layouts and the checkboxes are both wired to onClick, which checks one option
		// and unchecks the rest, so size and type act as single-choice groups.
		mExpressCompanyName.setOnClickListener(this);
		findViewById( R.id.parcel_small ).setOnClickListener(this);
		findViewById( R.id.parcel_big ).setOnClickListener(this);
		findViewById( R.id.parcel_type_default_ll ).setOnClickListener(this);
		findViewById( R.id.parcel_type_freight_collect_ll ).setOnClickListener(this);
		findViewById( R.id.parcel_type_collecting_monty_ll ).setOnClickListener(this);
		findViewById( R.id.parcel_type_default_cb ).setOnClickListener(this);
		findViewById( R.id.parcel_type_freight_collect_cb ).setOnClickListener(this);
		findViewById( R.id.parcel_type_collecting_monty_cb ).setOnClickListener(this);
		mParcelBig.setOnClickListener(this);
		mParcelSmall.setOnClickListener(this);
		setButtonEnableStyle( (Button)findViewById( R.id.submit ), false );
		findViewById( R.id.submit ).setOnClickListener(this);
		findViewById( R.id.receiver_phone_IV ).setOnClickListener(this);

		// The adapter starts over the list while it is still empty; case 1150 fills it later.
		setAdapterData(allList);
		mReceiverPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Picking a suggestion sets the phone in black with the cursor at the end. The
				// name is only overwritten when the contact has one, and any exception is printed
				// and swallowed so a bad item leaves the form as it is.
				try {
					ContactPeopleBean bean=(ContactPeopleBean)mReceiverPhone.getAdapter().getItem(position);
					if (bean != null) {
						mReceiverPhone.setText(bean.getPhone());
						mReceiverPhone.setTextColor(Color.parseColor("#000000"));
						mReceiverPhone.setSelection(bean.getPhone().length());
						if (isNotEmpty(bean.getName())) {
							mReceiverName.setText(bean.getName());
							mReceiverName.setSelection(bean.getName().length());  
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/** 更新列表 **/
	public void setAdapterData(ArrayList<ContactPeopleBean> items) {
		// Builds a new adapter over the given list and replaces whatever adapter the phone field
		// had.
		mAdapter = new ParcelInputPhoneAdapter(items, getContext());
		mReceiverPhone.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick( View v ){
		switch (v.getId()) {
		// The two balance views only get this listener from case 1434 when a count is 0. Both open
		// SmsReChargeActivity, sms 1 for SMS and sms 2 with select 1 for WeChat.
		case R.id.message_num_tv:
			Intent intent=new Intent(getContext(),SmsReChargeActivity.class);
			intent.putExtra("sms", 1);
			startActivity(intent);
			break;
		case R.id.WX_num_tv:
			intent=new Intent(getContext(),SmsReChargeActivity.class);
			intent.putExtra("sms", 2);
			intent.putExtra("select", 1);
			startActivity(intent);
			break;

		// Status 0 toggles the optional-fields drawer open or shut.
		case R.id.drawer_button_layout:
			drawerStatus(0);
			break;

		case R.id.submit:
			onSubmit();
			break;
		// Request codes 104, 102, 101 and 105 are the ones onActivityResult matches for receiver,
		// courier, scan and shelf.
		case R.id.receiver_phone_IV:// 收件人
			intent = new Intent();
			intent.setClass(getContext(), ParcelSelectReceiverActivity.class);
			intent.putExtra("items", allList);
			startActivityForResult(intent, 104);
			break;
		//快递公司
		case R.id.parcel_express_companyName:
			intent = new Intent();
			intent.setClass(getContext(), KangarooParcelExpressCompanyActivity.class);
			startActivityForResult(intent, 102);
			break;
		case R.id.parcel_scan:// 扫描
			intent=new Intent();
			intent.setClass(getContext(), AppCaptureActivity.class);
			intent.setAction("录入包裹");
			startActivityForResult(intent, 101);
			break;
		case R.id.parcel_shelf_num:/*选择货架号*/
			startActivityForResult(new Intent(getContext(), ParcelInputShelvesSelectionActivity.class), 105);
			break;
		// Size and size checkbox clicks both force one of big or small checked, so a tap on an
		// already checked box cannot uncheck it.
		case R.id.parcel_small:
			mParcelBig.setChecked( false );
			mParcelSmall.setChecked( true );
			break;
		case R.id.parcel_big:
			mParcelBig.setChecked( true );
			mParcelSmall.setChecked( false );
			break;
		case R.id.parcel_small_cb:
			mParcelBig.setChecked( false );
			mParcelSmall.setChecked( true );
			break;
		case R.id.parcel_big_cb:
			mParcelBig.setChecked( true );
			mParcelSmall.setChecked( false );
			break;
		// Same single-choice rule for the three payment types, whether the checkbox or its row was
		// tapped.
		case R.id.parcel_type_default_cb:
			mParcelTypeDefault.setChecked( true );
			mParcelTypeFreightCollect.setChecked( false );
			mParcelTypeCollectingMonty.setChecked( false );
			break;
		case R.id.parcel_type_freight_collect_cb:
			mParcelTypeDefault.setChecked( false );
			mParcelTypeFreightCollect.setChecked( true );
			mParcelTypeCollectingMonty.setChecked( false );
			break;
		case R.id.parcel_type_collecting_monty_cb:
			mParcelTypeDefault.setChecked( false );
			mParcelTypeFreightCollect.setChecked( false );
			mParcelTypeCollectingMonty.setChecked( true );
			break;
		case R.id.parcel_type_default_ll:
			mParcelTypeDefault.setChecked( true );
			mParcelTypeFreightCollect.setChecked( false );
			mParcelTypeCollectingMonty.setChecked( false );
			break;
		case R.id.parcel_type_freight_collect_ll:
			mParcelTypeDefault.setChecked( false );
			mParcelTypeFreightCollect.setChecked( true );
			mParcelTypeCollectingMonty.setChecked( false );
			break;
		case R.id.parcel_type_collecting_monty_ll:
			mParcelTypeDefault.setChecked( false );
			mParcelTypeFreightCollect.setChecked( false );
			mParcelTypeCollectingMonty.setChecked( true );
			
			break;
		//今日入库包裹数
		case R.id.sum_num_tv:
			startActivity(new Intent(getContext(),ParcelInputWarehousingTodayActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Refreshes the per-courier count on return. The name comes from the bean, not the field,
		// because case 1433 rewrites the field text with the count appended.
		if(isNotEmpty(mExpressCompanyName.getText().toString())){
			AppHttp.getInstance().bePutInStorageNum(1, parcelInputBean.getExpressName());
		}
		super.onResume();
	}
	
	/**
	 * 抽屉的开关状态 0:切换 1:收起
	 */
	private void drawerStatus(int status) {
		// The drawer is animated over five times the height of the courier row. Status 1 forces it
		// visible first so the branch below always collapses it; status 0 collapses when visible
		// and expands when not.
		ViewGroup drawerLayout = (ViewGroup) findViewById(R.id.drawer_content_layout);
		int exHeight=findViewById(R.id.express_company_ll).getHeight() * 5;
		if(status == 1){
			drawerLayout.setVisibility(View.VISIBLE);
		}
		if (drawerLayout.getVisibility() == View.VISIBLE) {
			Drawable drawable = getResources().getDrawable(R.drawable.down_icon);
			mDownIV.setText("展开选填项");
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			mDownIV.setCompoundDrawables(null,null,drawable,null);
			// The collapse animates from full height to 0, then sets GONE; expanding sets VISIBLE
			// before animating from 0 so the view can be drawn.
			Animator.scaleY(drawerLayout, null, exHeight, 0);
			drawerLayout.setVisibility(View.GONE);
		} else {
			drawerLayout.setVisibility(View.VISIBLE);
			Drawable drawable = getResources().getDrawable(R.drawable.up_icon);
			mDownIV.setText("收起选填项");
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			mDownIV.setCompoundDrawables(null,null,drawable,null);
			Animator.scaleY(drawerLayout, null, 0, exHeight);
		}
	}
	/** 提交 **/
	private void onSubmit() {
		// Checks run in a fixed order and the first empty field stops the submit with its own
		// toast.
		if (TextUtils.isEmpty(mExpressCompanyName.getText())) {
			showToast( "请选择快递公司" );
			return;
		}
		if (TextUtils.isEmpty(mParcelShelfNum.getText())) {
			showToast( "请选择货架号" );
			return;
		}
		if (TextUtils.isEmpty(mParcelCodeTV.getText())) {
			showToast( "请填入包裹编号" );
			return;
		}
		if (TextUtils.isEmpty(mExpressNumber.getText())) {
			showToast( "请填入快递公司面单号" );
			return;
		}
		if (TextUtils.isEmpty(mReceiverPhone.getText())) {
			showToast( "请填入收件人电话" );
			return;
		}
		// With no server parcel number yet there is no prefix to send, so it asks for one again
		// and stops; a later tap can succeed once case 1428 has run.
		if (parcelCode == null) {
			AppHttp.getInstance().getParcelCode("");
			showToast( "包裹编号获取中，请稍后再试" );
			return;
		}
		showLoadingDialog( null );
		// Exactly one type is checked through onClick; default 0, freight-collect 1,
		// collect-on-delivery 2, sent as that value plus 1, giving 1, 2 or 3.
		String getGoodsType="0";
		if(mParcelTypeDefault.isChecked()||mParcelTypeFreightCollect.isChecked()||mParcelTypeCollectingMonty.isChecked()){
            if(mParcelTypeDefault.isChecked()){
                getGoodsType="0";
            }else if(mParcelTypeFreightCollect.isChecked()){
                getGoodsType="1";
            }else if(mParcelTypeCollectingMonty.isChecked()){
                getGoodsType="2";
            }
		}
		String code = mExpressCompanyName.getText().toString().trim();
		String orgCode = AppCache.getUser().getOrgCode();
		// A shelf picked this session wins; otherwise the id saved in the cached bean from an
		// earlier pick is used.
		if(id==0){
			id = parcelInputBean.getGoodsShelfId();
		}
		// Sends the courier name from the bean (not the field text with its count), shelf id as
		// text, prefix plus edited number, trimmed waybill and phone, the big-size flag and the
		// shifted type.
		AppHttp.getInstance().takeParcelInput(parcelInputBean.getExpressName(), "" + id, parcelCode.substring(0, 2) + this.code, mExpressNumber.getText().toString().trim(), mReceiverPhone.getText().toString().trim(), mParcelBig.isChecked(), Integer.parseInt(getGoodsType) + 1, mReceiverName.getText().toString(), mRemark.getText().toString(), orgCode, "");
	}
	
	@Override
	public boolean handleMessage(final Message msg) {

		// Cases that break fall through to return false at the end, while 1150, 1428 and 1430
		// return true; unknown codes go to the base handler.
		switch (msg.what) {

		//提交入库
		case 1102:
			cancelLoadingDialog();
			final ReqResult result = JSON.parserMap(msg.obj, Object.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!checkLoginStatus(result) && result.getStatus() != 3001){
                        if (result.getStatus() == 2) {
                            showToast( result.getMessage() );
                        }else{
                            showToast( result.getMessage() );
                        }
                    }else{
                        // This branch is the one taken after a successful check-in: show the
                        // server message and reset for the next parcel.
                        showToast( result.getMessage() );
                        HashMap resultMap = result.getResultMap();
                        final String storageCode = (String) resultMap.get("storageCode");
                        final Integer shelves = (Integer) resultMap.get("shelves");
                        final String expressCompanyName = (String) resultMap.get("expressCompanyName");

                        AppHttp.getInstance().getReceiverInfo();
                        // Waybill, phone, name and remark are cleared, while courier, shelf and
                        // parcel number stay, so a run of parcels from one courier needs only the
                        // changing fields.
                        mExpressNumber.setText("");
                        mReceiverPhone.setText("");
                        mReceiverName.setText("");
                        mRemark.setText("");
                        // Status 1 always collapses the drawer after a submit.
                        drawerStatus(1);
                        if (!isEmpty(parcelInputBean.getExpressName())) {
                            AppHttp.getInstance().bePutInStorageNum(1, parcelInputBean.getExpressName());
                        }
                        AppHttp.getInstance().bePutInStorageNum(0, "");
                        // The next parcel number is requested with the full number just used as
                        // the seed.
                        AppHttp.getInstance().getParcelCode(parcelCode.substring(0, 2) + mParcelCodeTV.getText().toString().trim());
                        AppHttp.getInstance().getMessageNum();
                        AppHttp.getInstance().bePutInStorageNum(1, parcelInputBean.getExpressName());
                    }
                }
            });
			break;
		//收件人列表
		case 1150:
			final ReqResult resultContact = JSON.parseList(msg.obj, ContactPeopleBean.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The contact list is only replaced on a good reply; otherwise the old
					// suggestions stay.
					if (checkLoginStatus(resultContact)) {
						allList.clear();
						allList.addAll( resultContact.getResultList());
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			return true;
		//获取包裹编号
		case 1428:
			cancelLoadingDialog();
			final ReqResult resultCode = JSON.parser(msg.obj,String.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(checkLoginStatus(resultCode)){
                        // Splits the number at two characters: the prefix goes to the label with "
                        // -" and the rest to the editable field, whose watcher then updates code.
                        parcelCode = (String) resultCode.getResult();
                        mParcelCodeDateTV.setText(parcelCode.substring(0, 2)+" -");
                        mParcelCodeTV.setText(parcelCode.substring(2));
                    }else{
                        showToast( resultCode.getMessage() );
                    }
                }
            });
			return true;
		//检查包裹编号是否被占用
		case 1430:
			cancelLoadingDialog();
			final ReqResult codeResult = JSON.parser(msg.obj, Integer.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(checkLoginStatus(codeResult)){
                        Integer resultCode=(Integer) codeResult.getResult();
                        // A non-zero result means the number is taken, and the toast quotes the
                        // current field value as the lower bound.
                        if(resultCode!=0){
                            String text = mParcelCodeTV.getText().toString().trim();
                            showToast( "包裹编号已被占用，请输入大于"+text+"的编号" );
                        } 				
                    }else{
                        showToast( codeResult.getMessage() );
                    }
                }
            });
			return true;
		
		//根据面单号获取手机号
		case 1458:
			cancelLoadingDialog();
			final ReqResult phoneResult = JSON.parser(msg.obj, String.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(checkLoginStatus(phoneResult)){
                        // An empty lookup clears the phone; a found number is shown red so it
                        // stands out from typed input until the field is cleared or a contact is
                        // picked.
                        if("".equals(phoneResult.getResult())){
                            mReceiverPhone.setText("");
                        }else{
                            mReceiverPhone.setText((CharSequence) phoneResult.getResult());
                            //查询到的手机号标红显示
                            mReceiverPhone.setTextColor(Color.parseColor("#EF4040"));
                        }
                    }else{
                        showToast( phoneResult.getMessage() );
                    }
                }
            });
			break;
		
		//短信、微信剩余条数
		case 1434:
			cancelLoadingDialog();
			final ReqResult messageResult = JSON.parser(msg.obj, MessageNumBean.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(checkLoginStatus(messageResult)){
						MessageNumBean messageNum =(MessageNumBean) messageResult.getResult();
						// A zero count shows the red recharge prompt and makes the view clickable;
						// a non-zero count shows the number and removes the click listener.
						if(messageNum.getSmsCount()==0){
							mMessageNumTV.setText(Html.fromHtml(MessageFormat.format(MessageZeroStr, messageNum.getSmsCount())));
							mMessageNumTV.setOnClickListener(ParcelInputActivity.this);
						}else{
							mMessageNumTV.setText(Html.fromHtml(MessageFormat.format(MessageNumStr, messageNum.getSmsCount())));
							mMessageNumTV.setOnClickListener(null);
						}
						if(messageNum.getWxSmsCount()==0){
							mWXNumTV.setText(Html.fromHtml(MessageFormat.format(WXZeroStr, messageNum.getWxSmsCount())));
							mWXNumTV.setOnClickListener(ParcelInputActivity.this);
						}else{
							mWXNumTV.setText(Html.fromHtml(MessageFormat.format(WXNumStr, messageNum.getWxSmsCount())));
							mWXNumTV.setOnClickListener(null);
						}
					}else{
						showToast( messageResult.getMessage() );
					}
				}
			});
			break;

		//该快递今日入库数
		case 1433:
			cancelLoadingDialog();
			final ReqResult addUpResult=JSON.parser(msg.obj, String.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(checkLoginStatus(addUpResult)){
						// Rewrites the courier field as "name (count today)", which fires its
						// watcher; the bare name stays in the bean for requests.
						if(isNotEmpty(addUpResult.getResult())){
							mExpressCompanyName.setText(Html.fromHtml(MessageFormat.format(StorageNumStr, parcelInputBean.getExpressName(),addUpResult.getResult())));
						}
					}else{
						showToast( addUpResult.getMessage() );
					}
				}
			});
			break;

		//今日累计入库数
		case 1432:
			cancelLoadingDialog();
			final ReqResult bePutInStorageResult=JSON.parser(msg.obj, String.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(checkLoginStatus(bePutInStorageResult)){
						// The server string is shown as-is inside the sentence, with no number
						// parsing.
						mSumNumTV.setText("今日累计入库"+(String)bePutInStorageResult.getResult()+"件包裹");
					}else{
						showToast( bePutInStorageResult.getMessage() );
					}
				}
			});
			break;
		default:			
			return super.handleMessage( msg );
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Keeps only the text after the last '=' of the scan, so "key=ABC123" gives "ABC123", and
		// text without '=' is used whole. It then asks for the matching phone.
		if ( resultCode == RESULT_OK && requestCode == 101) {// 扫码
			String result = data.getStringExtra("result").toString();
			int lastIndexOf = result.lastIndexOf("=");
			if (lastIndexOf > -1) {
				result = result.substring(lastIndexOf + 1, result.length());
			}
			mExpressNumber.setText(result);
			AppHttp.getInstance().scanGetPhone(result);// 从订单查询手机号
		}else if (resultCode == RESULT_OK && requestCode == 102) {
			// 选中快递公司时结果:
			PriceManageBean priceManageBean = (PriceManageBean) data.getSerializableExtra("item");
			// Only the bean is updated here; the courier field gets its text when the 1433 reply
			// for this name arrives.
			parcelInputBean.setExpressName(priceManageBean.getCompanyName());
			AppHttp.getInstance().bePutInStorageNum(1, priceManageBean.getCompanyName());
		}else if (resultCode == RESULT_OK && requestCode == 104) {
			// 选中收件人
			ContactPeopleBean people = (ContactPeopleBean) data.getSerializableExtra("item");

			if(people!=null){
				mReceiverPhone.setText(people.getPhone());
				mReceiverPhone.setSelection(people.getPhone().length());
				// A name of "#" counts as no name and leaves the name field as it is.
				if(!"#".equals(people.getName())){
					mReceiverName.setText(people.getName());
					mReceiverName.setSelection(people.getName().length());
				}
			}
		}else if (resultCode == RESULT_OK && requestCode == 105) {
			// 选中货架号时结果:
			String result = data.getStringExtra("result");
			// The shelf id defaults to 0 when the extra is absent. Text and id are written to both
			// the screen and the cached bean so later visits restore them.
			id = data.getIntExtra("id", 0);
			mParcelShelfNum.setText(result);
			parcelInputBean.setGoodsShelf(result);
			parcelInputBean.setGoodsShelfId(id);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies the cached courier name and shelf into their fields, writing "" when either is empty,
	 * so each field matches the cache and fires its watcher.
	 */
	private void loadDataFromCache(){
		parcelInputBean = AppCache.getParcelInputBean();

		String expressName = parcelInputBean.getExpressName();
		String expressNameNum = parcelInputBean.getExpressNameNum();
		String goodsShelf = parcelInputBean.getGoodsShelf();
		int goodsShelfID = parcelInputBean.getGoodsShelfId();
		
		if(!isEmpty( expressName)){
			mExpressCompanyName.setText( parcelInputBean.getExpressName());
		}else
		{
			mExpressCompanyName.setText( "" );
		}
		
		if(!isEmpty( goodsShelf)){
			mParcelShelfNum.setText( goodsShelf);
		}else
		{
			mParcelShelfNum.setText( "" );
		}
		
	}
	
}
