/*
 * Shows the parcels waiting for pickup in a list, reloads it by swipe, on resume or by the text
 * typed into the search field, and prints parcel labels on a Bluetooth printer. Requests go out
 * through AppHttp, and their replies come back to handleMessage keyed by msg.what, which updates
 * the adapter and views inside runOnUiThread. Printing is a chain: printData(String, String)
 * stores a pending bag code and order id, connectionDevice starts the printer service or opens
 * printer settings, a 1218 status message sends the parcel query, and the 1215 reply clears the
 * pending ids and prints. The fields status, parcelId, id and bluetoothDeviceBean carry state
 * between these steps.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.KangarooParcelCheckAdapter;
import com.brividor.dianxiaosan.model.KangarooParcelChackBean;
import com.brividor.dianxiaosan.model.ParcelCheckBean;
import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.BluetoothDeviceBean;
import com.brividor.guojiang.model.PrintBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.print.BluetoothConnectionService;
import com.brividor.guojiang.print.BluetoothSettingActivity;
import com.brividor.guojiang.print.PrintDataUtils;
import com.brividor.guojiang.util.BluetoothUtils;
import com.obsavio.station.R;
import com.obsavio.take.send.SendSurfaceSingleManagementActivity;

import droid.frame.ui.dialog.AppDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class ParcelOrderedListActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView mParcelBulkPrink;
    private EditText mSelectPhone;
    private TextView mWaitNum;
    private TextView mPrintTV;
    private ListView mListView;
    private KangarooParcelCheckAdapter mAdapter;
    private ArrayList<ParcelCheckBean> otherParcel;
    private BluetoothDeviceBean bluetoothDeviceBean = null;
    private LinearLayout mSystemSetting;
    /**
     * Last printer status read from a 1218 message; it is -1 until one arrives, and only 0 is
     * treated as connected, here and in onResume.
     */
    private int status = -1;
    /**
     * Bag code of a label print waiting for the printer to connect; set by printData(String,
     * String) together with id, read by the 1218 case and reset to an empty string by every 1215
     * reply.
     */
    private String parcelId;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHttp.getInstance().parcelCheckList(null);//查询待取件列表

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.parcel_ordered);
        super.findViewById();
        getAppTitle().setCommonTitle("用户已下单");
        mSystemSetting = (LinearLayout) findViewById(R.id.systemsetting);
        mSystemSetting.setOnClickListener(this);
        mPrintTV = (TextView) findViewById(R.id.print_tv);
        mSelectPhone = (EditText) findViewById(R.id.select_phone);
        mWaitNum = (TextView) findViewById(R.id.user_num);
        mListView = (ListView) findViewById(R.id.parcel_check);

        // The adapter starts with no items; the 1464 reply passes it the list through setItems.
        mAdapter = new KangarooParcelCheckAdapter(null, getContext());
        mListView.setAdapter(mAdapter);
        mSelectPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String phone = mSelectPhone.getText().toString().trim();
                // 6 is EditorInfo.IME_ACTION_DONE; any other editor action is still consumed by
                // returning true, but sends no request.
                if (actionId == 6) {
                    // A field that is empty after trimming reloads the whole list with a null
                    // filter instead of sending an empty string.
                    if ("".equals(phone)) {

                        showLoadingDialog(null);
                        AppHttp.getInstance().parcelCheckList(null);//查询待取件列表

                        return true;
                    }
                    showLoadingDialog(null);
                    AppHttp.getInstance().parcelCheckList(phone);//查询待取件列表
                }
                return true;
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog(null);
                AppHttp.getInstance().parcelCheckList(null);//查询待取件列表
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), KangarooParcelDetailActivity.class);
                // The clicked item goes to the detail screen as the "item" extra, so the adapter's
                // item type must implement Serializable for this cast to succeed.
                intent.putExtra("item", (Serializable) mAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies are dispatched on msg.what: 1488 returns true, the other handled cases break and
        // return false, and unknown codes go to the base class.
        switch (msg.what) {
            case 1474:
                // Runs only when arg1 is a row position rather than -1 and arg2 is -2 or -4; any
                // other pair leaves the message unhandled, including the loading dialog.
                if (msg.arg1 != -1 && (msg.arg2 == -2 || msg.arg2 == -4)) {
                    cancelLoadingDialog();
                    final ReqResult expressCompanyResult = JSON.parseList(msg.obj, SelectExpressCompanyBean.class);
                    if (checkLoginStatus(expressCompanyResult)) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ArrayList expressCompanyList = expressCompanyResult.getResultList();
                                KangarooParcelChackBean checkBean = mAdapter
                                        .getItem(msg.arg1);
                                // A getIsExistsCom value of 0 opens
                                // SendSurfaceSingleManagementActivity with select=1 instead of the
                                // popup; otherwise the popup receives the returned company list
                                // together with arg1 and arg2.
                                if (checkBean.getIsExistsCom() == 0) {
                                    Intent intent = new Intent(getContext(), SendSurfaceSingleManagementActivity.class);
                                    intent.putExtra("select", 1);
                                    startActivity(intent);
                                } else {
                                    DialogMgr.selectExpressCompanyListPopw(ParcelOrderedListActivity.this.getContext(),
                                            mSystemSetting, expressCompanyList, msg.arg1, msg.arg2);
                                }
                            }

                        });
                    } else {
                        showToast(expressCompanyResult.getMessage());
                    }
                }

                break;
            case 1464:
                // Both the loading dialog and the swipe indicator are closed before parsing, so
                // they stop even when the login check fails and only a toast follows.
                cancelLoadingDialog();
                onRefreshComplete();
                final ReqResult result = JSON.parseList(msg.obj, KangarooParcelChackBean.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ArrayList list = result.getResultList();
                            if (mAdapter == null) {
                                mAdapter = new KangarooParcelCheckAdapter(list, getContext());
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(list, true);
                            }
                            // Example: a list of 3 parcels shows the total text with 3 coloured
                            // #1bbd8c; an empty list hides the count view rather than showing a
                            // zero.
                            if (list.size() > 0) {
                                mWaitNum.setText(Html.fromHtml("共<font color=#1bbd8c>" + list.size() + "</font>个包裹"));
                                mWaitNum.setVisibility(View.VISIBLE);
                            } else {
                                mWaitNum.setVisibility(View.GONE);
                            }

                        }

                    });
                } else {
                    showToast(result.getMessage());
                }

                break;

            case 1215:
                cancelLoadingDialog();
                final ReqResult parcelResult = JSON.parser(msg.obj, PrintBean.class);
                // The pending bag code and order id are cleared on every 1215 reply, before the
                // login check, so a later 1218 message does not query the same parcel again.
                parcelId = "";
                id = "";
                if (checkLoginStatus(parcelResult)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // The short-circuit order matters: with no saved device, connect() is
                            // never called; otherwise connect() is tried with the saved name and
                            // address, and a false return stops with a connection-failure toast.
                            if (bluetoothDeviceBean == null
                                    || !BluetoothConnectionService.iPrinter.connect(bluetoothDeviceBean.getDeviceName(),
                                    bluetoothDeviceBean.getDeviceAddress())) {
                                showToast("打印机连接失败");
                                return;
                            }

                            if (BluetoothConnectionService.iPrinter.isConnected()) {

                                final PrintBean printBean = (PrintBean) parcelResult.getResult();
                                // An isPrinted value of 1 asks for confirmation before printing
                                // again; cancelling only dismisses the dialog, and any other value
                                // prints at once.
                                if (printBean.getIsPrinted() == 1) {
                                    //包裹已经打印过
                                    final AppDialog dialog = new AppDialog(getContext(), true);
                                    dialog.setTitle("该包裹已经打印面单，是否重新打印?");
                                    dialog.show();
                                    dialog.setCancelClickListener("取消", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setConfirmClickListener("重新打印", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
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
                        }

                    });
                } else {
                    showToast(parcelResult.getMessage());
                }
                break;

            case 1488:
                cancelLoadingDialog();
                final ReqResult result1 = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(result1)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // arg1 is used as the adapter position whose money value is set to the
                            // string result.
                            mAdapter.setItemMoney((String) result1.getResult(), msg.arg1);
                        }
                    });
                } else {
                    showToast(result1.getMessage());
                }
                return true;

            case 1218:
                // msg.obj must be an Integer here; the cast unboxes it into status, and a null
                // value would throw.
                status = (Integer) msg.obj;
                if (status == 0) {
                    bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
                    mPrintTV.setText("打印机已连接");
                    // A pending parcel set by printData(String, String) is queried only now that
                    // the printer is connected (the device just connected, which the settings
                    // screen may have chosen while it covers this one).
                    if (isNotEmpty(parcelId) && isNotEmpty(id)) {
                        showLoadingDialog(null);
                        AppHttp.getInstance().queryParcelByBagCode(parcelId, 1, id);
                    }

                } else {
                    mPrintTV.setText("打印机未连接");
                    showToast("打印机未连接，请连接打印机");
                }
                break;

            default:
                return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * Prints only when the express company name contains one of four fixed company names; any
     * other name shows an unsupported-company toast. getExpressCompany() must not be null, since
     * contains is called on it.
     */
    private void printData(PrintBean printBean) {

        if (printBean.getExpressCompany().contains("韵达") || printBean.getExpressCompany().contains("圆通")
                || printBean.getExpressCompany().contains("申通") || printBean.getExpressCompany().contains("中通")) {
            // PrintDataUtils.printData reports the outcome as a boolean, which chooses the
            // completion or the failure toast.
            if (PrintDataUtils.printData(BluetoothConnectionService.iPrinter, printBean)) {
                showToast("打印完成");
            } else {
                showToast("打印失败");
            }
        } else {
            showToast("暂不支持该快递公司打印");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.systemsetting:
                // 打开蓝牙打印机设置
                Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 2);
                // 0x0000066 and 0x00000066 are both 102, so onActivityResult treats this request
                // the same as the ones from connectionDevice and retries the connection on
                // success.
                startActivityForResult(intent, 0x0000066);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The device is re-read from AppCache on every resume. Because status stays -1 until a
        // 1218 message arrives, the first resume always shows the check-printer text.
        bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
        if (BluetoothUtils.isOpen() && status == 0) {
            mSystemSetting.setVisibility(View.VISIBLE);
            mPrintTV.setText("打印机连接成功");
        } else {
            mPrintTV.setText("请查看打印机");
        }
        // The list is requested again on every resume, so returning from the detail, settings or
        // send screens reloads it.
        showLoadingDialog(null);
        AppHttp.getInstance().parcelCheckList(null);//查询待取件列表
    }

    /**
     * With Bluetooth on and a cached device, starts BluetoothConnectionService with the extra
     * status 0. With no cached device or Bluetooth off, it opens BluetoothSettingActivity for a
     * result, and control returns through onActivityResult.
     */
    public void connectionDevice() {
        if (BluetoothUtils.isOpen()) {
            bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
            if (bluetoothDeviceBean != null) {
                Intent printerService = new Intent(getContext(), BluetoothConnectionService.class);
                // setPackage limits the service intent to this app's own package.
                printerService.setPackage(getContext().getPackageName());
                printerService.putExtra("status", 0);
                getContext().startService(printerService);

            } else {
                mSystemSetting.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 2);
                startActivityForResult(intent, 0x00000066);
            }
        } else {
            showToast("打印机未连接");
            mSystemSetting.setVisibility(View.VISIBLE);
            Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
            intent.putExtra("from", 2);
            startActivityForResult(intent, 0x00000066);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode -1 (Activity.RESULT_OK) together with request 0x66 retries
        // connectionDevice; every other result code returns early and skips
        // super.onActivityResult.
        switch (resultCode) {
            case -1:
                switch (requestCode) {
                    case 0x00000066:
                        connectionDevice();
                        break;
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static iPrinter is disconnected when this screen is destroyed; the null check covers
        // a printer that was never set.
        if (BluetoothConnectionService.iPrinter != null) {
            BluetoothConnectionService.iPrinter.disconnect();
        }
    }

    /**
     * Entry point for printing a parcel's label. It stores the bag code and order id as pending
     * and then connects; the parcel query itself waits for a 1218 status of 0.
     */
    public void printData(String parcelBagCode, String orderId) {
        parcelId = parcelBagCode;
        id = orderId;
        connectionDevice();
    }

    /**
     * Shows a loading dialog and passes the row position and operation type to
     * AppHttp.selectExpressCompany.
     */
    public void selectExpressCompany(int position, int opType) {
        showLoadingDialog(null);
        AppHttp.getInstance().selectExpressCompany(position, opType);
    }

    /**
     * 更新items
     *
     * @param bean
     * @param position
     * @param opType
     */
    public void updateAdapterItem(SelectExpressCompanyBean bean, int position, int opType) {
        // Does nothing when no adapter exists.
        if (mAdapter != null) {
            mAdapter.setItemValue(bean, position, opType);
        }
    }

    /**
     * 垫付快递费
     *
     * @param position
     * @param money
     */
    public void sendMoney(int position, String money) {
        // position must be a valid adapter row. That row supplies the receiver city, weight, id
        // and order id sent with the entered amount.
        KangarooParcelChackBean bean = mAdapter.getItem(position);
        showLoadingDialog(null);
        AppHttp.getInstance().sendMoney(position, bean.getReceiverCity(), bean.getWeight(), money, bean.getId(),
                bean.getOrderId());
    }

}
