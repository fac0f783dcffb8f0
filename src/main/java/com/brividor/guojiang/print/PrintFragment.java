/*
 * Drives the label-printing screen: it loads the parcel list through AppHttp, lets the user scan
 * or type a bag code to query one parcel, and prints that parcel's label on the Bluetooth printer
 * held in BluetoothConnectionService.iPrinter. Server replies arrive in handleMessage keyed by
 * their what code, and the UI changes they cause are posted to the UI thread. The cached Bluetooth
 * device in bluetoothDeviceBean is read in onResume and connectionDevice and used when a query
 * result comes back. After a successful print the printed state is sent to the server, and a 1216
 * reply clears the input and reloads the list.
 */
package com.brividor.guojiang.print;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.BluetoothDeviceBean;
import com.brividor.guojiang.model.PrintBean;
import com.brividor.guojiang.model.PrintParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.print.adapter.PrintAdapter;
import com.brividor.guojiang.util.BluetoothUtils;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.utils.Android;
import droid.frame.view.xlist.SListView;

// 打印
public class PrintFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shown whenever Bluetooth is off or no device is cached; tapping it opens the Bluetooth
     * settings screen with request code 102.
     */
    private RelativeLayout mSystemSettingRL;
    private EditText mSerachParcelET;
    private TextView mParcelCountTV;
    private SListView mListView;
    private PrintAdapter mAdapter = null;

    /**
     * Device cached in AppCache, re-read in onResume and connectionDevice; while it is null a
     * query result cannot be printed.
     */
    private BluetoothDeviceBean bluetoothDeviceBean = null;

    @Override
    protected void findViewById() {
        // The layout has to be set before the base lookup and every findViewById below, since they
        // all search this content.
        setContentView(R.layout.fragment_orderprint);

        super.findViewById();

        getAppTitle().setTitle(null, new TitleRes("面单打印"), null);

        mSystemSettingRL = (RelativeLayout) findViewById(R.id.systemsetting_RL);
        mSerachParcelET = (EditText) findViewById(R.id.serach_parcel_ET);
        mParcelCountTV = (TextView) findViewById(R.id.parcelcount_TV);
        mListView = (SListView) findViewById(R.id.listview);

        mSystemSettingRL.setOnClickListener(this);
        mSerachParcelET.setOnClickListener(this);

        findViewById(R.id.print_scan_IV).setOnClickListener(this);
        findViewById(R.id.submit_BT).setOnClickListener(this);

        // Starts with no items; the list is filled when the 1212 reply arrives.
        mAdapter = new PrintAdapter(null, getActivityContext(), mListView);
        mListView.setAdapter(mAdapter);

        // Runs before the first data request, so either the printer service starts or the settings
        // row appears as soon as the views exist.
        connectionDevice();

        // Pull-to-refresh and the first load send the same request; the swipe indicator is stopped
        // in the 1212 handler through onRefreshComplete.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHttp.getInstance().getPrintOrderData();
            }
        });

        AppHttp.getInstance().getPrintOrderData();
    }

    public void onResume() {
        super.onResume();

        // Re-read on every resume so a device picked in settings is used by the next print; this
        // method only shows the row, and hiding it is left to the 1218 message.
        bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
        if (!BluetoothUtils.isOpen() && mSystemSettingRL != null) {
            mSystemSettingRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts BluetoothConnectionService with status 0 only when Bluetooth is on and a device is
     * cached; in either other case it shows the settings row so the user can pick a device.
     */
    public void connectionDevice() {
        if (BluetoothUtils.isOpen()) {
            bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
            if (bluetoothDeviceBean != null) {
                Intent intent = new Intent(getActivityContext(), BluetoothConnectionService.class);
                intent.setPackage(getActivityContext().getPackageName());
                intent.putExtra("status", 0);
                getActivityContext().startService(intent);
            } else {
                mSystemSettingRL.setVisibility(View.VISIBLE);
            }
        } else {
            mSystemSettingRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.systemsetting_RL: {
                Intent intent = new Intent(getActivityContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 102);
            }
            break;
            case R.id.print_scan_IV: {
                // 扫描条形码
                Intent intent = new Intent();
                intent.setClass(getActivityContext(), AppCaptureActivity.class);
                // Request code scan_bag must match onActivityResult, which reads the scanned code.
                startActivityForResult(intent, Const.RequestCode.scan_bag);
            }
            break;
            case R.id.submit_BT: {
                // Codes shorter than 10 characters are rejected before any request: a 9-character
                // entry only shows the error toast.
                if (!TextUtils.isEmpty(mSerachParcelET.getText()) && mSerachParcelET.getText().length() >= 10) {
                    // Focus is dropped and the keyboard hidden so the field stays closed until
                    // tapped again; the serach_parcel_ET case below restores focusability.
                    mSerachParcelET.setFocusable(false);
                    mSerachParcelET.setFocusableInTouchMode(false);
                    mSerachParcelET.clearFocus();
                    Android.hideSoftInput(getActivityContext());

                    showLoadingDialog(null);
                    // The reply comes back as message 1214, whose handler cancels the loading
                    // dialog shown just above.
                    AppHttp.getInstance().queryParcelByBagCode(mSerachParcelET
                            .getText().toString(), 0, null);
                } else {
                    showToast("输入的条形码有误");
                }
            }
            break;
            case R.id.serach_parcel_ET:
                mSerachParcelET.setFocusable(true);
                mSerachParcelET.setFocusableInTouchMode(true);
                mSerachParcelET.requestFocus();
                setSoftInput(mSerachParcelET, true);
                break;
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Each case handles one reply code; any other code falls through to the base handler.
        switch (msg.what) {
            case 1212: {
                onRefreshComplete();

                // A result that passes checkLoginStatus replaces all adapter items and updates the
                // parcel count; otherwise the server message is shown as a toast.
                final ReqResult reqResult = JSON.parseList(msg.obj,
                        PrintParcelBean.class);
                if (checkLoginStatus(reqResult)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        public void run() {
                            mAdapter.setItems(reqResult.getResultList(), true);
                            mParcelCountTV.setText("当前共" + mAdapter.getItemsSize() + "个包裹");
                        }
                    });
                } else {
                    showToast(reqResult.getMessage());
                }

                return true;
            }
            case 1214: {
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj,
                        PrintBean.class);

                if (checkLoginStatus(result)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        public void run() {
                            // Printing needs three things in turn: a cached device, a successful
                            // connect by name and address, and isConnected still true; each
                            // failure shows the same connection-failed toast.
                            if (bluetoothDeviceBean != null) {
                                if (BluetoothConnectionService.iPrinter
                                        .connect(bluetoothDeviceBean.getDeviceName(),
                                                bluetoothDeviceBean.getDeviceAddress())) {
                                    if (BluetoothConnectionService.iPrinter.isConnected()) {
                                        final PrintBean printBean = (PrintBean) result.getResult();
                                        // A value of 1 means the label was printed before, so the
                                        // user must confirm a reprint; any other value prints at
                                        // once.
                                        if (printBean.getIsPrinted() == 1) {
                                            final AppDialog dialog = new AppDialog(getActivityContext(), true);
                                            dialog.setTitle("该包裹已经打印面单，是否重新打印?");
                                            dialog.show();
                                            dialog.setCancelClickListener("取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.setConfirmClickListener("重新打印", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();

                                                    printData(printBean);
                                                }
                                            });
                                        } else {
                                            printData(printBean);
                                        }
                                    } else {
                                        showToast("打印机连接失败");
                                    }
                                } else {
                                    showToast("打印机连接失败");
                                }

                            } else {
                                showToast("打印机连接失败");
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }

                return false;
            }
            case 1216: {
                final ReqResult result = JSON.parser(msg.obj);
                getActivityContext().runOnUiThread(new Runnable() {
                    public void run() {
                        if (checkLoginStatus(result)) {
                            // Clearing the input and reloading the list makes the parcel's new
                            // printed state show up.
                            mSerachParcelET.setText("");

                            // 刷新列表
                            AppHttp.getInstance().getPrintOrderData();
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });

                return true;
            }
            case 1218: {
                // The message carries an int: 0 hides the settings row, and any other value shows
                // it.
                int state = (int) msg.obj;

                if (state == 0) {
                    mSystemSettingRL.setVisibility(View.GONE);
                } else {
                    mSystemSettingRL.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }

        return super.handleMessage(msg);
    }

    private void printData(final PrintBean printBean) {
        // Only the four express company names listed here are printed; any other company gets a
        // not-supported toast and nothing is sent to the printer.
        if (printBean.getExpressCompany().contains("韵达") || printBean.getExpressCompany().contains("圆通")
                || printBean.getExpressCompany().contains("申通") || printBean.getExpressCompany().contains("中通")) {
            // The printed state is sent to the server only when PrintDataUtils reports success; a
            // failed print leaves it unchanged.
            boolean isPrint = PrintDataUtils.printData(BluetoothConnectionService.iPrinter, printBean);
            if (isPrint) {
                showToast("打印完成");
                // 查询打印结果
                AppHttp.getInstance().updatePrintedState(printBean.getParcelId());
            } else {
                showToast("打印失败");
            }
        } else {
            showToast("暂不支持该快递公司打印");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens are ignored, so neither a scan nor a return from settings triggers
        // anything unless the result is OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == Const.RequestCode.scan_bag) {
            String code = data.getStringExtra("result");
            if (StringUtils.isEmpty(code))
                return;
            // Keeps only the text after the last '=', so a scanned value like 'a=b=12345' becomes
            // '12345'; a code without '=' is used whole.
            int n = code.lastIndexOf("=");
            if (n > -1) {
                code = code.substring(n + 1, code.length());
            }

            // 查询包裹信息
            showLoadingDialog(null);
            AppHttp.getInstance().queryParcelByBagCode(code, 0, null);
        } else if (requestCode == 102) {
            // 连接打印机
            connectionDevice();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The printer is a static field of BluetoothConnectionService, so its connection is closed
        // here when this fragment is destroyed.
        if (BluetoothConnectionService.iPrinter != null) {
            BluetoothConnectionService.iPrinter.disconnect();
        }
    }
}
