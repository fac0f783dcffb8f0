/*
 * Runs a station's standard stock-in screen. A camera scanner fills the waybill number and the
 * receiver phone, and a form collects company, shelf, parcel code, size, payment type and price
 * before onSubmit sends them to the server. Each accepted scan switches the next target through
 * isScanPhone, and in continuous mode a phone scan calls onSubmit directly. Server replies reach
 * handleMessage as Messages, which are parsed and applied to views on the UI thread; the stock-in
 * reply clears the form and requests the next parcel code. A cached ParcelInputBean keeps the
 * chosen company and shelf, and speech recognition can fill the phone field through onEvent and a
 * confirmation dialog.
 */
package com.obsavio.take.delivery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Animator;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.google.zxing.Result;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.MainActivity;
import com.obsavio.take.delivery.SonicSensorView;
import com.obsavio.take.input.ParcelInputShelvesSelectionActivity;
import com.obsavio.take.model.ContactPeopleBean;
import com.obsavio.take.model.ExpressNumberRecognitionBean;
import com.obsavio.take.model.ParcelInputBean;
import com.obsavio.take.model.PriceManageBean;
import com.obsavio.take.parcel.KangarooParcelExpressCompanyActivity;
import com.obsavio.take.parcel.ParcelInputPhoneAdapter;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.ScannerFinderView;
import com.obsavio.take.weight.scan.CameraManager;
import com.obsavio.take.weight.scan.CaptureActivityHandler;
import com.obsavio.take.weight.scan.InactivityTimer;

import droid.frame.activity.title.TitleRes;
import droid.frame.app.Callback;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.ui.utils.Utils;
import droid.frame.utils.android.Alert;
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.JsonParser;
import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 站点入库 - 标准入库 - 扫码
 */
public class StationParcelStandardEnteringScanActivity extends BaseActivity2 implements SurfaceHolder.Callback,
        View.OnClickListener, EventListener {

    /**
     * Null until the camera driver opens and null again after onPause; every preview call checks
     * for null before using it.
     */
    private CaptureActivityHandler mCaptureActivityHandler;
    private ScannerFinderView mQrCodeFinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed; initCamera uses it to open the camera at
     * once or to wait for the callback.
     */
    private boolean mHasSurface;
    private InactivityTimer mInactivityTimer;
    private ImageView mFlashlightOnSelector;
    private TextView mScanStatusTV, mScanStatusBtn, mCloseBtn, mParcelShelf, mParcelCodeDateTV;
    private EditText mExpressCompanyName, mExpressNumber, mParcelShelfNum, mPrice;
    private EditText mParcelCodeTV, mReceiverName;
    public AutoCompleteTextView mReceiverPhone;
    private TextView mRemark, mTitleRightTV;
    public ArrayList<ContactPeopleBean> allList = new ArrayList<>();
    public ParcelInputPhoneAdapter mAdapter = null;
    private CheckBox mParcelBig, mParcelSmall;
    private CheckBox mParcelTypeDefault, mParcelTypeFreightCollect, mParcelTypeCollectingMonty;
    private LinearLayout mDeawerContentLayout, mScannerPrice;
    private boolean isOpenFlash;
    private ImageView mPheneVoice;
    private ViewGroup mVoiceInputLayout;
    private SonicSensorView mSonicSensorView;
    private EventManager mEventManager;
    private ViewStub mSurfaceViewStub;
    private SurfaceView mSurfaceView;
    /**
     * The same instance is stored in AppCache in onCreate and updated with company and shelf
     * choices in onActivityResult, so those choices stay in the cache.
     */
    private ParcelInputBean parcelInputBean;
    /**
     * Shelf id returned by the shelf picker; while it is 0, onSubmit falls back to the id in the
     * cached bean.
     */
    private int id;
    private int code;

    /**
     * Full parcel code from the server reply: the first two characters are a fixed prefix and the
     * rest is shown for editing. It stays null until the first reply, and onSubmit checks for
     * that.
     */
    private String parcelCode;
    /**
     * Holds the raw JSON of the latest partial speech result until asr.finish reads best_result
     * from it.
     */
    private String mSpeekContent;
    /**
     * Vertical positions of the last down and up touch events, compared in onTouchEvent to detect
     * a swipe.
     */
    float y1 = 0, y2 = 0;
    /**
     * When true, a phone scan in handleResult submits the form. Only OpenContinuous changes it.
     */
    private boolean isOpenContinuous = false;
    /**
     * True while scanning is on; the close button flips it and stops or restarts the preview.
     */
    private boolean isClose = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean is stored in the cache before anything else, so loadDataFromCache, which reads
        // it from AppCache again, never gets null.
        parcelInputBean = AppCache.getParcelInputBean();
        if (parcelInputBean == null) {
            parcelInputBean = new ParcelInputBean();
        }
        AppCache.setParcelInputBean(parcelInputBean);
        super.onCreate(savedInstanceState);
        loadDataFromCache();
        // Both requests answer asynchronously through handleMessage: the receiver history feeds
        // phone suggestions, and the parcel code request here passes an empty argument.
        AppHttp.getInstance().getReceiverInfo();
        AppHttp.getInstance().getParcelCode("");
    }

    @Override
    protected void findViewById() {
        // The layout is set inside this override before super.findViewById, so the base class and
        // the lookups below see the inflated views.
        setContentView(R.layout.station_parcel_standard_entering_scan_activity);
        super.findViewById();

        // 标题栏
        mTitleRightTV = (TextView) findViewById(R.id.title_right_text);
        getAppTitle().setCommonTitle("标准入库", new TitleRes("开启连续模式", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMgr.openContinuousDialog(getContext());
                mTitleRightTV.setText("关闭连续模式");
            }
        }));
        mTitleRightTV.setOnClickListener(this);


        mQrCodeFinderView = (ScannerFinderView) findViewById(R.id.qr_code_view_finder);
        mSurfaceViewStub = (ViewStub) findViewById(R.id.qr_code_view_stub);

        // Reset here so the first initCamera waits for surfaceCreated rather than opening on a
        // surface that does not exist yet.
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        mFlashlightOnSelector = (ImageView) findViewById(R.id.title_flashlight_on_selector);
        mScanStatusTV = (TextView) findViewById(R.id.scan_status_tv);
        mScanStatusBtn = (TextView) findViewById(R.id.scan_status_btn);
        mCloseBtn = (TextView) findViewById(R.id.close);

        //录入内容
        mExpressCompanyName = (EditText) findViewById(R.id.parcel_express_companyName);
        mExpressCompanyName.setOnClickListener(this);
        mParcelShelfNum = (EditText) findViewById(R.id.parcel_shelf_num);
        mParcelShelfNum.setOnClickListener(this);
        mParcelShelf = (TextView) findViewById(R.id.parcel_shelf);
        // Starts as a blank label; loadDataFromCache and the shelf picker result replace it once a
        // shelf is known.
        mParcelShelf.setText(" ");
        mParcelShelf.setOnClickListener(this);
        //快递公司单号
        mParcelCodeDateTV = (TextView) findViewById(R.id.parcel_code_date_tv);
        mParcelCodeTV = (EditText) findViewById(R.id.parcel_code_tv);
        //快递公司编号
        mExpressNumber = (EditText) findViewById(R.id.parcel_express_number);
        //收件人手机
        mReceiverPhone = (AutoCompleteTextView) findViewById(R.id.parcel_receiver_phone);
        mReceiverName = (EditText) findViewById(R.id.parcel_receiver_name);
        //备注
        mRemark = (TextView) findViewById(R.id.parcel_remark);


        //大小型快递包
        mParcelBig = (CheckBox) findViewById(R.id.parcel_big_cb);
        mParcelSmall = (CheckBox) findViewById(R.id.parcel_small_cb);
        mParcelBig.setChecked(false);
        // Small is the default size. Only mParcelBig.isChecked() is sent on submit, so the two
        // boxes act as one flag.
        mParcelSmall.setChecked(true);

        //快递包裹类型
        mParcelTypeDefault = (CheckBox) findViewById(R.id.parcel_type_default_cb);//普通包裹
        mParcelTypeFreightCollect = (CheckBox) findViewById(R.id.parcel_type_freight_collect_cb);//运费到付
        mParcelTypeCollectingMonty = (CheckBox) findViewById(R.id.parcel_type_collecting_monty_cb);//代收货款

        // Ordinary parcel is the default type, and the price row is hidden for it; onClick shows
        // the row for the two paid types.
        mParcelTypeDefault.setChecked(true);
        mParcelTypeFreightCollect.setChecked(false);
        mParcelTypeCollectingMonty.setChecked(false);

        mDeawerContentLayout = (LinearLayout) findViewById(R.id.drawer_content_layout);
        mScannerPrice = (LinearLayout) findViewById(R.id.scanner_price);
        if (mParcelTypeDefault.isChecked()) {
            mScannerPrice.setVisibility(View.GONE);
        }

        mPrice = (EditText) findViewById(R.id.price);
        // Caps the phone field at 13 characters.
        mReceiverPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});


        // Normalises the price text after each edit and rewrites the field when the value changes.
        // That rewrite fires the watcher again, and the prePrice comparison keeps the second pass
        // from rewriting again.
        mPrice.addTextChangedListener(new TextWatcher() {
            double price = 0f;
            double prePrice = 0f;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Records a clamped value of the text before the edit. afterTextChanged assigns price
            // from the new text on every path before comparing it.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (StringUtils.isEmpty(s.toString())) {
                    price = 0f;
                } else if (StringUtils.isNumber(s.toString())) {
                    price = Double.parseDouble(s.toString());

                    if (price >= 9999.99) {
                        price = 9999.99;
                    } else if (price <= 0) {
                        price = 0f;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    price = 0f;
                } else if (StringUtils.isNumber(s.toString())) {
                    price = Double.parseDouble(s.toString());
                    // Example: typing 12345 gives 9999.99 and a toast, and the field is rewritten
                    // to 9999.99. The second pass parses 9999.99, finds it equal to prePrice and
                    // leaves the text as it is.
                    if (price > 9999.99) {
                        price = 9999.99;
                        Alert.toast("最大不超过9999.99");
                    } else if (price < 0) {
                        price = 0f;
                        showToast("最小不超过0");
                    }
                } else {
                    // Setting prePrice to a large value makes the later comparison differ from the
                    // parsed str, so the cleaned text is written back unless it parses to exactly
                    // 100000.
                    prePrice = 100000.0;
                    String str = "0";
                    // A leading "0" not followed by "." is dropped first. Otherwise, with one dot
                    // the fraction is cut to two digits, so 3.456 becomes 3.45. Any split that
                    // does not give exactly two parts falls back to "0".
                    if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                        str = s.toString().replaceFirst("0", "");
                    } else if (s.toString().contains(".")) {
                        String[] tempStrings = s.toString().split("\\.");
                        if (tempStrings == null) {
                            str = "0";
                        } else if (tempStrings.length == 2) {
                            if (tempStrings[1].length() > 2) {
                                tempStrings[1] = tempStrings[1].substring(0, 2);
                            }
                            str = tempStrings[0] + "." + tempStrings[1];
                        }

                    }

                    price = Double.parseDouble(str);
                }
                // Failures while formatting and rewriting the field are caught and only logged.
                try {
                    if (prePrice == price) {

                    } else {
                        prePrice = price;
                        String temp = price + "";
                        // A whole value loses its trailing ".0": 12.0 splits into fraction 0 and
                        // is shown as 12, while 12.5 has fraction 5 and stays 12.5.
                        if (temp.contains(".")) {
                            String[] tempStrings = temp.split("\\.");
                            if (tempStrings != null) {
                                int float2 = Integer.parseInt(tempStrings[1]);
                                if (float2 == 0) {
                                    mPrice.setText(Integer.parseInt(tempStrings[0]) + "");
                                } else {
                                    mPrice.setText(price + "");
                                }
                            } else {
                                mPrice.setText(price + "");
                            }
                        } else {
                            mPrice.setText(price + "");
                        }
                    }
                    // The cursor moves to the end after every pass, whether or not the text was
                    // rewritten.
                    mPrice.setSelection(mPrice.getText().toString().length());//指定光标位置

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mFlashlightOnSelector.setOnClickListener(this);
        mScanStatusBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        //语音输入
        mPheneVoice = (ImageView) findViewById(R.id.phone_voice);
        mPheneVoice.setOnClickListener(this);
        mVoiceInputLayout = (ViewGroup) findViewById(R.id.voice_input_layout);
        findViewById(R.id.voice_cancel_tv).setOnClickListener(this);

        //sonic
        mSonicSensorView = (SonicSensorView) findViewById(R.id.sonicsensor_view);
        initBerzerParam(false);

        findViewById(R.id.parcel_small).setOnClickListener(this);
        findViewById(R.id.parcel_big).setOnClickListener(this);
        findViewById(R.id.parcel_type_default_ll).setOnClickListener(this);
        findViewById(R.id.parcel_type_freight_collect_ll).setOnClickListener(this);
        findViewById(R.id.parcel_type_collecting_monty_ll).setOnClickListener(this);
        findViewById(R.id.parcel_type_default_cb).setOnClickListener(this);
        findViewById(R.id.parcel_type_freight_collect_cb).setOnClickListener(this);
        findViewById(R.id.parcel_type_collecting_monty_cb).setOnClickListener(this);
        mParcelBig.setOnClickListener(this);
        mParcelSmall.setOnClickListener(this);
        // While the phone field is empty, the voice button is shown and the text colour reset to
        // grey; any text hides the voice button.
        mReceiverPhone.addTextChangedListener(new TextWatcherExt(1) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(s.toString())) {
                    mReceiverPhone.setTextColor(Color.parseColor("#323232"));
                    mPheneVoice.setVisibility(View.VISIBLE);
                } else {
                    mPheneVoice.setVisibility(View.GONE);
                }
            }
        });


        //设置手机号联想适配器
        setAdapterData(allList);
        //为autocompletetextview绑定监听事件
        mReceiverPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Choosing a suggestion fills the phone and, when the entry has a name, the
                    // receiver name, with the cursor placed after each. Errors are logged and the
                    // fields stay as they were.
                    ContactPeopleBean deviceBean = (ContactPeopleBean) mReceiverPhone.getAdapter().getItem(position);
                    if (deviceBean != null) {
                        mReceiverPhone.setText(deviceBean.getPhone());
                        mReceiverPhone.setTextColor(Color.parseColor("#000000"));
                        mReceiverPhone.setSelection(deviceBean.getPhone().length()); //将光标移至文字末尾
                        if (isNotEmpty(deviceBean.getName())) {
                            mReceiverName.setText(deviceBean.getName());
                            mReceiverName.setSelection(deviceBean.getName().length()); //将光标移至文字末尾
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.finish_entering).setOnClickListener(this);

        findViewById(R.id.entering).setOnClickListener(this);

        // Scanning starts in waybill mode: while isScanPhone is true, the next decoded code goes
        // to the waybill field.
        isScanPhone = true;
        // The recognizer is created once for each screen instance and released in onDestroy; its
        // callbacks arrive in onEvent.
        mEventManager = EventManagerFactory.create(getContext(), "asr");
        mEventManager.registerListener(this);
        speekInputData();
    }

    /**
     * Public setter for continuous mode. It updates the title text, and handleResult reads the
     * flag to decide whether a phone scan submits.
     */
    public void OpenContinuous(boolean isItChecked) {
        isOpenContinuous = isItChecked;
        if (isOpenContinuous) {
            mTitleRightTV.setText("关闭连续扫描");
        } else {
            mTitleRightTV.setText("开启连续扫描");
        }
    }

    /**
     * Wraps the given list in a new adapter. Case 1150 changes allList in place and calls
     * notifyDataSetChanged, so the list passed here must stay the same instance.
     */
    public void setAdapterData(ArrayList<ContactPeopleBean> arr) {
        mAdapter = new ParcelInputPhoneAdapter(arr, getContext());
        mReceiverPhone.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // CameraManager is initialised on every resume, before initCamera asks it to open the
        // driver.
        CameraManager.init();
        initCamera();

    }

    private void initCamera() {

        // A ViewStub can be inflated only once, so the surface is inflated on the first resume and
        // reused after that.
        if (mSurfaceView == null) {
            mSurfaceViewStub.setLayoutResource(R.layout.layout_surface_view);
            mSurfaceView = (SurfaceView) mSurfaceViewStub.inflate();
        }

        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        if (mHasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Opens the camera on the holder. A missing camera (IOException) shows a toast and closes the
     * screen; other runtime errors are only logged and leave no handler, so scanning stays off
     * until the next resume retries.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {

        boolean isOpen;
        try {
            isOpen = CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            showToast("相机未发现");
            finish();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }

        if (!isOpen) {
            return;
        }
        mQrCodeFinderView.setVisibility(View.VISIBLE);
        // The handler is made only when none exists, so opening the camera again keeps the
        // existing one; onPause clears it.
        if (mCaptureActivityHandler == null) {
            mCaptureActivityHandler = new CaptureActivityHandler(this);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag blocks a repeated callback from opening the camera twice.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next initCamera waits for a new surface instead of using the destroyed
        // one.
        mHasSurface = false;
    }

    @Override
    public Handler getCaptureActivityHandler() {
        return mCaptureActivityHandler;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Teardown runs only when a handler exists. The callback stays installed while the surface
        // exists, so surfaceDestroyed keeps mHasSurface accurate for the next resume. Any failure
        // here closes the screen.
        if (mCaptureActivityHandler != null) {
            try {
                mCaptureActivityHandler.quitSynchronously();
                mCaptureActivityHandler = null;
                if (mSurfaceView != null && !mHasSurface) {
                    SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
                    surfaceHolder.removeCallback(this);
                }
                CameraManager.get().closeDriver();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * The decoder's crop area is read from the finder view on every call, so it follows
     * refreshBoxRect changes.
     */
    @Override
    public Rect getCropRect() {
        return mQrCodeFinderView.getRect();
    }

    @Override
    public void handleDecode(Result rawResult) {
        // The inactivity timer is reset on every decode callback, including a null result.
        mInactivityTimer.onActivity();
        if (rawResult == null) {
            return;
        }
        handleResult(rawResult);
    }

    private void handleResult(Result rawResult) {
        // An empty decode is skipped, and the preview restarts at once without vibration or the
        // delay below.
        if(TextUtils.isEmpty(rawResult.getText())){
            restartPreview();
            return;
        }
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        String mScanResult ="";
        // Only the first line of a multi-line code is used; for example "123\nabc" gives "123".
        if(rawResult.getText().contains("\n")){
            mScanResult = rawResult.getText().split("\n")[0];
        }else{
            mScanResult = rawResult.getText();
        }
        if (this.isScanPhone) {
            Log.d("99999+面单", mScanResult);
        } else {
            Log.d("99999+手机号", mScanResult);
        }

        // In waybill mode the code fills the waybill field, the screen switches to phone mode, and
        // the company is looked up from the number; the answer arrives in case 1512 of
        // handleMessage.
        if (this.isScanPhone) {
            mQrCodeFinderView.refreshBoxRect(1);

            mScanStatusTV.setText("请扫描手机号");
            mScanStatusBtn.setText("切换为扫描运单条码");
            //设置运单号
            mExpressNumber.setText(mScanResult);
            this.isScanPhone = false;
            //根据快递单号获取快递公司信息
            AppHttp.getInstance().expressNumberRecognition(mScanResult);
        } else {
            // In phone mode the code fills the receiver phone and the screen switches back to
            // waybill mode, so one full cycle is waybill then phone. In continuous mode that
            // second scan submits the form.
            mQrCodeFinderView.refreshBoxRect(0);

            mScanStatusTV.setText("请扫描运单条码");
            mScanStatusBtn.setText("切换为扫描手机号");
            //设置收件人手机号
            mReceiverPhone.setText(mScanResult);
            this.isScanPhone = true;

            //连续扫描模式

            if (this.isOpenContinuous) {
                //可以提交
                onSubmit();
            }
        }

        // After an accepted scan, decoding resumes only 2000 ms later, posted through the screen's
        // handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPreview();
            }
        }, 2000);
    }

    /**
     * 重新开始预览
     */
    public void restartPreview() {
        // Does nothing while the camera is closed; errors from the handler are logged and
        // swallowed.
        if (mCaptureActivityHandler != null) {
            try {
                mCaptureActivityHandler.restartPreviewAndDecode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        // Stops decoding but keeps mCaptureActivityHandler set, so a later restartPreview still
        // finds it.
        if (mCaptureActivityHandler != null) {
            try {
                mCaptureActivityHandler.quitSynchronously();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
        }

        if (mEventManager != null) {
            // Any running recognition is cancelled before the listener is removed and the manager
            // dropped.
            mEventManager.send("asr.cancel", "{}", null, 0, 0);
            mEventManager.unregisterListener(this);
            mEventManager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any click except the voice icon first hides the voice panel, so moving to another
        // control closes it.
        if (v.getId() != R.id.phone_voice)
            mVoiceInputLayout.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.title_right_text:
                // Shows the dialog that matches the current mode. The flag itself changes only
                // through OpenContinuous.
                if (this.isOpenContinuous) {
                    //关闭连续扫描
                    DialogMgr.closeContinuousDialog(this.getContext());
                } else {
                    //开启连续扫描
                    DialogMgr.openContinuousDialog(this.getContext());
                }
                break;

            case R.id.voice_cancel_tv://取消语音
                mVoiceInputLayout.setVisibility(View.GONE);
                break;
            case R.id.phone_voice://开启语音
                // The panel opens with its scale animation only when it is currently hidden; a
                // second tap while it is visible does nothing.
                if (mVoiceInputLayout.getVisibility() == View.GONE) {
                    mVoiceInputLayout.setVisibility(View.VISIBLE);
                    Animator.scaleY(mVoiceInputLayout, new Callback() {
                        @Override
                        public void execute(Object... args) {

                        }
                    }, 0, Utils.dpToPx(255, getResources()));
                }
                break;

            // The row and the checkbox both select a size, and exactly one of big and small stays
            // checked.
            case R.id.parcel_small:
            case R.id.parcel_small_cb:
                mParcelBig.setChecked(false);
                mParcelSmall.setChecked(true);
                break;

            case R.id.parcel_big:
            case R.id.parcel_big_cb:
                mParcelBig.setChecked(true);
                mParcelSmall.setChecked(false);
                break;

            case R.id.title_flashlight_on_selector:
                // The torch state is kept only in isOpenFlash, and each tap inverts it and passes
                // the new state to the camera.
                if (isOpenFlash) {
                    CameraManager.get().setFlashLight(false);
                    isOpenFlash = false;
                } else {
                    CameraManager.get().setFlashLight(true);
                    isOpenFlash = true;
                }
                break;

            // Switches the scan target by hand, with the same prompts and finder box as
            // handleResult, then restarts decoding.
            case R.id.scan_status_btn:
                if (this.isScanPhone) {
                    mQrCodeFinderView.refreshBoxRect(1);

                    mScanStatusBtn.setText("切换为扫描运单条码");
                    mScanStatusTV.setText("请扫描手机号");
                    this.isScanPhone = false;
                } else {
                    mQrCodeFinderView.refreshBoxRect(0);

                    mScanStatusBtn.setText("切换为扫描手机号");
                    mScanStatusTV.setText("请扫描运单条码");
                    this.isScanPhone = true;
                }
                restartPreview();
                break;

            case R.id.close:
                // The button label always names the opposite action: "关闭扫描" while scanning is on,
                // "开启扫描" while it is off.
                if (isClose) {
                    isClose = false;
                    mCloseBtn.setText("开启扫描");
                    stopPreview();
                } else {
                    isClose = true;
                    mCloseBtn.setText("关闭扫描");
                    restartPreview();
                }


                break;
            //完成按钮
            case R.id.finish_entering:
                // Opens the main screen without finishing this one.
                startActivity(MainActivity.class);
                break;
            //点击选择快递公司
            case R.id.parcel_express_companyName:
                // Request code 111 marks the company picker's result in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(getContext(), KangarooParcelExpressCompanyActivity.class);
                startActivityForResult(intent, 111);
                break;
            //选择货架
            case R.id.parcel_shelf_num:
            case R.id.parcel_shelf:
                // Request code 105 marks the shelf picker's result in onActivityResult.
                Intent shelfIntent = new Intent(getContext(), ParcelInputShelvesSelectionActivity.class);
                startActivityForResult(shelfIntent, 105);
                break;
            case R.id.entering:
                onSubmit();
                break;
            //点击普通快递包裹
            case R.id.parcel_type_default_ll:
            case R.id.parcel_type_default_cb:
                // The payment type works as a radio group: row or box selects one type. Ordinary
                // hides the price row, and freight collect and collecting payment show it.
                mParcelTypeDefault.setChecked(true);
                mParcelTypeFreightCollect.setChecked(false);
                mParcelTypeCollectingMonty.setChecked(false);
                if (mParcelTypeDefault.isChecked()) {
                    mScannerPrice.setVisibility(View.GONE);
                }
                break;
            //点击运费到付
            case R.id.parcel_type_freight_collect_ll:
            case R.id.parcel_type_freight_collect_cb:
                mParcelTypeDefault.setChecked(false);
                mParcelTypeFreightCollect.setChecked(true);
                mParcelTypeCollectingMonty.setChecked(false);
                if (mParcelTypeFreightCollect.isChecked()) {
                    mScannerPrice.setVisibility(View.VISIBLE);
                }
                break;
            //点击代收货款
            case R.id.parcel_type_collecting_monty_ll:
            case R.id.parcel_type_collecting_monty_cb:

                mParcelTypeDefault.setChecked(false);
                mParcelTypeFreightCollect.setChecked(false);
                mParcelTypeCollectingMonty.setChecked(true);
                if (mParcelTypeCollectingMonty.isChecked()) {
                    mScannerPrice.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each handled case parses msg.obj and posts its view changes through runOnUiThread; other
        // messages go to the base class.
        switch (msg.what) {
            case 1428: // 获取包裹编号
            {
                cancelLoadingDialog();

                final ReqResult resultMap = JSON.parser(msg.obj, String.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a parcel code AB1234 shows "AB -" as the fixed prefix and 1234
                        // in the editable field, and onSubmit joins them again.
                        if (checkLoginStatus(resultMap)) {
                            parcelCode = (String) resultMap.getResult();
                            mParcelCodeDateTV.setText(parcelCode.substring(0, 2) + " -");
                            mParcelCodeTV.setText(parcelCode.substring(2));
                        } else {
                            showToast(resultMap.getMessage());
                        }
                    }
                });
            }
            return true;

            case 1150: // 收件人记录
            {
                // Refills allList in place, so the adapter that wraps it shows the new receiver
                // history after notifyDataSetChanged.
                final ReqResult results = JSON.parseList(msg.obj, ContactPeopleBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(results)) {
                            allList.clear();
                            allList.addAll(results.getResultList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            return true;

            // 录入后的刷新页面数据
            case 1102: // 包裹入库结果
            {
                cancelLoadingDialog();

                final ReqResult result = JSON.parserMap(msg.obj, Object.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 3001 takes the same path as success: toast, form reset and
                        // follow-up requests.
                        if (checkLoginStatus(result) || result.getStatus() == 3001) {
                            showToast(result.getMessage());

                            HashMap map = result.getResultMap();
                            String code = (String) map.get("storageCode");
                            Integer shelf = (Integer) map.get("shelves");
                            String express = (String) map.get("expressCompanyName");
                            // 更新收件人手机号记录
                            AppHttp.getInstance().getReceiverInfo();

                            // 清空输入框中的内容
                            mExpressNumber.setText("");
                            mReceiverPhone.setText("");
                            mReceiverName.setText("");
                            mRemark.setText("");
                            mPrice.setText("");

                            // UI 环境变量
                            mDeawerContentLayout.setVisibility(View.GONE);
                            // Payment type returns to ordinary, and the price row is hidden again.
                            mParcelTypeDefault.setChecked(true);
                            mParcelTypeFreightCollect.setChecked(false);
                            mParcelTypeCollectingMonty.setChecked(false);
                            if (mParcelTypeDefault.isChecked()) {
                                mScannerPrice.setVisibility(View.GONE);
                            }

                            if (!isEmpty(parcelInputBean.getExpressName())) {
                                AppHttp.getInstance().bePutInStorageNum(1 , parcelInputBean.getExpressName());
                            }

                            AppHttp.getInstance().bePutInStorageNum(0 , "");
                            // The next parcel code is requested with the full code just used,
                            // built from the prefix and the edited remainder.
                            AppHttp.getInstance().getParcelCode(parcelCode.substring(0, 2)+mParcelCodeTV.getText().toString().trim());
                            AppHttp.getInstance().getMessageNum();
                            AppHttp.getInstance().bePutInStorageNum(1 , parcelInputBean.getExpressName());

                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
            }
            return false;

            case 1512: // 快递单号识别公司
            {
                cancelLoadingDialog();

                final ReqResult result = JSON.parser(msg.obj, ExpressNumberRecognitionBean.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A recognised company is shown in the same highlight colour and bold
                        // style used for chosen values; a null result leaves the field as it is.
                        if (checkLoginStatus(result)) {
                            ExpressNumberRecognitionBean bean = (ExpressNumberRecognitionBean) result.getResult();
                            if (bean != null) {
                                mExpressCompanyName.setText(bean.getCompanyName());
                                mExpressCompanyName.setTextColor(Color.parseColor("#9B5A01"));
                                mExpressCompanyName.getPaint().setFakeBoldText(true);
                            }
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
            }
            return true;

            default:
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String result;

        // The company picker result goes both to the field and to the cached bean, so
        // loadDataFromCache shows it again next time.
        if (resultCode == RESULT_OK && requestCode == 111) {
            PriceManageBean bean  = (PriceManageBean) data.getSerializableExtra("item");
            parcelInputBean.setExpressName(bean.getCompanyName());
            mExpressCompanyName.setText(bean.getCompanyName());
            mExpressCompanyName.setTextColor(Color.parseColor("#9B5A01"));
            mExpressCompanyName.getPaint().setFakeBoldText(true);
        } else if (resultCode == RESULT_OK && requestCode == 105) {//货架选择
            result = data.getStringExtra("result");
            id = data.getIntExtra("id",0);
            mParcelShelfNum.setText(result);
            mParcelShelfNum.setTextColor(Color.parseColor("#9B5A01"));
            mParcelShelfNum.getPaint().setFakeBoldText(true);
            mParcelShelf.setText("货架");
            parcelInputBean.setGoodsShelf(result);
            parcelInputBean.setGoodsShelfId(id);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 读取缓存中的快递公司和货架
     */
    private void loadDataFromCache() {
        // Fills company and shelf from the cached bean and uses the highlight colour and bold for
        // any value found; an empty company clears the field.
        parcelInputBean = AppCache.getParcelInputBean();

        String expressName = parcelInputBean.getExpressName();              // 快递公司名称
        parcelInputBean.getExpressNameNum();                                // 快递公司单号
        String goodsShelf = parcelInputBean.getGoodsShelf();                // 货架
        parcelInputBean.getGoodsShelfId();                                  // 货架ID

        if (!isEmpty(expressName)) {
            mExpressCompanyName.setText(parcelInputBean.getExpressName());
            mExpressCompanyName.setTextColor(Color.parseColor("#9B5A01"));
            mExpressCompanyName.getPaint().setFakeBoldText(true);
        } else {
            mExpressCompanyName.setText("");
        }

        if (!isEmpty(goodsShelf)) {
            mParcelShelfNum.setText(goodsShelf);
            mParcelShelfNum.setTextColor(Color.parseColor("#9B5A01"));
            mParcelShelfNum.getPaint().setFakeBoldText(true);
            mParcelShelf.setText("货架");
        } else {
            mParcelShelf.setText(" ");
        }

    }

    // 快件入库（标准）
    private void onSubmit() {
        // 校验
        if (TextUtils.isEmpty(mExpressCompanyName.getText())) {
            showToast("请选择快递公司");
            return;
        }

        // Together with the company check above, the checks run in a fixed order and stop at the
        // first failure: company, shelf, parcel code text, fetched prefix, waybill, phone.
        if (TextUtils.isEmpty(mParcelShelfNum.getText())) {
            showToast("请选择货架号");
            return;
        }

        if (TextUtils.isEmpty(mParcelCodeTV.getText())) {
            showToast("请填入包裹编号");
            return;
        }

        // Without a fetched code there is no prefix, so a new code is requested and the user has
        // to submit again.
        if (parcelCode == null) {
            AppHttp.getInstance().getParcelCode("");
            showToast("包裹编号获取中，请稍后再试");
            return;
        }

        if (TextUtils.isEmpty(mExpressNumber.getText())) {
            showToast("请填入快递公司面单号");
            return;
        }

        if (TextUtils.isEmpty(mReceiverPhone.getText())) {
            showToast("请填入收件人电话");
            return;
        }
        // The loading dialog stays until the stock-in reply (case 1102) cancels it.
        showLoadingDialog(null);

        // 快递公司、货架、包裹编号、快递单号、接收人电话、大小包、收费方式、收件人姓名、备注、运营部门、价格
        int feePayMethod = 1;
        // Payment method is 1 for ordinary, 2 for freight collect, 3 for collecting payment; if no
        // box is checked it stays 1.
        if(!mParcelTypeDefault.isChecked()){
            if(mParcelTypeFreightCollect.isChecked()){
                feePayMethod = 2;
            }else if (mParcelTypeCollectingMonty.isChecked()){
                feePayMethod = 3;
            }
        }
        String price = mPrice.getText().toString().trim();
        String expressCompanyName = mExpressCompanyName.getText().toString().trim();
        String operationalDepartment = AppCache.getUser().getOrgCode();
        // When no shelf was picked in this session, the id falls back to the cached bean's shelf
        // id.
        if(this.id==0){
            this.id = parcelInputBean.getGoodsShelfId();
        }
        // The parcel code sent is the prefix plus the trimmed remainder, and spaces are removed
        // from the phone, so "138 1234 5678" is sent as 13812345678.
        AppHttp.getInstance().takeParcelInput(expressCompanyName, "" + id, parcelCode.substring(0, 2) + mParcelCodeTV.getText().toString().trim(), mExpressNumber.getText().toString(), mReceiverPhone.getText().toString().replace(" ", ""), mParcelBig.isChecked(), feePayMethod, mReceiverName.getText().toString(), mRemark.getText().toString(), operationalDepartment, price);

    }

    /**
     * 控制抽屉菜单显示和隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and up positions are compared: a rise of more than 20 px opens the drawer and a
        // drop of more than 20 px closes it. For example, down at 500 and up at 470 gives 30 and
        // opens it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            y2 = event.getY();
            if (y1 - y2 > 20) {
                //上滑
                mDeawerContentLayout.setVisibility(View.VISIBLE);
            } else if (y2 - y1 > 20) {
                //下滑
                mDeawerContentLayout.setVisibility(View.GONE);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 自定义显示的dialog
     */
    private void showReceiverInformation(final String content) {
        // Confirm writes content into the phone field even when it is empty, which then clears the
        // field.
        final AppDialog dialog = new AppDialog(getContext());
        dialog.setContentView(R.layout.exit_app);
        TextView text = (TextView) dialog.findViewById(R.id.content);
        if ("".equals(content)) {
            text.setText("未识别到有效手机号");
        } else {
            text.setText("您是否想将\"" + content + "\"添加到收件手机?");
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReceiverPhone.setText(content);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void speekInputData() {
        final TextView voiceInputTV = (TextView) findViewById(R.id.voice_input_tv);
        voiceInputTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and hold: down starts recognition and draws the curve; up hides the curve,
                // stops recognition and closes the panel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The grandparent is told not to intercept, so it cannot take over the gesture
                    // before the up event arrives.
                    voiceInputTV.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    String json = "{\"accept-audio-data\":false,\"disable-punctuation\":false,\"accept-audio-volume\":true,\"pid\":1537}";
                    mEventManager.send("asr.start", json, null, 0, 0);
                    initBerzerParam(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    initBerzerParam(false);
                    voiceInputTV.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    mEventManager.send("asr.stop", null, null, 0, 0);
                    mVoiceInputLayout.setVisibility(View.GONE);
                }
                // Returning true consumes every event, so this view also gets the later up event.
                return true;
            }
        });
    }

    private void initBerzerParam(boolean drawCurve) {
        // Builds a new paint on each call; turning drawing off sets a transparent colour, so the
        // curve becomes invisible rather than removed.
        Paint mBezierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBezierPaint.setAntiAlias(true);
        if (drawCurve) {
            mBezierPaint.setColor(Color.parseColor("#F5A623"));
            mBezierPaint.setStrokeWidth(Utils.dpToPx(1, getResources()));
        } else {
            mBezierPaint.setColor(getResources().getColor(com.zbar.R.color.transparent));
        }
        mBezierPaint.setStyle(Paint.Style.STROKE);
        mSonicSensorView.setBezierPaint(mBezierPaint);
    }

    @Override
    public void onEvent(String name, String params, byte[] arg2, int arg3, int arg4) {
        // The events arrive in sequence: ready clears the text, volume drives the wave view,
        // partial keeps the latest result, and finish decides the outcome.
        if (name.equals("asr.ready")) {
            mSpeekContent = "";
        }
        if (name.equals("asr.volume") && Str.isNotEmpty(params)) {
            // The volume-percent value is converted by the view's own formatVoiceSize before it is
            // shown.
            int tmpVolume = JsonParser.parse(params, "volume-percent", Integer.class);
            mSonicSensorView.setVoiceLevel(mSonicSensorView.formatVoiceSize(tmpVolume));
        }
        if (name.equals("asr.partial")) {
            mSpeekContent = params;
        }
        if (name.equals("asr.finish")) {
            if (!isEmpty(params)) {
                // A nonzero error field, empty params, no partial result or an empty best_result
                // all end in the same "无法识别内容" toast.
                int error = JsonParser.parse(params, "error", Integer.class);
                if (error == 0) {
                    if (isEmpty(mSpeekContent)) {
                        Alert.toastWithImage("无法识别内容\n请手动填写", R.drawable.self_speek_error, null);
                    } else {
                        // Partial results are JSON; only the best_result field is used, and it
                        // replaces the raw text.
                        mSpeekContent = JsonParser.parse(mSpeekContent, "best_result", String.class);
                        if (Str.isNotEmpty(mSpeekContent)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(mSpeekContent);
                            // Matches an optional 86, +86 or 0086 prefix and then an 11-digit
                            // mobile starting with 13x, 145, 147, 15x (but not 154) or 18x. For
                            // example, "call 13812345678" yields 13812345678.
                            Pattern pattern = Pattern.compile("(\\+86|86|0086)?(13[0-9]|15[0-35-9]|14[57]|18[0-9])\\d{8}");
                            Matcher matcher = pattern.matcher(sb.toString());
                            String phoneNumber = "";
                            if (matcher.find()) {
                                phoneNumber = matcher.group();
                            }
                            // The first match is offered in the dialog, or an empty string when
                            // nothing matched, which shows the "未识别到有效手机号" text.
                            showReceiverInformation(phoneNumber);
                            Log.d("11111", "语音录入内容:" + sb.toString());
                        } else {
                            Alert.toastWithImage("无法识别内容\n请手动填写", R.drawable.self_speek_error, null);
                        }
                    }
                } else {
                    Alert.toastWithImage("无法识别内容\n请手动填写", R.drawable.self_speek_error, null);
                }
            } else {
                Alert.toastWithImage("无法识别内容\n请手动填写", R.drawable.self_speek_error, null);
            }
        }
    }
}
