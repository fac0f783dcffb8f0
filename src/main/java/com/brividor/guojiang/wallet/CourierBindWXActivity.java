/*
 * Shows whether a courier's WeChat account is linked, and links or unlinks it. Linking runs as a
 * chain of handler messages. The click sends a WeChat auth request. A result with openid and
 * access token then triggers a profile request, and the returned profile is sent to the server to
 * bind. A successful bind updates the screen and closes it. Unlinking calls the server and clears
 * the fields on success. The openId, nickname and avatar URL fields are shared across these steps
 * and are returned to the caller in finish.
 */
package com.brividor.guojiang.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.weight.CircularImage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import droid.frame.utils.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CourierBindWXActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView mUnBindWXTV, mWXNameTV, mWXTipsTV, mBindOrUnBindTV;
	private CircularImage mWXHeadImageIV;
	private View mBindWXLayout;
	private String unBindWXTipStr = "绑定须知：\n绑定微信后，提现资金将被转入该微信零钱包", bindWXTipStr = "绑定须知：\n1、解绑后才可以绑定新的微信账号；\n2、更换微信后，提现资金将被转入该微信零钱包；\n3、如果提现未成功之前更换微信，提现金额会被转入新更换的零钱包；\n4、如果提现未成功之后解绑了微信账号，并未成功绑定，会造成提现失败。";
	/**
	 * 1 when an account is linked, 0 otherwise; onClick uses it to choose between the unlink
	 * prompt and a new auth request.
	 */
	private int isBindWX = 0;
	private String headerImageUrl = "";
	private String openId = "";
	private String nickName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty openId extra selects the unlinked state. The views used below are
		// assigned in findViewById and must exist once super.onCreate returns.
		openId = getIntent().getStringExtra("openId");
		if (!isNotEmpty(openId)) {
			isBindWX = 0;
			openId = "";
			headerImageUrl = "";
			nickName = "";
			mUnBindWXTV.setVisibility(View.VISIBLE);
			mBindWXLayout.setVisibility(View.GONE);
			mBindOrUnBindTV.setText("立即绑定");
			mWXTipsTV.setText(unBindWXTipStr);
		} else {
			isBindWX = 1;
			nickName = getIntent().getStringExtra("name");
			headerImageUrl = getIntent().getStringExtra("headImageUrl");
			mUnBindWXTV.setVisibility(View.GONE);
			mBindWXLayout.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(getContext(), headerImageUrl, 0, mWXHeadImageIV);
			mWXNameTV.setText(nickName);
			mBindOrUnBindTV.setText("解除绑定");
			mWXTipsTV.setText(bindWXTipStr);

		}
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_courier_bind_wx);
		super.findViewById();
		getAppTitle().setCommonTitle("绑定微信");
		mUnBindWXTV = (TextView) findViewById(R.id.unbind_wx_tip_tv);
		mBindWXLayout = findViewById(R.id.bind_wx_ll);
		mWXHeadImageIV = (CircularImage) findViewById(R.id.wx_head_iv);
		mWXNameTV = (TextView) findViewById(R.id.wx_name_tv);
		mBindOrUnBindTV = (TextView) findViewById(R.id.wx_bind_or_unbind_tv);
		mWXTipsTV = (TextView) findViewById(R.id.wx_tip_tv);
		mBindOrUnBindTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wx_bind_or_unbind_tv) {
			// 解绑提示
			if (isBindWX == 1) {
				DialogMgr.showUnBindWXTips(getContext());
			} else { // 绑定
				// The reply to this request is not handled here; handleMessage carries the chain
				// on from the openid and access token result.
				IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
				wxapi.registerApp("YOUR_WX_APP_ID");
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "com.shouhuobao.station.courier";
				wxapi.sendReq(req);
			}
		}
	}

	// 解绑微信
	public void unBindWX() {
		// The loading dialog stays up until handleMessage receives the unlink result and cancels
		// it.
		showLoadingDialog(null);
		AppHttp.getInstance().deleteCourierWXAccout();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// unbind WeChat account finished
		case 1332: {
			cancelLoadingDialog();
			final ReqResult unBindWXResult = JSON.parser(msg.obj);
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On success all four fields are cleared before the views switch back, so a
					// later finish returns empty values to the caller.
					if (checkLoginStatus(unBindWXResult)) {
						isBindWX = 0;
						nickName = "";
						openId = "";
						headerImageUrl = "";
						mUnBindWXTV.setVisibility(View.VISIBLE);
						mBindWXLayout.setVisibility(View.GONE);
						mBindOrUnBindTV.setText("立即绑定");
						mWXTipsTV.setText(unBindWXTipStr);
					} else {
						showToast(unBindWXResult.getMessage());
					}
				}
			});
		}
			return true;
		// WeChat user info received
		case 1238: {
			// The profile JSON must hold openid, nickname and headimgurl. A missing key throws
			// JSONException, which clears the fields so a partial profile is never bound. On
			// success the loading dialog stays open until the bind result cancels it.
			String result = (String) msg.obj;
			try {
				JSONObject obj = new JSONObject(result);
				openId = obj.getString("openid").toString();
				nickName = obj.getString("nickname").toString();
				headerImageUrl = obj.getString("headimgurl").toString();
				AppHttp.getInstance().bindCourierWXAccout(openId, nickName, headerImageUrl);
			} catch (JSONException e) {
				e.printStackTrace();
				openId = "";
				nickName = "";
				headerImageUrl = "";
				cancelLoadingDialog();
				showToast("微信授权异常");
			}
		}
			return true;
		// openid and access token received
		case 1236: {
			final ReqResult result = JSON.parser(msg.obj);
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						// The dialog opened here stays up through the profile and bind requests;
						// each failure branch below cancels it.
						showLoadingDialog(null);
						String data = result.getResult().toString();
						try {
							JSONObject obj = new JSONObject(data);
							String openid = obj.getString("openid").toString();
							String access_token = obj.getString("access_token").toString();
							// Both values must be non-empty before the profile is requested;
							// otherwise the chain stops with an auth error toast.
							if (isNotEmpty(openid) && isNotEmpty(access_token)) {
								AppHttp.getInstance().getUserMesg(access_token, openid);
							} else {
								cancelLoadingDialog();
								showToast("微信授权异常");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							cancelLoadingDialog();
							showToast("微信授权异常");
						}
					} else {
						cancelLoadingDialog();
						showToast(result.getMessage());
					}
				}
			});
		}
			return true;
		// bind WeChat account finished
		case 1330: {
			cancelLoadingDialog();
			final ReqResult bindWXResult = JSON.parser(msg.obj);
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(bindWXResult)) {
						// The fields filled from the profile are kept, so the finish call at the
						// end returns the newly linked account.
						isBindWX = 1;
						mUnBindWXTV.setVisibility(View.GONE);
						mBindWXLayout.setVisibility(View.VISIBLE);
						showToast("绑定成功");
						GlideUtil.loadImage(getContext(), headerImageUrl, 0, mWXHeadImageIV);
						mWXNameTV.setText(nickName);
						mBindOrUnBindTV.setText("解除绑定");
						mWXTipsTV.setText(bindWXTipStr);
						finish();
					} else {
						showToast(bindWXResult.getMessage());
					}
				}
			});
		}
			return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void finish() {
		// RESULT_OK is set on every call, whether the account was linked, unlinked or left
		// unchanged; the caller reads the state from the three extras.
		Intent intent = new Intent();
		intent.putExtra("name", nickName);
		intent.putExtra("headImageUrl", headerImageUrl);
		intent.putExtra("openId", openId);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
