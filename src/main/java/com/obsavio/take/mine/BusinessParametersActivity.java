/*
 * Business-settings screen that links to price management, shelf management, user price setting
 * and printer setup. The user price entry first requests the express company list; the reply
 * arrives in handleMessage, which opens the price-setting screen with that list. Printer setup
 * goes through the Bluetooth setting screen under request code 0x66, and an OK result calls
 * connectionDevice, which starts the connection service when a device is cached. Printer
 * connection status arrives as a message and is shown as a toast, and the shared static printer is
 * disconnected when this screen is destroyed.
 */
package com.obsavio.take.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.BluetoothDeviceBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.print.BluetoothConnectionService;
import com.brividor.guojiang.print.BluetoothSettingActivity;
import com.brividor.guojiang.util.BluetoothUtils;
import com.obsavio.station.R;
import com.obsavio.take.input.ParcelInputShelvesManageActivity;
import com.obsavio.take.send.SendPriceSettingActivity;

import java.util.ArrayList;

public class BusinessParametersActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Device cached by AppCache; re-read in onResume and again in connectionDevice just before
     * deciding whether a connection can be started.
     */
    private BluetoothDeviceBean bluetoothDeviceBean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.business_parameters_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("业务参数设置");
        findViewById(R.id.price_manage_tv).setOnClickListener(this);
        findViewById(R.id.shelf_manage_tv).setOnClickListener(this);
        findViewById(R.id.user_price_setting_tv).setOnClickListener(this);
        findViewById(R.id.print_setting_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.print_setting_tv:
            {
                Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 2);
                // Request code 0x66 must match the check in onActivityResult, or returning from
                // this screen will not trigger connectionDevice.
                startActivityForResult(intent, 0x66);
                break;
            }
            case R.id.price_manage_tv:
                startActivity(new Intent(this, PriceManageActivity.class));
                break;
            case R.id.shelf_manage_tv://货架管理
                Intent inputShelvesIntent = new Intent(this, ParcelInputShelvesManageActivity.class);
                inputShelvesIntent.putExtra("isFrom", 1);
                startActivity(inputShelvesIntent);
                break;
            case R.id.user_price_setting_tv:
                // handleMessage only acts on 1474 messages whose arg1 is -3, the same value passed
                // here, so the two must stay in step.
                AppHttp.getInstance().selectExpressCompany(-3, 0);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 1218:
                // obj is unboxed as an int, so any other object type in a 1218 message throws
                // ClassCastException; status 0 means connected, any other value failed.
                int status = (int) msg.obj;
                if (status == 0) {
                    showToast("打印机已连接");
                } else {
                    showToast("打印机连接失败");
                }
                return false;
            case 1474:
            {
                if(msg.arg1 == -3){
                    cancelLoadingDialog();
                    final ReqResult expressResult = JSON.parseList(msg.obj, SelectExpressCompanyBean.class);
                    // When checkLoginStatus rejects the result, the server message is shown
                    // instead of opening the next screen.
                    if(checkLoginStatus(expressResult)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<SelectExpressCompanyBean> resultList = expressResult.getResultList();
                                // With an empty list, the price-setting screen is still opened but
                                // without the "items" extra.
                                if(resultList.size() >0){
                                    Intent intent = new Intent(getContext(), SendPriceSettingActivity.class);
                                    intent.putExtra("items", resultList);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(getContext(), SendPriceSettingActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }else{
                        showToast(expressResult.getMessage());
                    }
                }
                break;
            }
            default:
                // Unhandled message codes fall through to the base class.
                return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * With Bluetooth on and a cached device, starts BluetoothConnectionService with status 0; with
     * no cached device, or Bluetooth off (which also shows a toast), reopens the setting screen
     * under 0x66, so a later OK result loops back here.
     */
    public  void  connectionDevice(){
        if (BluetoothUtils.isOpen()) {
            bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
            if(bluetoothDeviceBean != null){
                final Intent intent = new Intent(getContext(), BluetoothConnectionService.class);
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("status", 0x00);
                getContext().startService(intent);
            }else{
                Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 2);
                startActivityForResult(intent, 0x66);
            }
        } else {
            showToast("打印机未连接");
            Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
            intent.putExtra("from", 2);
            startActivityForResult(intent, 0x66);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reaches connectionDevice and the base class handler; a cancelled result
        // does nothing.
        switch (resultCode){
            case Activity.RESULT_OK:
            {
                if(requestCode == 0x66){
                    connectionDevice();
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
            case Activity.RESULT_CANCELED:
            {

                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
        boolean isOpend = BluetoothUtils.isOpen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // iPrinter is a static field on the service, so it is checked for null before
        // disconnecting.
        if (BluetoothConnectionService.iPrinter != null) {
            BluetoothConnectionService.iPrinter.disconnect();
        }
    }

}
