/*
 * Lets a signed-in user change their password. The first field must match the password cached in
 * AppCache, and the second holds the new one. onClick validates both locally and then sends the
 * change, with a flag taken from the launching intent. handleMessage writes the new password back
 * into the cached user when the server accepts it.
 */
package com.brividor.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.view.TextWatcherExt;

/**
 * 修改密码界面
 */
public class PasswordChangeActivity extends BaseActivity2 implements View.OnClickListener{
	private EditText mPassword1,mPassword2;
	private Button mConfrimButton;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read from the "tpye" extra with a default of 1, before super.onCreate runs. Only the
		// value 0 makes the request pass true.
		type=getIntent().getIntExtra("tpye",1);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void findViewById() {
		setContentView(R.layout.password_change);
		super.findViewById();
		getAppTitle().setCommonTitle("修改密码");
		mPassword1=(EditText) findViewById(R.id.password_1);
		mPassword2=(EditText) findViewById(R.id.password_2);
		mConfrimButton=(Button) findViewById(R.id.password_sure);
		setButtonEnableStyle(mConfrimButton, false);
		// The confirm button's enabled style depends only on the new-password field reaching 6
		// characters; the old field is checked on click.
		mPassword2.addTextChangedListener(new TextWatcherExt() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(mPassword2.length()>=6){
					setButtonEnableStyle(mConfrimButton, true);
				}else{
					setButtonEnableStyle(mConfrimButton, false);
				}
			}
		});
		mConfrimButton.setOnClickListener(this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 91:
			case 92:{
				// 修改密码回调
				cancelLoadingDialog();
				ReqResult result=JSON.parser(msg.obj);
				// On success the cached user gets the new password, so a later change on this
				// screen compares against it. The message is reported as handled by returning
				// true.
				if(checkLoginStatus(result)){
					// 修改成功 更新缓存中的密码
					showToast("修改成功");
					UserBean userBean = AppCache.getUser();
					userBean.setPassword(mPassword2.getText().toString());
					AppCache.setUser(userBean);
					finish();
				}else{
					showToast(result.getMessage());
				}
				return true;
			}
		}
		return super.handleMessage(msg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.password_sure:{
				// 提交修改密码
				UserBean user=AppCache.getUser();
				// Checks run in order, and the first failing field gets focus and the error: old
				// length under 6, new length under 6, new equal to old, then old not matching the
				// cached password. The request is sent only when all of them pass.
				if(mPassword1.length()<6){
					mPassword1.requestFocus();
					mPassword1.setError("请输入6-12位密码");
					return;
				}
				if(mPassword2.length()<6){
					mPassword2.requestFocus();
					mPassword2.setError("请输入6-12位密码");
					return;
				}
				if(mPassword2.getText().toString().equals(mPassword1.getText().toString())){
					mPassword2.requestFocus();
					mPassword2.setError("新密码不能与初始密码相同");
					return;
				}
				if(!mPassword1.getText().toString().equals(user.getPassword())){
					mPassword1.requestFocus();
					mPassword1.setError("原始密码错误");
					return;
				}
				showLoadingDialog("");
				if(type==0){
				AppHttp.getInstance().loginPasswordChange(user.getId(),mPassword2.getText().toString(),true);}
				else AppHttp.getInstance().loginPasswordChange(user.getId(),mPassword2.getText().toString(),false);
			}break;
		}
	}
}
