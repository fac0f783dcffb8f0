/*
 * Shows the parcels loaded either by one code (type 1) or by a bag code, opens a parcel's detail
 * on tap, and prints a parcel's waybill on a Bluetooth printer. Server replies reach handleMessage
 * keyed by msg.what, and each one updates the list adapter or moves printing forward on the UI
 * thread. Printing runs as a chain: printData(String, String) stores the ids and calls
 * connectionDevice, which either starts the connection service or opens the Bluetooth settings
 * screen. The connected status then requests print data, and that reply prints through
 * printData(PrintBean). The fields parcelId, id, status and bluetoothDeviceBean carry this state
 * between the steps.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.KangarooParcelCheckAdapter;
import com.brividor.dianxiaosan.model.KangarooParcelChackBean;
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

public class KangarooParcelCheckActivity extends BaseActivity2 implements View.OnClickListener{
    private String code;
    /**
     * 1 selects loading by code; any other value loads by bag code. Every load and refresh
     * branches on it.
     */
    private int type;
    private String bagCode;
    private KangarooParcelCheckAdapter mAdapter;
    private ListView mListView;
    private TextView mWaitNum;
    private LinearLayout mSystemSetting;
    private TextView mPrintTV;
    /**
     * Device cached in AppCache. It is re-read in onResume, in connectionDevice and on connection,
     * and a null value stops printing before any connect attempt.
     */
    private BluetoothDeviceBean bluetoothDeviceBean = null;
    /**
     * Last printer status from message 1218. It stays -1 until the first status arrives.
     */
    private int status = -1;
    private TextView mParcelBulkPrink;
    /**
     * Together with id, this holds a pending print request: set by printData(String, String), read
     * when the printer connects, and cleared when the print data reply arrives.
     */
    private String parcelId;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so type is already set while the base class's setup runs.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        if (type == 1){
            code = getIntent().getStringExtra("code");
            // onResume sends this same request again each time the screen is shown, including
            // right after this first start.
            AppHttp.getInstance().stationParcelByCode(code, 0);
        } else {
            bagCode = getIntent().getStringExtra("bagCode");
            AppHttp.getInstance().stationParcelCheckAlls(bagCode);
        }
    }

    @Override
    protected void findViewById() {
        // The layout is set before super.findViewById, so the inherited lookup runs against it;
        // mSwipeLayout, used below, is inherited.
        setContentView(R.layout.kangaroo_parcel_check);
        super.findViewById();
        getAppTitle().setCommonTitle("核对包裹信息");
        mSystemSetting = (LinearLayout) findViewById(R.id.systemsetting);
        mSystemSetting.setOnClickListener(this);
        mPrintTV = (TextView) findViewById(R.id.print_tv);
        mWaitNum = (TextView) findViewById(R.id.user_num);
        mListView = (ListView) findViewById(R.id.parcel_check);
        // Starts with no items; the list-loaded case fills it through setItems.
        mAdapter = new KangarooParcelCheckAdapter(null, getContext());
        mListView.setAdapter(mAdapter);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type == 1){
                    AppHttp.getInstance().stationParcelByCode(code, 0);
                }else {
                    AppHttp.getInstance().stationParcelCheckAlls(bagCode);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), KangarooParcelDetailActivity.class);
                // The cast needs the adapter's bean to implement Serializable, otherwise it throws
                // ClassCastException; the detail screen receives it under "item".
                intent.putExtra("item", (Serializable) mAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what){
            // parcel list loaded (by bag code or by code)
            case 900:
            case 902:
                onRefreshComplete();
                final ReqResult result = JSON.parseList(msg.obj, KangarooParcelChackBean.class);
                // A failed login check or a null result shows the server message and closes the
                // screen, so this list is never shown without data.
                if (!checkLoginStatus(result) || result.getResult() == null) {
                    showToast(result.getMessage());
                    finish();
                } else {
                    // runOnUiThread runs the block at once when already on the main thread, and
                    // posts it otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList result1 = result.getResultList();
                            if (mAdapter == null) {
                                mAdapter = new KangarooParcelCheckAdapter(result1, getContext());
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(result1, true);
                            }
                            // With zero items the header keeps its previous text. For example,
                            // three parcels show the first item's phone followed by a green 3, so
                            // the phone is taken from item 0 only.
                            if (result1.size() > 0) {
                                mWaitNum.setText(Html.fromHtml("用户" + ((KangarooParcelChackBean) result1.get(0)).getOrderUserPhone() + "共" + "<font color=#1bbd8c>" + result1.size() + "</font>" + "个包裹"));
                            }
                        }
                    });
                }
                break;
            // parcel collected
            case 904:
                cancelLoadingDialog();
                ReqResult result1 = JSON.parser(msg.obj);
                if (!checkLoginStatus(result1)) {
                    showToast(result1.getMessage());
                } else {
                    showToast("收取成功");
                    final int position = msg.arg1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Redraws rows from the adapter's current items; the list itself is
                            // fetched again on the next refresh or resume.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            // print data loaded
            case 1214:
                cancelLoadingDialog();
                final ReqResult resultPrint = JSON.parser(msg.obj, PrintBean.class);
                // The pending ids are cleared as soon as this reply arrives, whether or not it
                // succeeded, so a later connected status does not request the same print again.
                parcelId = "";
                id = "";
                if (!checkLoginStatus(resultPrint)) {
                    showToast(resultPrint.getMessage());
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The || short-circuits, so with no cached device connect is never
                            // called; the printer is the static instance held by
                            // BluetoothConnectionService.
                            if (bluetoothDeviceBean == null || !BluetoothConnectionService.iPrinter.connect(bluetoothDeviceBean.getDeviceName(), bluetoothDeviceBean.getDeviceAddress())) {
                                showToast("打印机连接失败");
                            } else {
                                if (BluetoothConnectionService.iPrinter.isConnected()) {
                                    final PrintBean printBean = (PrintBean) resultPrint.getResult();
                                    // A flag of 1 asks before printing again, and cancelling
                                    // prints nothing; any other value prints at once.
                                    if(printBean.getIsPrinted() == 1) {
                                        final AppDialog dialog = new AppDialog(getContext(), true);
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
                            }
                        }
                    });
                }
                break;
            // shipping fee loaded
            case 1488:
                cancelLoadingDialog();
                final ReqResult moneyResult = JSON.parser(msg.obj, String.class);
                if (!checkLoginStatus(moneyResult)) {
                    showToast(moneyResult.getMessage());
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // msg.arg1 picks the row whose fee is set.
                            mAdapter.setItemMoney((String) moneyResult.getResult(), msg.arg1);
                        }
                    });
                }
                // This case returns true, while the other handled cases break and return false.
                return true;
            // express company list loaded
            case 1474:
                // Only replies with arg1 other than -1 and arg2 equal to -1 or -3 go on. For
                // example, arg1=2, arg2=-3 is handled, while arg1=2, arg2=0 breaks early and
                // leaves the loading dialog showing.
                if (msg.arg1 == -1 || (msg.arg2 != -1 && msg.arg2 != -3)) {
                    break;
                }
                cancelLoadingDialog();
                final ReqResult expressResult = JSON.parseList(msg.obj, SelectExpressCompanyBean.class);
                if (!checkLoginStatus(expressResult)) {
                    showToast(expressResult.getMessage());
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList result = expressResult.getResultList();
                            int isExistsCom = mAdapter.getItem(msg.arg1).getIsExistsCom();
                            // A row with isExistsCom 0 opens the waybill management screen instead
                            // of the company list; otherwise the popup is anchored to
                            // mSystemSetting and gets the row and option back.
                            if (isExistsCom == 0) {
                                Intent intent = new Intent(getContext(), SendSurfaceSingleManagementActivity.class);
                                intent.putExtra("select", 1);
                                startActivity(intent);
                            } else {
                                DialogMgr.selectExpressCompanyListPopw(getContext(), mSystemSetting, result, msg.arg1, msg.arg2);
                            }
                        }
                    });
                }
                break;
            // printer connection status
            case 1218:
                // 0 means connected. If printData(String, String) stored ids while waiting for the
                // connection, the print data is requested now, for the device just connected (it may
                // have been chosen on the settings screen that still covers this one).
                status = (Integer) msg.obj;
                if (status == 0) {
                    bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
                    mPrintTV.setText("打印机已连接");
                    // Both ids must be non-empty, which only happens between printData(String,
                    // String) and the print data reply.
                    if (isNotEmpty(parcelId) && isNotEmpty(id)) {
                        AppHttp.getInstance().queryParcelByBagCode(parcelId,0, id);
                    }
                    mSystemSetting.setVisibility(View.GONE);
                } else {
                    mPrintTV.setText("打印机未连接");
                    mSystemSetting.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Codes not handled here fall through to the base class handler.
                return super.handleMessage(msg);
        }
        return false;
    }

    /**
     * Prints only when the company name contains one of four fixed courier names; any other name
     * only shows a toast.
     */
    private void printData(final PrintBean result1) {
        if(result1.getExpressCompany().contains("韵达") || result1.getExpressCompany().contains("圆通") || result1.getExpressCompany().contains("申通") || result1.getExpressCompany().contains("中通")) {
            if(PrintDataUtils.printData(BluetoothConnectionService.iPrinter, result1)) {
                showToast("打印完成");
                // The server is told only after a successful print, so a failed print leaves the
                // printed state as it was.
                AppHttp.getInstance().updatePrintedState(result1.getParcelId());
            } else {
                showToast("打印失败");
            }
        } else {
            showToast("暂不支持该快递公司打印");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.systemsetting:
                Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 2);
                // Request code 102 is the one onActivityResult checks before retrying the
                // connection.
                startActivityForResult(intent ,102);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every return, because the settings screen may have chosen a different device.
        bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
        // status survives from the last 1218 message. Before any status arrives it is -1, so the
        // prompt text is shown and the settings row keeps its current visibility.
        if(status == 0) {
            mSystemSetting.setVisibility(View.GONE);
            mPrintTV.setText("打印机已连接");
        } else {
            mPrintTV.setText("请查看打印机");
        }
        if (type == 1){
            AppHttp.getInstance().stationParcelByCode(code, 0);
        }else {
            AppHttp.getInstance().stationParcelCheckAlls(bagCode);
        }
    }

    /**
     * There are three outcomes: Bluetooth off shows a toast and opens settings; Bluetooth on
     * without a cached device opens settings; with a device, the connection service is started
     * with status 0. Printing then waits for the status-0 case in handleMessage.
     */
    public void connectionDevice() {
        if (BluetoothUtils.isOpen()) {
            bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
            if (bluetoothDeviceBean != null) {
                Intent intent = new Intent(getContext(), BluetoothConnectionService.class);
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("status", 0);
                getContext().startService(intent);
            } else {
                mSystemSetting.setVisibility(View.VISIBLE);
                Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 2);
                startActivityForResult(intent, 102);
            }
        } else {
            showToast("打印机未连接");
            mSystemSetting.setVisibility(View.VISIBLE);
            Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
            intent.putExtra("from", 2);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return here before super.onActivityResult, so the base class never sees
        // them.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 102) {
            // After settings returns OK, the connection is tried again, now with whatever device
            // settings cached.
            connectionDevice();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips the disconnect when no printer instance exists; the instance is
        // static, so the disconnect affects every user of the service.
        if (BluetoothConnectionService.iPrinter != null) {
            BluetoothConnectionService.iPrinter.disconnect();
        }
    }

    /**
     * Entry point for printing one parcel. The ids wait in fields until the printer reports
     * connected, because connecting may first pass through the settings screen.
     */
    public void printData(String parcelId, String id) {
        this.parcelId = parcelId;
        this.id = id;
        connectionDevice();
    }

    /**
     * 选择快递公司
     * @param position 选择快递公司在集合的位置
     */
    public void selectExpressCompany(int position, int option) {
        // The 1474 reply cancels this dialog only for the arg1/arg2 values it accepts.
        showLoadingDialog(null);
        AppHttp.getInstance().selectExpressCompany(position, option);
    }

    /**
     * Does nothing while the adapter is null; otherwise it writes the chosen company into the row
     * at position.
     */
    public void updateAdapterItem(SelectExpressCompanyBean result, int position, int option) {
        if (mAdapter != null) {
            mAdapter.setItemValue(result, position, option);
        }
    }

    public void sendMoney(int position, String money)  {
        // The row supplies the receiver city, weight and both ids for the fee request, and
        // position is passed along with them.
        final KangarooParcelChackBean chackBean = mAdapter.getItem(position);
        showLoadingDialog(null);
        AppHttp.getInstance().sendMoney(position, chackBean.getReceiverCity(), chackBean.getWeight(), money, chackBean.getId(), chackBean.getOrderId());
    }
}
