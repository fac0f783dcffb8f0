/*
 * Shows one parcel record from the launching intent, lets the user pick an express company, and
 * prints the parcel's waybill on a Bluetooth printer. The record fills the form in settingData,
 * and the title action hands the same record to the amend screen. Printing runs as a chain.
 * connectionDevice either starts the connection service or opens Bluetooth setup, which re-enters
 * connectionDevice on success through request 103. Message 1218 reports the connection result and
 * then either queries the waybill or asks for a company. Message 1214 delivers the waybill and
 * prints it, and message 1474 delivers the company list.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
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

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.utils.Android;
import droid.frame.utils.GlideUtil;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

public class KangarooParcelDetailActivity extends BaseActivity2 implements View.OnClickListener
{
    /**
     * Parcel record read from the "item" extra and shared by the form, the amend screen, the print
     * chain and updateAdapterItem; it is used without a null check, so this screen must be
     * launched with that extra.
     */
    private KangarooParcelChackBean item;
    /**
     * Printer saved by the Bluetooth settings screen; it is re-read from AppCache on resume and
     * before each connection, and the 1214 handler connects only when it is non-null.
     */
    private BluetoothDeviceBean bluetoothDeviceBean = null;
    private String photoUrl = "";

    protected void onCreate(Bundle savedInstanceState)
    {
        // Read before super.onCreate so the record is already set if the base class builds the
        // views during onCreate, because settingData dereferences it.
        item = (KangarooParcelChackBean) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById()
    {
        // The layout is inflated first so that the view lookups below find their ids.
        setContentView(R.layout.kangaroo_parcel_detail_activity);
        super.findViewById();
        // The title action passes the current record, including any company written by
        // updateAdapterItem, to the amend screen without waiting for a result.
        getAppTitle().setCommonTitle("修改订单", new TitleRes("修改", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), KangarooAmendParcelActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
            }
        }));
        mReceiverNameED = (EditText) findViewById(R.id.receiver_name);
        mReceiverPhoneED = (EditText) findViewById(R.id.receiver_phone);
        mReceiverAddressED = (EditText) findViewById(R.id.receiver_address);
        mReceiverDetailAddressED = (EditText) findViewById(R.id.receiver_detail_address);
        mSendNameED = (EditText) findViewById(R.id.send_name);
        mSendPhoneED = (EditText) findViewById(R.id.send_phone);
        mSendAddressED = (EditText) findViewById(R.id.send_address);
        mSendDetailAddressED = (EditText) findViewById(R.id.send_detail_address);
        mWeightED = (EditText) findViewById(R.id.weight);
        mExpressNumberTV = (TextView) findViewById(R.id.express_number);
        mExpressCompany = (TextView) findViewById(R.id.express_company);
        mSelectExpressCompany = (TextView) findViewById(R.id.select_express_company);
        mSelectExpressCompany.setOnClickListener(this);
        // This id is taken from the com.zbar R class, not the app's own R.
        mParcelImageIV = (ImageView) findViewById(com.zbar.R.id.image);
        // Must run after every form view above has been looked up, since it writes into each of
        // them; the print button is not touched there and can be bound afterwards.
        settingData();
        mPrint = (Button) findViewById(R.id.print);
        mPrint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Choosing a company sends a list request whose reply is handled under message 1474; the
        // print button starts the connection chain.
        switch(v.getId())
        {
            case R.id.select_express_company://选快递公司
                AppHttp.getInstance().selectExpressCompany(-5, 0);
                break;
            case R.id.print:
                connectionDevice();////连接打印机
                break;
        }
    }

    /**
     * Same list request as the click handler but with first argument -6 instead of -5; the reply
     * is handled under message 1474 like the others.
     */
    public void selectExpressCompany()
    {
        AppHttp.getInstance().selectExpressCompany(-6, 0);
    }

    /**
     * Only queries the waybill by parcel id and company id; printing happens when the reply
     * arrives as message 1214, through the printData(PrintBean) overload.
     */
    public void printData(String parcelId, String expressCompanId)
    {
        AppHttp.getInstance().queryParcelByBagCode(parcelId, 0, expressCompanId);/////快递公司Id
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing here picks up a printer chosen in the settings screen when the user returns
        // to this one.
        bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // iPrinter is a static field on the service, so the open connection is closed here rather
        // than left open after this screen is gone.
        if(null != BluetoothConnectionService.iPrinter)/////  判断 BluetoothConnectionService.iPrinter 是否为空
            BluetoothConnectionService.iPrinter.disconnect();/////  关闭当前连接的蓝牙设备
    }

    /**
     * Three outcomes: Bluetooth on with a saved device starts the connection service; Bluetooth on
     * without a device, or Bluetooth off, opens the settings screen for request 103, and the off
     * case also shows a toast.
     */
    public void connectionDevice()
    {
        if(BluetoothUtils.isOpen())
        {////蓝牙已打开
            bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
            if(null != bluetoothDeviceBean)
            {
                Intent intent = new Intent(getContext(), BluetoothConnectionService.class);
                intent.setPackage(getContext().getPackageName());
                // Status 0 is the only value this class sends; message 1218 later carries the
                // connection result, with 0 meaning success.
                intent.putExtra("status", 0);
                getContext().startService(intent);/////开始连接后打印
            }else{//未连接
                Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
                intent.putExtra("from", 2);////进入配对蓝牙操作界面
                // On RESULT_OK for 103, onActivityResult calls connectionDevice again, so the flow
                // resumes once a printer has been paired.
                startActivityForResult(intent, 103);
            }
        }else{////未打开蓝牙
            Intent intent = new Intent(getContext(), BluetoothSettingActivity.class);
            intent.putExtra("from", 2);////进入配对蓝牙操作界面
            startActivityForResult(intent, 103);
            showToast("打印机未连接");
        }
    }

    @Override
    public boolean handleMessage(final Message msg)
    {
        // The three codes handled here return false; any other code goes to the base handler.
        switch(msg.what)
        {
            case 1214://根据运单号查询运单
            {
                cancelLoadingDialog();
                // The reply is parsed as a PrintBean; connecting and printing then run on the UI
                // thread only when checkLoginStatus accepts it.
                final ReqResult reqResult = JSON.parser(msg.obj, PrintBean.class);
                if(checkLoginStatus(reqResult))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The do-while(false) runs its body exactly once and contains no
                            // break, so it behaves as a plain block.
                            do
                            {
                                // The null check short-circuits before connect is called; a failed
                                // connect and a connect followed by isConnected() being false both
                                // show the same failure toast.
                                if(null != bluetoothDeviceBean && BluetoothConnectionService.iPrinter.connect(bluetoothDeviceBean.getDeviceName(), bluetoothDeviceBean.getDeviceAddress()/*name， address*/))
                                {////连接蓝牙
                                    if(BluetoothConnectionService.iPrinter.isConnected())
                                    {
                                        final PrintBean printBean = (PrintBean) reqResult.getResult();
                                        // An isPrinted value of 1 asks for confirmation first, and
                                        // the reprint happens only from the confirm button; any
                                        // other value prints at once.
                                        if(printBean.getIsPrinted()==1)
                                        {
                                            final AppDialog dialog = new AppDialog(getContext(), true);
                                            dialog.setTitle("该包裹已经打印面单，是否重新打印?");
                                            dialog.show();
                                            dialog.setCancelClickListener("取消", new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.setConfirmClickListener("重新打印", new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    dialog.dismiss();
                                                    printData(printBean);
                                                }
                                            });
                                        }else{
                                            printData(printBean);
                                        }
                                    }else{
                                        showToast("打印机连接失败");
                                    }
                                }else{
                                    showToast("打印机连接失败");
                                }
                            }
                            while(false);
                        }
                    });
                }else{
                    showToast(reqResult.getMessage());
                }
            }
            return false;
            case 1218:
                // msg.obj is expected to be an Integer, where 0 is success; after success,
                // Bluetooth and the printer connection are checked again before anything is sent.
                if((Integer)msg.obj==0)
                {////连接打印机成功
                    showToast("连接成功");
                    if(BluetoothUtils.isOpen())
                    {
                        if(BluetoothConnectionService.iPrinter.isConnected())
                        {
                            // With a company name on the record, the waybill is queried with the
                            // record's id and company id. Without one, isExistsCom 1 requests the
                            // company list with -7. Any other value, for example 0, opens the
                            // DialogMgr dialog and nothing is printed.
                            if(!isEmpty(item.getExpressCompanyName()))
                            {
                                Android.hideSoftInput(getContext());/////1.先隐藏软键盘
                                printData(item.getId(), item.getExpressCompanyId());////打印运单id， 快递公司id
                            }else{
                                if(item.getIsExistsCom() == 1)
                                {
                                    AppHttp.getInstance().selectExpressCompany(-7, 0);/////没有快递公司，去查看快递公司
                                }else{
                                    DialogMgr.dredgeSurfaceSingleDialog(getContext(), item.getIsExistsCom(), 0);/////开通面单
                                }
                            }
                        }else{
                            showToast("蓝牙链接失败");
                        }
                    }else{
                        showToast("蓝牙未打开");
                    }
                }else{
                    showToast("连接失败");
                }
                return false;
            case 1474:
                // Replies with arg1 -1 are ignored entirely, and the loading dialog is not closed
                // for them.
                if(msg.arg1 == -1)
                    return false;
                cancelLoadingDialog();
                // A non-empty list opens a popup anchored to the company label, with arg1 and arg2
                // passed through; an empty list opens the management screen with select=1.
                final ReqResult expressResult = JSON.parseList(msg.obj, SelectExpressCompanyBean.class);
                if(checkLoginStatus(expressResult))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ArrayList<SelectExpressCompanyBean> list = expressResult.getResultList();
                            if(list.size() > 0)
                            {
                                DialogMgr.selectExpressCompanyListPopw(getContext(), mSelectExpressCompany, list, msg.arg1, msg.arg2);
                            }else{//没有快递公司
                                Intent intent = new Intent(getContext(), SendSurfaceSingleManagementActivity.class);
                                intent.putExtra("select", 1);
                                startActivity(intent);
                            }
                        }
                    });
                }else{
                    showToast(expressResult.getMessage());
                }
                return false;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 101 uploads the path from the "file" extra under code 1460, which this class
        // does not handle, so its reply reaches the base handleMessage.
        if(resultCode == Activity.RESULT_OK && 101 == requestCode)
        {////拍照
            String images = data.getStringExtra("file");
            if(!Str.isEmpty(images))
            {
                showLoadingDialog("正在上传图片");
                String[] filepath = {images};
                AppHttp.getInstance().postFils(1460, filepath);
            }
        } else if(resultCode == Activity.RESULT_OK && 103 == requestCode)//返回的连接成功
        {
            connectionDevice();////连接蓝牙
        }
        // The base class sees every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private float parcelWeight;

    public void settingData()
    {
        mReceiverNameED.setText(item.getReceiverName());
        mReceiverPhoneED.setText(item.getReceiverPhone());
        // Province, city and district are joined with no separator.
        mReceiverAddressED.setText(item.getReceiverProvince() + item.getReceiverCity() + item.getReceiverDistrict());
        mReceiverDetailAddressED.setText((item.getReceiverAddress()));

        mSendNameED.setText(item.getUserName());
        mSendPhoneED.setText(item.getUserPhone());
        mSendAddressED.setText(item.getUserProvince() + item.getUserCity() + item.getUserDistrict());
        mSendDetailAddressED.setText(item.getUserAddress());

        // The weight value is shown followed by "KG", for example 2 becomes "2KG".
        mWeightED.setText(item.getWeight() + "KG");
        mExpressNumberTV.setText(item.getExpressNumber());

        // With no company name, the selector shows a placeholder and the bracketed label is
        // cleared; otherwise the label shows the name in parentheses, for example "(X)".
        if(isEmpty(item.getExpressCompanyName()))
        {
            mSelectExpressCompany.setText("暂无快递公司");
            mExpressCompany.setText("");
        }else{
            mSelectExpressCompany.setText(item.getExpressCompanyName());
            mExpressCompany.setText("(" + item.getExpressCompanyName() + ")");
        }
        GlideUtil.loadImage(getContext(), item.getParcelImgUrl(), R.drawable.ic_launcher, mParcelImageIV); //加载图片资源
    }

    private Button mPrint;

    private ImageView mParcelImageIV;

    private TextView mExpressNumberTV;
    private TextView mExpressCompany;
    private TextView mSelectExpressCompany;

    private EditText mWeightED;

    private EditText mReceiverNameED;
    private EditText mReceiverPhoneED;
    private EditText mReceiverAddressED;
    private EditText mReceiverDetailAddressED;
    private EditText mSendNameED;
    private EditText mSendPhoneED;
    private EditText mSendAddressED;
    private EditText mSendDetailAddressED;

    /**
     * Writes the chosen company into the shared record, so the next successful connection takes
     * the branch that queries the waybill with this company id; the labels are set the same way
     * settingData sets them.
     */
    public void updateAdapterItem(SelectExpressCompanyBean bean)
    {
        item.setExpressCompanyName(bean.getName());
        item.setExpressCompanyId(bean.getId());
        mSelectExpressCompany.setText(bean.getName());
        mExpressCompany.setText("(" + bean.getName() + ")");
    }

    private void printData(PrintBean printBean)
    {
        // Only company names containing one of these four strings are printed; any other name gets
        // the "not supported" toast and nothing is sent to the printer.
        if(printBean.getExpressCompany().contains("韵达") || printBean.getExpressCompany().contains("圆通") || printBean.getExpressCompany().contains("申通") || printBean.getExpressCompany().contains("中通"))
        {
            if(PrintDataUtils.printData(BluetoothConnectionService.iPrinter, printBean))
            {
                showToast("打印完成");
                // The printed state is recorded only after a successful print; a failure shows a
                // toast and records nothing.
                AppHttp.getInstance().updatePrintedState(printBean.getParcelId());////记录打印结果
            }else{
                showToast("打印失败");
            }
        }else{
            showToast("暂不支持该快递公司打印");
        }
    }
}
