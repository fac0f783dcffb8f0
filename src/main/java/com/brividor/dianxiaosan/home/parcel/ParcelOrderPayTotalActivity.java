/*
 * Checkout screen for a parcel order. It shows the unit price, parcel count and cost from the
 * ParcelPayBean passed in the intent, lets the user apply stamps to cover parcels, and pays the
 * rest by Alipay, by WeChat Pay, or by stamps alone. On start it asks the server for the order
 * again through AppHttp. The reply arrives in handleMessage, and updateView builds one row per
 * stamp whose +/- buttons change each stamp's use count and the shared parcelCount field, after
 * which updatePrice rewrites the amount due. The pay button reads that amount back from the
 * on-screen text, builds the stamp parameter and sends a stamps-only, Alipay or WeChat request,
 * whose replies again come through handleMessage.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brividor.BaseActivity2;
import com.brividor.alipay.PayResult;
import com.brividor.dianxiaosan.model.ParcelPayBean;
import com.brividor.dianxiaosan.model.StampBean;
import com.brividor.dianxiaosan.stamp.StampStoreActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXPayEntryActivity;
import com.shb.model.OrderPayBean;
import com.shb.model.WxPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import droid.frame.utils.android.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 包裹结算页面
 */
public class ParcelOrderPayTotalActivity extends BaseActivity2 implements OnClickListener{
	/**
	 * Message code that the Alipay worker thread in alipay posts to mPayHandler, carrying the
	 * SDK's raw result string.
	 */
	private final int SDK_PAY_FLAG = 1;
	private final int SDK_CHECK_FLAG = 2;
	private View mSFLayoutView;
	private ImageView mSFLogoIV;
	private LinearLayout mSFUnNationwideLL;
	private LinearLayout mSFUnNationwideNumPricelLL;
	private TextView mSFUnNationwideParcelNumTV ; //包裹数量
	private TextView mSFUnNationwideParcelPricelTV ;
	private LinearLayout mSFUnNationwideOverWeightLL ;
	private TextView mSFUnNationwideParcelOverWeightTV  ;
	private TextView mSFUnNationwideParcelOverWeightPricelTV; //超重计价
	private TextView mSFUnNationwideTotalPricelTV;
	
	private LinearLayout mSFNationwideLL;
	private LinearLayout mSFNationwideParcelPricelLL;
	private TextView mSFNationwideParcelNumTV;
	private TextView mSFNationwideParcelPricelTV;
	private LinearLayout mSFNationwideParcelOverWeightLL;
	private TextView mSFNationwideOverWeightTV;
	private TextView mSFNationwideOverWeightPricelTV;
	private TextView mSFNationwideTotalPricelTV;
	
	private TextView mSFTotalPricelTV;
	private TextView mCommonParcelPricelTV;
	private TextView mCommonParcelNumTV;
	private TextView mCommonTotalPricelTV;
	private LinearLayout mUserStampTypeLL;
	private RelativeLayout mStampUnPayRL;
	private TextView mStampUnPayTV;
	private TextView mStampTipsTV;
	private CheckBox mAliPayCB;
	private CheckBox mWXPayCB;
	private TextView mPayTotalPricelTV;
	/**
	 * Starts as the "payData" intent extra and is replaced by the bean parsed from the server
	 * reply. The stamp rows change its stamps' use counts in place, and payMoneyType reads those
	 * counts to build the stamp parameter.
	 */
	private ParcelPayBean parcelPayBean = null;
	/**
	 * Total parcels in the order, taken from the "parcelnum" extra; it stays fixed after initData.
	 */
	private int mParcelNum = 0;
	/**
	 * Parcels not yet covered by stamps. The code keeps mParcelNum - parcelCount equal to the
	 * number of covered parcels, which the tip text shows and prices.
	 */
	private int parcelCount = 0;
	private String currentStr = "当前可用%1$d张";
	/**
	 * onClick recovers the amount due by stripping this prefix from mStampUnPayTV, so the text
	 * here must match the literal in onClick.
	 */
	String payMoneyStr = "还需支付￥%1$s";
	String stampTipsStr = "抵扣包裹费用%1$s元共%2$d个包裹";
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	protected void findViewById() {
		// The layout is set before the base call and initView so that every view lookup resolves
		// against parcel_ordertotal.
		setContentView(R.layout.parcel_ordertotal);
		super.findViewById();
		getAppTitle().setCommonTitle("收银台");
		
		initView();
		initData();
	}
	
	private void initView(){
		mSFLayoutView = findViewById(R.id.sf_layout);
		mSFLogoIV  = (ImageView)findViewById(R.id.sflogoIV);
		mSFUnNationwideLL = (LinearLayout)findViewById(R.id.sf_parcel_no_nationwide_LL);
		mSFUnNationwideNumPricelLL = (LinearLayout)findViewById(R.id.sf_parcel_no_nationwide_num_LL);
		mSFUnNationwideParcelNumTV = (TextView)findViewById(R.id.sf_parcel_no_nationwide_num_TV);
		mSFUnNationwideParcelPricelTV = (TextView)findViewById(R.id.sf_parcel_no_nationwide_pricel_TV);
		mSFUnNationwideOverWeightLL = (LinearLayout)findViewById(R.id.sf_parcel_no_nationwide_overweight_LL);
		mSFUnNationwideParcelOverWeightTV = (TextView)findViewById(R.id.sf_parcel_no_nationwide_overweight_TV);
		mSFUnNationwideParcelOverWeightPricelTV = (TextView)findViewById(R.id.sf_parcel_no_nationwide_overweight_pricel_TV);
		mSFUnNationwideTotalPricelTV = (TextView)findViewById(R.id.sf_parcel_no_nationwide_totalpricel_TV);
		
		mSFNationwideLL = (LinearLayout)findViewById(R.id.sf_parcel_nationwide_LL);
		mSFNationwideParcelPricelLL = (LinearLayout)findViewById(R.id.sf_parcel_nationwide_num_LL);
		mSFNationwideParcelNumTV = (TextView)findViewById(R.id.sf_parcel_nationwide_num_TV);
		mSFNationwideParcelPricelTV = (TextView)findViewById(R.id.sf_parcel_nationwide_pricel_TV);
		mSFNationwideParcelOverWeightLL = (LinearLayout)findViewById(R.id.sf_parcel_nationwide_overweight_LL);
		mSFNationwideOverWeightTV = (TextView)findViewById(R.id.sf_parcel_nationwide_overweight_TV);
		mSFNationwideOverWeightPricelTV = (TextView)findViewById(R.id.sf_parcel_nationwide_overweight_num_TV);
		mSFNationwideTotalPricelTV = (TextView)findViewById(R.id.sf_parcel_nationwide_totalpricel_TV);
		
		mSFTotalPricelTV = (TextView)findViewById(R.id.sf_total_pricel_TV);
		mCommonParcelPricelTV = (TextView)findViewById(R.id.commonparcelpricelTV);
		mCommonParcelNumTV  = (TextView)findViewById(R.id.commonparcelnumTV);
		mCommonTotalPricelTV = (TextView)findViewById(R.id.commontotalpricelTV);
		
		findViewById(R.id.gostampstoreTV).setOnClickListener(this);
		
		mUserStampTypeLL = (LinearLayout)findViewById(R.id.stamptypeLL);
		mStampUnPayTV = (TextView)findViewById(R.id.stamp_unpayTV);
		mStampTipsTV = (TextView)findViewById(R.id.stamptipsTV);
		mStampUnPayRL = (RelativeLayout)findViewById(R.id.stampunpayRL);
		findViewById(R.id.pay_ali_layout).setOnClickListener(this);
		mAliPayCB = (CheckBox)findViewById(R.id.pay_ali_checkBox);
		findViewById(R.id.pay_wx_layout).setOnClickListener(this);
		mWXPayCB = (CheckBox)findViewById(R.id.pay_wx_checkBox);
		mPayTotalPricelTV = (TextView)findViewById(R.id.paymoneyTV);
		
		// Alipay is preselected, so the pay button works without the user first choosing a method.
		mAliPayCB.setChecked(true);
		findViewById(R.id.payBT).setOnClickListener(this);
		
	}
	
	/**
	 * The "payData" extra must be present, because its order id and prices are read straight away.
	 * The common section is filled at once from the intent bean, while the stamp section waits for
	 * the parcelOrderShow reply that reaches updateView through handleMessage.
	 */
	private void initData(){
		parcelPayBean = (ParcelPayBean)getIntent().getSerializableExtra("payData");
		mParcelNum = getIntent().getIntExtra("parcelnum",0);
		parcelCount = mParcelNum;
		showLoadingDialog(null);
		AppHttp.getInstance().parcelOrderShow(parcelPayBean.getOrderId(),mParcelNum);
		
		mCommonParcelNumTV.setText(mParcelNum+"");
		mCommonParcelPricelTV.setText("￥"+parcelPayBean.getPrice());
		mCommonTotalPricelTV.setText("￥"+parcelPayBean.getCost());
	}
	/**
	 * Rebuilds the stamp list from scratch and recomputes parcelCount from each stamp's saved use
	 * count. For example, with 5 parcels and one stamp covering 2 parcels used once, parcelCount
	 * becomes 3 and the tip reports 2 parcels. Each row's handlers capture its StampBean and
	 * TextView, so their edits go to that stamp only.
	 */
	private void updateView(final ParcelPayBean parcelPayBean){
		mUserStampTypeLL.removeAllViews();
		parcelCount = mParcelNum;
		
		if(parcelPayBean.getStamps().size()>0){
			mStampUnPayRL.setVisibility(View.VISIBLE);
			for (int i = 0; i < parcelPayBean.getStamps().size(); i++) {
				final StampBean stampBean = parcelPayBean.getStamps().get(i);
				// Each used stamp removes useCount × parcels-per-stamp from the uncovered count,
				// which can let counts from the server show up already applied.
				parcelCount =parcelCount- stampBean.getUseCount()*stampBean.getParcelCount(); 
				View stampItemView = LayoutInflater.from(getContext()).inflate(R.layout.parcel_userstamp_item, null);
				TextView stampNameTV = (TextView)stampItemView.findViewById(R.id.stampnameTV);
				TextView stampNumTV = (TextView)stampItemView.findViewById(R.id.stampnumTV);
				LinearLayout stampNumLL = (LinearLayout)stampItemView.findViewById(R.id.stampnumLL);
				final TextView stampCountTV = (TextView)stampItemView.findViewById(R.id.stampcountTV);
				stampNameTV.setText(stampBean.getName());
				stampNumTV.setText(String.format(currentStr, stampBean.getNumber()));
				stampCountTV.setText(stampBean.getUseCount()+"");
				// Decrement: at zero it only rewrites "0". Otherwise it returns this stamp's
				// parcels to parcelCount before updatePrice, so the tip stays in step.
				stampItemView.findViewById(R.id.reduceIV).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						int num = Integer.parseInt(stampCountTV.getText().toString());
						if (num <= 0) {
							stampCountTV.setText(0+ "");
						} else {
							num = num - 1;
							stampCountTV.setText(num + "");
							parcelCount =parcelCount+stampBean.getParcelCount();
							
							stampBean.setUseCount(num);
							updatePrice(parcelPayBean.getStamps());
							
						}
					
					}
				});
				stampItemView.findViewById(R.id.addIV).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						int negativeNum = Integer.parseInt(stampCountTV.getText().toString()) ;
						int num = stampBean.getNumber(); 
						// Increment only while the row count is below both the parcel total and
						// the stamps owned. The inner check stops one more stamp from covering
						// more parcels than remain; for example, with parcelCount 1 and a stamp
						// covering 2, 1 - 2 < 0 returns without change.
						if(negativeNum<mParcelNum&&negativeNum<num&&(parcelCount<=mParcelNum)){
							if(parcelCount-stampBean.getParcelCount()<0){
								return ;
							}
							negativeNum = negativeNum+1;
							parcelCount = parcelCount-stampBean.getParcelCount();
							stampCountTV.setText((negativeNum)+"");
							
							stampBean.setUseCount(negativeNum);
							updatePrice(parcelPayBean.getStamps());
						}
					}
				});
				mUserStampTypeLL.addView(stampItemView);
				
			}
		}else{
			mStampUnPayRL.setVisibility(View.GONE);
		}
		
		// The first amount due is the server's cost as given. It is only recomputed locally once a
		// +/- button calls updatePrice.
		mStampUnPayTV.setText(String.format(payMoneyStr, parcelPayBean.getCost()));
		// Value of the covered parcels, which is covered count × unit price; for example, 2 × "12"
		// gives "24".
		String payMoney = formatPrice((mParcelNum-parcelCount)*Double.parseDouble(parcelPayBean.getPrice()));
		mStampTipsTV.setText(String.format(stampTipsStr,payMoney, mParcelNum-parcelCount));
	}
	
	/**
	 * Recomputes the uncovered parcel count from the use counts alone rather than from
	 * parcelCount, then prices it. For example, with price 12, 5 parcels and one 2-parcel stamp
	 * used once, payCost is 3 and the text reads "还需支付￥36". The tip line still uses parcelCount,
	 * which the calling handler has already adjusted.
	 */
	private void updatePrice(ArrayList<StampBean> stamps){
		double price = Double.parseDouble(parcelPayBean.getPrice());
		int payCost = mParcelNum;
		for (int i = 0; i < stamps.size(); i++) {
			StampBean stampsBean = stamps.get(i);
			if(stampsBean.getUseCount()!=0){
				payCost = payCost-stampsBean.getUseCount()*stampsBean.getParcelCount();
			}
		}
		mStampUnPayTV.setText(String.format(payMoneyStr, formatPrice(payCost*price)));
		
		String payMoney = formatPrice((mParcelNum-parcelCount)*price);
		mStampTipsTV.setText(String.format(stampTipsStr,payMoney, mParcelNum-parcelCount));
	}
	/**
	 * 保留两位小数，如果小数为 0 的话，则只展示整数
	 */
	public String formatPrice(double price) {
		// A whole value such as 36.0 gives "36", while 12.5 fails the round check and gives
		// "12.50". The int cast truncates, so it only suits amounts within int range.
		if (price != Math.round(price)) {
			DecimalFormat df = new DecimalFormat("0.00");
			return df.format(price);
		}
		return Integer.toString((int) price);
	}
	@Override
	public void onClick(View v) {
		
		// Every click first derives the amount due from the displayed text. An empty result is
		// treated as "0.00" so that the checks below and payMoneyType see a number.
		String payMoney = mStampUnPayTV.getText().toString().replace("还需支付￥", "");
		if(isEmpty(payMoney)){
			payMoney  = "0.00";
		}
		
		switch (v.getId()) {
		case R.id.gostampstoreTV:
			Intent storeIntent = new Intent(this, StampStoreActivity.class);
			storeIntent.putExtra("from", 1);
			startActivityForResult(storeIntent, 101);
			break;
		// Tapping a checked method clears both, and tapping an unchecked one selects it alone.
		// When nothing is due, both stay cleared, since payMoneyType then pays by stamps without
		// using either box.
		case R.id.pay_ali_layout:
			if (mAliPayCB.isChecked()) {
				mAliPayCB.setChecked(false);
				mWXPayCB.setChecked(false);
			}else{
				if(Double.parseDouble(payMoney)==0){
					mAliPayCB.setChecked(false);
					mWXPayCB.setChecked(false);
				}else{
					mAliPayCB.setChecked(true);
					mWXPayCB.setChecked(false);
				}
			}
			break;
		case R.id.pay_wx_layout:
			if (mWXPayCB.isChecked()) {
				mAliPayCB.setChecked(false);
				mWXPayCB.setChecked(false);
			}else{
				if(Double.parseDouble(payMoney)==0){
					mAliPayCB.setChecked(false);
					mWXPayCB.setChecked(false);
				}else{
					mAliPayCB.setChecked(false);
					mWXPayCB.setChecked(true);
				}
			}
			break;
		case R.id.payBT:
			payMoneyType(payMoney);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Server replies arrive here keyed by msg.what, and each handled branch first dismisses the
	 * loading dialog that the request opened. Codes not listed go to the base class.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case 1208:
				cancelLoadingDialog();
				final ReqResult result = JSON.parser(msg.obj, ParcelPayBean.class);
				if (checkLoginStatus(result)) {
					// The parsed bean replaces parcelPayBean and rebuilds the view on the UI
					// thread. A null result leaves the field null, which later order-id reads
					// depend on.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							parcelPayBean = null;
							parcelPayBean = (ParcelPayBean)result.getResult();
							
							if(parcelPayBean!=null){
								updateView(parcelPayBean);
							}
						}
					});
				} else {
					showToast(result.getMessage());
				}
				
				return false;
			case 907:// 支付宝请求
				cancelLoadingDialog();
				// The branch runs only when the result is present, and its string form is passed
				// unchanged to the Alipay SDK as the order info.
				ReqResult reqResult = JSON.parser(msg.obj.toString());
				if (reqResult.getResult() == null) {
					showToast("服务器异常");
					return true;
				}
				if (checkLoginStatus(reqResult)) {
					alipay(reqResult.getResult().toString());
				} else {
					showToast(reqResult.getMessage());
				}
				
				return true;
			// On success the reply message is shown and the screen closes with RESULT_OK, with no
			// third-party payment involved.
			case 1209:
				cancelLoadingDialog();
				ReqResult reqResult1 = JSON.parser(msg.obj.toString());
				if (reqResult1==null) {
					showToast("服务器异常");
					return true;
				}
				if (checkLoginStatus(reqResult1)) {
					showToast(reqResult1.getMessage());
					Intent intent = new Intent();
					setResult(RESULT_OK,intent);
					finish();
					
				} else {
					showToast(reqResult1.getMessage());
				}
				
				return true;
			case 906:
				cancelLoadingDialog();
				
				// The WeChat fields are parsed into WxPayModel and wrapped in OrderPayBean, and a
				// null reply or null result ends the branch silently.
				ReqResult reqResult2 = JSON.parser(msg.obj.toString(),WxPayModel.class);
				if (reqResult2 == null) {
					return true;
				}
				if (checkLoginStatus(reqResult2)) {
					WxPayModel wxPayModel = (WxPayModel)reqResult2.getResult();
					if(wxPayModel==null){
						return true;
					}
					handleWxpay(new OrderPayBean(wxPayModel));
				} else {
					showToast(reqResult2.getMessage());
				}
				return true;
			default:
				return super.handleMessage(msg);
		}
	}
	/**
	 * The stamp parameter lists only stamps with a nonzero use count, and the trailing comma is
	 * cut from each half. For example, soids A and B used 1 and 2 times give "A,B;1,2", and an
	 * empty string is sent when no stamp is used.
	 */
	private void payMoneyType(String payCost){
		// 用券参数格式：soid1,soid2;数量1,数量2
		StringBuilder buf= new StringBuilder();
			if(parcelPayBean.getStamps()!=null&&parcelPayBean.getStamps().size()>0){
				StringBuilder soidBuffer = new StringBuilder();
				StringBuilder stampCount = new StringBuilder();
				for (int i = 0; i < parcelPayBean.getStamps().size(); i++) {
					StampBean stampBean = parcelPayBean.getStamps().get(i);
					if(stampBean.getUseCount()!=0){
						soidBuffer.append(stampBean.getSoid()+",");
						stampCount.append(stampBean.getUseCount()+",");
					}
				}
				if(isNotEmpty(soidBuffer.toString())){
					buf.append(soidBuffer.deleteCharAt(soidBuffer.lastIndexOf(",")).toString()+";"+stampCount.deleteCharAt(stampCount.lastIndexOf(",")).toString());
				}
			}
		
		// A zero or negative amount settles the order with stamps only. Otherwise the checked
		// method decides, and if neither box is checked the click sends nothing.
		if("0.00".equals(payCost)||!(Double.parseDouble(payCost)>0)){
			showLoadingDialog(null);
			AppHttp.getInstance().useStampPay(parcelPayBean.getOrderId(),buf.toString());
		}else{
			if (mAliPayCB.isChecked()) {
				showLoadingDialog(null);
				AppHttp.getInstance().aliPay(parcelPayBean.getOrderId(),payCost,buf.toString());
			}else if (mWXPayCB.isChecked()) {
				// The WeChat app must be installed before any server request, so a missing app
				// costs no round trip.
				final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
				boolean isPaySupported = msgApi.isWXAppInstalled();
				if(!isPaySupported){
					showToast("未安装微信");
					return;
				}
				
				showLoadingDialog(null);
				// The shared static flag on WXPayEntryActivity is set before the request is sent.
				WXPayEntryActivity.payFrom = 0;
				AppHttp.getInstance().weiXinPay(parcelPayBean.getOrderId(),payCost,buf.toString());
			}
		}
	}
	/**
	 * Guards against a missing payment bean before the WeChat request is built.
	 */
	private void handleWxpay(OrderPayBean pay){
		if(pay==null){
			Toast.makeText(this, "订单数据异常", Toast.LENGTH_SHORT).show();
		} else {
			sendPayReq(pay);
		}	
	}
	/**
	 * 微信进行支付
	 * 
	 */
	private void sendPayReq(OrderPayBean pay) {
		// The app is registered with the app id from the server reply, and the PayReq fields are
		// copied one to one from it. When the intent carries "isCollect", that string goes into
		// extData.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		msgApi.registerApp(pay.getAppid());
		PayReq request = new PayReq();
		if(getIntent()!=null){
			String isCollection=getIntent().getStringExtra("isCollect");
			if(isCollection!=null){
				request.extData=isCollection; 
			}
		}
		request.appId = pay.getAppid();
		request.partnerId = pay.getPartnerid();
		request.prepayId = pay.getPrepayid();
		request.packageValue = pay.getPackageValue();
		request.nonceStr = pay.getNoncestr();
		request.timeStamp = pay.getTimestamp();
		request.sign = pay.getSign();
		msgApi.sendReq(request);
	}
	/**
	 * Created on the main thread, so the Alipay result posted from the worker thread is handled
	 * there and can show toasts and finish the activity.
	 */
	private Handler mPayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(ParcelOrderPayTotalActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        
                        // Alongside closing the screen, the server is told that the order was
                        // paid, with method code 2.
                        AppHttp.getInstance().orderPayCallBack(parcelPayBean.getOrderId(),2);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Toast.makeText(ParcelOrderPayTotalActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultInfo, "6001")) {
                        } else {
                            Toast.makeText(ParcelOrderPayTotalActivity.this, "支付失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                    Toast.makeText(ParcelOrderPayTotalActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
	/**
	 * PayTask.pay blocks until the SDK returns, so it runs on its own thread and hands the result
	 * back through mPayHandler rather than touching views.
	 */
	public void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ParcelOrderPayTotalActivity.this);
                String result = alipay.pay(payInfo, true);
                
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}
	
	/**
	 * Only request 101, the stamp store, is handled, and only on RESULT_OK. The order is fetched
	 * again so that the stamp list and counts reflect what was bought.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode!=RESULT_OK){
			return;
		}
		switch (requestCode) {
			case 101:
				Log.d("11111","************");
		        if(parcelPayBean!=null){
		        	Log.d("11111","************"+parcelPayBean.getOrderId()+"===="+mParcelNum);
		        	showLoadingDialog(null);
		    		AppHttp.getInstance().parcelOrderShow(parcelPayBean.getOrderId(),mParcelNum);
		        }
				
				break;
		}
	}
}
