/*
 * Shows a confirmation screen for the parcel passed in the "item" extra and, on confirm, asks the
 * server to mark it as taken. findViewById fills four labels from that parcel. onClick either
 * closes the screen or calls AppHttp.takeParcelAway with the parcel id and 1 behind a loading
 * dialog. The reply arrives in handleMessage as message 1112. That handler hides the dialog and
 * shows the server message, and on success returns RESULT_OK to the caller and finishes.
 */
package com.obsavio.take.parcel;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;

public class ParcelConfirmTakeActivity extends BaseActivity2 implements View.OnClickListener
{
    private TextView mExpressNumber;

    private TextView mStorageCode;

    private TextView mReceiverPhone;

    private TextView mReceiverName;

    private ParcelBean item;
    
    @Override
    protected void findViewById()
    {
        // The layout must be set before super.findViewById() and the lookups below, because they
        // search the inflated view tree.
        setContentView(R.layout.take_parcel_confirm);
        super.findViewById();
        
        mExpressNumber = (TextView)findViewById(R.id.express_number_TV);
        mStorageCode = (TextView)findViewById(R.id.parcel_code_TV);
        mReceiverPhone = (TextView)findViewById(R.id.parcel_receiver_phone_TV);
        mReceiverName = (TextView)findViewById(R.id.parcel_receive_rname_TV);
        
        findViewById(R.id.cancel_BT).setOnClickListener(this);
        findViewById(R.id.confirm_BT).setOnClickListener(this);
        
        getAppTitle().setCommonTitle("更改状态确认");
        
        // The extra may be absent. The labels then keep their layout text, and the confirm tap is
        // ignored.
        item = (ParcelBean)getIntent().getSerializableExtra("item");
        if (item != null)
        {
            mExpressNumber.setText(item.getExpressCompanyName() + ": "
                + item.getExpressNumber());
            mStorageCode.setText(getResources().getString(R.string.take_bag_name_desc)+"："+item.getStorageCode());
            mReceiverPhone.setText(item.getReceiverPhone());
            mReceiverName.setText("取件人姓名: " + item.getReceiverName());
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel_BT:
                finish();
                break;
            case R.id.confirm_BT:
                // Without a parcel there is no id to send, so no dialog is shown and no request is
                // made.
                if (item == null) break;
                showLoadingDialog(null);
                AppHttp.getInstance()
                    .takeParcelAway(item.getId(), 1);
                break;
        }
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // take parcel away response
            case 1112:
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj);
                if (checkLoginStatus(result))
                {
                    showToast(result.getMessage());
                    // RESULT_OK tells the launching activity that the status change succeeded. A
                    // failed reply only shows the message and keeps the screen open.
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    showToast(result.getMessage());
                }
                return false;
        }
        return super.handleMessage(msg);
    }
    
}
