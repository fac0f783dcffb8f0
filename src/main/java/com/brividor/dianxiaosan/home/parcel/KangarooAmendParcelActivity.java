/*
 * Edits an existing parcel order passed in the launching intent under "item". settingData() fills
 * the receiver, sender, weight, category and photo fields from that order, and save() checks the
 * fields and sends them with the order id through AppHttp.amendParcel. The area pickers (request
 * codes 1010 and 1020) replace the province/city/district text. The camera (request 101) returns a
 * file that is uploaded under message id 1460, and the reply sets photoUrl. The weight can be
 * changed with the plus/minus buttons, or by keyboard after its layout is tapped, and a text
 * watcher keeps parcelWeight in step with the displayed text.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.city.AreaChooseActivity;
import com.app.city.util.AddressBean;
import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.KangarooParcelChackBean;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.mine.PhotoCameraActivity;
import com.obsavio.take.utils.StringUtils;

import droid.frame.utils.Android;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.android.Alert;
import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

public class KangarooAmendParcelActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText mReceiverAddressED;
	
	private EditText mSendNameED;
	private EditText mSendPhoneED;
	
	private EditText mSendAddressED;
	
	private TextView mItemTypeTV;
	/**
	 * Current weight value, written by the text watcher, the plus/minus buttons and settingData();
	 * the buttons step from it and rewrite the field text.
	 */
	private float parcelWeight;
	/**
	 * Order being edited; save() takes the id from it, and the image URL when no new photo was
	 * uploaded.
	 */
	private KangarooParcelChackBean item;
	
	private EditText mReceiverNameED;
	private EditText mReceiverPhoneED;
	private EditText mReceiverDetailAddressED;
	private ImageView mParcelImageIV;
	
	private EditText mSendDetailAddressED;
	
	private ImageView mWeightSubtractIV;
	private ImageView mWeightAddIV;
	private EditText mWeightED;
	
	private Button mSave;
	/**
	 * Set from the 1460 upload reply; stays empty until an upload succeeds.
	 */
	private String photoUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// settingData(), reached from findViewById(), reads item, so item is assigned before the
		// base class setup runs.
		item = (KangarooParcelChackBean)getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.kangaroo_amend_parcel_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("修改订单");
		
		mReceiverNameED = findViewById(R.id.receiver_name);
		mReceiverPhoneED = findViewById(R.id.receiver_phone);
		mReceiverAddressED = findViewById(R.id.receiver_address);
		findViewById(R.id.receiver_icon).setOnClickListener(this);
		findViewById(R.id.send_icon).setOnClickListener(this);
		mReceiverDetailAddressED = findViewById(R.id.receiver_detail_address);
		
		mSendNameED = findViewById(R.id.send_name);
		mSendPhoneED = findViewById(R.id.send_phone);
		mSendAddressED = findViewById(R.id.send_address);
		mSendDetailAddressED = findViewById(R.id.send_detail_address);
		findViewById(R.id.weight_subtract).setOnClickListener(this);
		findViewById(R.id.weight_layout).setOnClickListener(this);
		mWeightED = findViewById(R.id.weight);
		findViewById(R.id.weight_add).setOnClickListener(this);

		mItemTypeTV = findViewById(R.id.item_type);
		findViewById(R.id.click_to_change).setOnClickListener(this);
		mParcelImageIV = findViewById(com.zbar.R.id.image);
		findViewById(R.id.rephotograph).setOnClickListener(this);
		// Runs before the weight watcher below is attached, so the initial weight text skips
		// clamping and reformatting.
		settingData();
		mSave = findViewById(R.id.save);
		mSave.setOnClickListener(this);
		
		// Keyboard entry starts disabled; only the weight_layout click makes the field focusable,
		// so at first the weight changes only through the buttons.
		mWeightED.setFocusable(false);
		mWeightED.setFocusableInTouchMode(false);
		mWeightED.clearFocus();
		mWeightED.addTextChangedListener(new TextWatcherExt() {
			// Last weight written back to the field. The rewrite below calls setText, which fires
			// this watcher again; comparing with prePrice makes that second pass skip the rewrite
			// instead of repeating it.
			double prePrice = 0;
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// On each change, parcelWeight is set and capped to 0..99.9 without touching the
				// text; afterTextChanged does the visible correction.
				if (StringUtils.isEmpty(s.toString())) {
					parcelWeight = 0;
				} else {
					if (StringUtils.isNumberOne(s.toString())) {
						parcelWeight = Float.parseFloat(s.toString());
						if (parcelWeight >= 100) {
							parcelWeight = (float) 99.9;
						} else if (parcelWeight <= 0) {
							parcelWeight = (float) 0;
						}
					} 
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text skips reformatting, so the field can be cleared; parcelWeight stays
				// at the 0 that onTextChanged set.
				if (Str.isNotEmpty(s)) {
					if (StringUtils.isEmpty(s.toString())) {
						parcelWeight = 0;
					} else {
						if (StringUtils.isNumberOne(s.toString())) {
							parcelWeight = Float.parseFloat(s.toString());
							if (parcelWeight > 99.9) {
								parcelWeight = (float) 99.9;
								Alert.toast("最大不超过99.9");
							} else if (parcelWeight < 0) {
								parcelWeight = (float) 0;
								Alert.toast("最小不超过0");
							}
						}  else {
							// Text rejected by StringUtils.isNumberOne is cleaned up here;
							// resetting prePrice means that, unless the cleaned weight is exactly
							// 1000, the comparison below writes the cleaned text back.
							prePrice = 1000;
							// Fallback when neither cleanup branch matches. For example, text with
							// two "." splits into three parts, so it ends as 0.
							String text = "0";
							// Strips one leading zero not followed by ".", e.g. "05" becomes "5".
							if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
								text = s.toString().replaceFirst("0", "");
							} else {
								if (s.toString().contains(".")) {
									// keep at most one decimal place
									String priceStr[] = s.toString().split("\\.");
									if (priceStr == null) {
										text = "0";
									} else if (priceStr.length == 2) {
										// The fraction is cut to one digit, not rounded. For
										// example, parts "2" and "57" give "2.5".
										if (priceStr[1].length() > 1) {
											priceStr[1] = priceStr[1].substring(0, 1);
										}
										text = priceStr[0] + "." + priceStr[1];
									}
								} 
							}
							parcelWeight = Float.parseFloat(text);
						}
					}
					try {
						if (prePrice != parcelWeight) {
							prePrice = parcelWeight;
							// A zero fraction is dropped from the float's text. For example, 3.0f
							// gives "3", while 2.5f stays "2.5".
							String priceTmp = parcelWeight + "";
							if (priceTmp.contains(".")) {
								String priceStr[] = priceTmp.split("\\.");
								if (priceStr != null) {
									if (Integer.parseInt(priceStr[1]) == 0) {
										mWeightED.setText(Integer.parseInt(priceStr[0]) + "");
									} else {
										mWeightED.setText(parcelWeight + "");
									}
								} else {
									mWeightED.setText(parcelWeight + "");
								}
							} else {
								mWeightED.setText(parcelWeight+"");
							}
						}
						// Keeps the cursor at the end after the text may have been replaced.
						mWeightED.setSelection(mWeightED.getText().toString().length());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save: {
				save();
				break;
			}
			case R.id.receiver_icon: {
				Intent intent = new Intent();
				intent.setClass(getContext(), AreaChooseActivity.class);
				// 1010 and 1020 tell onActivityResult whether the picked area belongs to the
				// receiver or the sender.
				startActivityForResult(intent,1010);
				break;
			} 
			case R.id.send_icon: {
				Intent intent = new Intent();
				intent.setClass(getContext(), AreaChooseActivity.class);
				startActivityForResult(intent,1020);
				break;
			} 
			case R.id.rephotograph: {
				startActivityForResult(new Intent(getContext(), PhotoCameraActivity.class), 101);
				break;
			}
			case R.id.weight_subtract: {
				// Values at or below 1 snap to 1; larger ones drop by one whole unit, so 3.5
				// becomes 2.5. The new text then passes through the watcher, which turns "4.0"
				// into "4".
				if (parcelWeight <= 1) {
					parcelWeight = 1;
				}else {
					parcelWeight--;
				}
				mWeightED.setText(""+parcelWeight);
				break;
			}
			case R.id.weight_layout: {
				// Turns on keyboard entry for the weight field, which starts non-focusable.
				Android.showSoftInput(getContext(), mWeightED);
				mWeightED.setFocusable(true);
				mWeightED.setFocusableInTouchMode(true);
				mWeightED.requestFocus();
				mWeightED.setSelection(mWeightED.getText().length());
				break;
			}
			case R.id.weight_add: {
				// At or above 99 the weight snaps to 99; below that it rises by one, so 98.5
				// becomes 99.5, which is still under the watcher's 99.9 cap.
				if (parcelWeight >= 99) {
					parcelWeight = 99;
				}else {
					parcelWeight++;
				}
				mWeightED.setText(""+parcelWeight);
				break;
			}
			case R.id.click_to_change: {
				DialogMgr.showGoodsType(this, findViewById(R.id.save), mItemTypeTV.getText().toString());
				break;
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1460: {
				// Reply to the photo upload started in onActivityResult. A non-empty result
				// becomes photoUrl and is shown in place of the old image.
				final ReqResult result = JSON.parser(msg.obj);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (checkLoginStatus(result)) {
							Object object = result.getResult();
							if (!isEmpty(object)) {
								cancelLoadingDialog();
								photoUrl = object.toString();
								GlideUtil.loadImage(getContext(), photoUrl, R.drawable.ic_launcher, mParcelImageIV);
							} else {
								cancelLoadingDialog();
								showToast("上传图片失败");
							}
						} else {
							cancelLoadingDialog();
							showToast(result.getMessage());
						}
					}
				});
				return true;
			}
			case 1462: {
				// On success the screen closes; otherwise the server message is shown and the form
				// stays open for another try.
				final ReqResult result = JSON.parser(msg.obj);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (checkLoginStatus(result)) {
							showToast("保存成功");
							finish();
						} else {
							showToast(result.getMessage());
						}
					}
				});
				return true;
			}
		}
		return super.handleMessage(msg);
	}
	/**
	 * Sets the category label; save() sends its text as the parcel type.
	 */
	public void itemType(String itemTypeTxt) {
		mItemTypeTV.setText(itemTypeTxt);
	}
	public void save() {
		String name = mReceiverNameED.getText().toString().trim();
		String phone = mReceiverPhoneED.getText().toString().trim();
		String address = mReceiverAddressED.getText().toString().trim();
		String address2 = mReceiverDetailAddressED.getText().toString().trim();
		
		String sendname = mSendNameED.getText().toString().trim();
		String sendphone = mSendPhoneED.getText().toString().trim();
		String sendaddress = mSendAddressED.getText().toString().trim();
		String sendaddress2 = mSendDetailAddressED.getText().toString().trim();
		
		String weight = mWeightED.getText().toString().trim();
		String type = mItemTypeTV.getText().toString().trim();
		// Checks run in form order and only the first empty field is reported. Type and photo are
		// not required.
		if ("".equals(name) || isEmpty(name)) {
			showToast("请填写收件人姓名");
		} else if ("".equals(phone) || isEmpty(phone)) {
			showToast("请填写收件人手机号");
		}  else if ("".equals(address) || isEmpty(address)) {
			showToast("请填写收件人地址");
		} else if ("".equals(address2) || isEmpty(address2)) {
			showToast("请填写收件人详细地址");
		} else if ("".equals(sendname) || isEmpty(sendname)) {
			showToast("请填写寄件人姓名");
		} else if ("".equals(sendphone) || isEmpty(sendphone)) {
			showToast("请填写寄件人手机号");
		} else if ("".equals(sendaddress) || isEmpty(sendaddress)) {
			showToast("请填写寄件人地址");
		} else if ("".equals(sendaddress2) || isEmpty(sendaddress2)) {
			showToast("请填写寄件人详细地址");
		} else if ("".equals(weight) || isEmpty(weight)) {
			showToast("请填写重量");
		} else {
			// no new photo taken: keep the existing parcel image
			if ("".equals(photoUrl)) {
				photoUrl = item.getParcelImgUrl();
			}
			// The address strings come from the EditTexts, so an area picked in onActivityResult
			// reaches the server through the displayed text.
			AppHttp.getInstance().amendParcel(item.getId(),name, phone, address, address2, sendname, sendphone, sendaddress, sendaddress2, weight, type, photoUrl);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read only on RESULT_OK; the request code then picks the camera or one of the two
		// area pickers.
		if (resultCode == RESULT_OK && 101 == requestCode) {
			String file = data.getStringExtra("file");
			if (!Str.isEmpty(file)) {
				showLoadingDialog("正在上传图片");
				// The loading dialog stays up until the 1460 reply cancels it in handleMessage.
				AppHttp.getInstance().postFils(1460, new String[] { file });
			}
		} else if (resultCode == RESULT_OK && requestCode == 1010) {
			AddressBean address = (AddressBean) data.getSerializableExtra("item");
			// The picked parts are joined with spaces, so province P, city C and district D give
			// "P C D". settingData() shows the stored parts with no separator.
			item.setReceiverAddress(address.getProvince()+" "+address.getCity()+" "+address.getDistrict());
			mReceiverAddressED.setText(address.getProvince()+" "+address.getCity()+" "+address.getDistrict());
		} else if (resultCode == RESULT_OK && requestCode == 1020) {
			AddressBean address = (AddressBean) data.getSerializableExtra("item");
			item.setUserAddress(address.getProvince()+" "+address.getCity()+" "+address.getDistrict());
			mSendAddressED.setText(address.getProvince()+" "+address.getCity()+" "+address.getDistrict());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void settingData() {
		mReceiverNameED.setText(item.getReceiverName());
		mReceiverPhoneED.setText(item.getReceiverPhone());
		// Province, city and district are run together with no separator; the street detail goes
		// in its own field.
		mReceiverAddressED.setText(item.getReceiverProvince()+item.getReceiverCity()+item.getReceiverDistrict());
		mReceiverDetailAddressED.setText(item.getReceiverAddress());
		
		mSendNameED.setText(item.getUserName());
		mSendPhoneED.setText(item.getUserPhone());
		mSendAddressED.setText(item.getUserProvince()+item.getUserCity()+item.getUserDistrict());
		mSendDetailAddressED.setText(item.getUserAddress());
		
		mWeightED.setText(item.getWeight()+"");
		parcelWeight = item.getWeight();
		mItemTypeTV.setText(item.getCategory());
		GlideUtil.loadImage(getContext(), item.getParcelImgUrl(), R.drawable.ic_launcher, mParcelImageIV);
	}
}
