/*
 * Lets the user report the parcel from the "item" extra as an exception and sends the chosen
 * reason to the server. The three checkboxes act as a single choice, and the index of the chosen
 * box is kept in checkItem. The third box swaps in a free-text field for the reason. Submit calls
 * AppHttp.takeParcelException with the parcel id and the reason. The reply arrives as message
 * 1148: success shows the server message and finishes with RESULT_OK, and failure only shows the
 * message.
 */
package com.obsavio.take.parcel;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.BaseActivityWithScroll;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.utils.StringUtils;

public class ParcelExceptionActivity extends BaseActivityWithScroll implements View.OnClickListener
{
    /**
     * Only from == 1 makes initView show the text field at start. It is 0 otherwise.
     */
    private int from = 0;
    private TextView mPostCodeTV;
    private TextView mDeliveryOrderTV;
    private TextView mDeliveryPhoneTV;
    private TextView mDeliveryNameTV;
    private CheckBox[] mExceptions;
    private EditText mExceptionInput;
    /**
     * The default 0 means a submit without any tap sends the first box's label as the reason.
     */
    private int checkItem;
    private ParcelBean parcel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setScrollHeight(100);
    }
    
    @Override
    protected void findViewById()
    {
        setContentView(R.layout.parcel_exception);
        super.findViewById();
        
        getAppTitle().setCommonTitle("异常处理");
        
        mPostCodeTV = (TextView)findViewById(R.id.postcode_TV);
        mDeliveryOrderTV = (TextView)findViewById(R.id.deliveryorderTV);
        mDeliveryPhoneTV = (TextView)findViewById(R.id.parcel_receiver_phone);
        mDeliveryNameTV = (TextView)findViewById(R.id.deliverynameTV);
        // The array order matches checkItem: index 2 is the option that reveals the text field.
        mExceptions = new CheckBox[3];
        mExceptions[0] = (CheckBox)findViewById(R.id.exception_item1);
        mExceptions[1] = (CheckBox)findViewById(R.id.exception_item2);
        mExceptions[2] = (CheckBox)findViewById(R.id.exception_item3);
        mExceptionInput = (EditText)findViewById(R.id.exceptionET);
        
        mExceptions[0].setOnClickListener(this);
        mExceptions[1].setOnClickListener(this);
        mExceptions[2].setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        initView();
    }
    
    private void initView()
    {
        if (from == 1)
        {
            mExceptionInput.setVisibility(View.VISIBLE);
            // The watcher only warns when the text exceeds 200 characters. It neither truncates
            // the input nor blocks the submit, and the toast repeats on each change while the text
            // is over the limit.
            mExceptionInput.addTextChangedListener(new TextWatcherExt()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                    int count)
                {
                    if (s.length() > 200)
                    {
                        showToast("不能超过200个字");
                    }
                }
            });
        }
        else
        {
            mExceptionInput.setVisibility(View.GONE);
        }
        // The parcel is read here, and the header labels below dereference it directly, so the
        // "item" extra is required.
        parcel = (ParcelBean)getIntent().getSerializableExtra("item");
        mPostCodeTV.setText(parcel.getExpressCompanyName()
            + " : "
            + StringUtils.splitNumString(2, parcel.getExpressNumber()));
        mDeliveryOrderTV.setText(getString(R.string.take_bag_name_desc)+"："+parcel.getStorageCode());
        mDeliveryPhoneTV.setText(StringUtils.splitNumString(1,
            parcel.getReceiverPhone()));
        mDeliveryNameTV.setText("取件人姓名: " + parcel.getReceiverName());
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.exception_item1:
                checkItem = 0;
                // Each option sets its own box checked explicitly. Tapping an already checked box
                // therefore keeps it checked, and exactly one box stays selected.
                mExceptions[0].setChecked(true);
                mExceptions[1].setChecked(false);
                mExceptions[2].setChecked(false);
                mExceptionInput.setVisibility(View.GONE);
                break;
            
            case R.id.exception_item2:
                checkItem = 1;
                mExceptions[0].setChecked(false);
                mExceptions[1].setChecked(true);
                mExceptions[2].setChecked(false);
                mExceptionInput.setVisibility(View.GONE);
                break;
            
            case R.id.exception_item3:
                checkItem = 2;
                mExceptions[0].setChecked(false);
                mExceptions[1].setChecked(false);
                mExceptions[2].setChecked(true);
                // The text field is visible only while the third option is selected. Switching
                // away hides it but keeps the typed text.
                mExceptionInput.setVisibility(View.VISIBLE);
                break;
            
            case R.id.submit:
                // The reason is the visible label of the chosen box. With the third option,
                // whitespace-only input trims to an empty string, which is still sent.
                String exception = mExceptions[checkItem].getText().toString();
                if (checkItem == 2)
                {
                    // the third option takes the free-text reason
                    exception = mExceptionInput.getText().toString().trim();
                }
                
                AppHttp.getInstance().takeParcelException(parcel.getId(),
                    exception);
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // parcel exception response
            case 1148:
                ReqResult result = JSON.parser(msg.obj);
                if (checkLoginStatus(result))
                {
                    showToast(result.getMessage());
                    // RESULT_OK lets the launching screen know the exception was recorded. This
                    // branch runs only when checkLoginStatus accepts the reply.
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    showToast(result.getMessage());
                }
                return true;
        }
        return super.handleMessage(msg);
    }
}
