/*
 * Scans outbound parcels for one express company, whose name arrives in the "result" extra and is
 * kept in item. Each newly scanned code is recorded in contentsMap and sent with item. Message
 * 1466 appends the returned parcels to mList and shows the running count and weight. The delivery
 * view sends every listed waybill number, and message 1468 clears the list when it succeeds. Both
 * the amend view and the overridden finish show a warning dialog while parcels are listed, so they
 * are not dropped silently.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.dianxiaosan.home.adapter.ParcelDeliveryCaptureAdapter;
import com.brividor.dianxiaosan.model.KangarooParcelChackBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;
import com.zbar.camera.CameraManager;
import com.zbar.client.CaptureActivity;

import droid.frame.activity.title.TitleMgr;
import droid.frame.activity.title.TitleRes;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.ui.dialog.AppLoading;
import droid.frame.utils.android.Alert;
import droid.frame.utils.android.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ParcelDeliveryCaptureActivity extends CaptureActivity{

    /**
     * Every scanned code is kept here, unless the server rejects it, so that scanning the same
     * code again sends no second request.
     */
    private HashMap<String, Object> contentsMap = new HashMap<>();
    private ParcelDeliveryCaptureAdapter mAdapter;
    private ListView mListView;
    private boolean isOpenFlash;
    private TextView mNum;
    private Button mEditButton;
    private EditText mEditText;
    private LinearLayout linearLayout;
    private String contents;
    private boolean isStation;
    private AppLoading loading;
    private String action;
    private TextView mTopTip;
    private   String item;
    private   ArrayList<KangarooParcelChackBean> mList  = new ArrayList<>();

    
    public void onCreate(Bundle savedInstanceState) {
    	// item must be set before the layout is built, because it is shown in the top tip and sent
    	// with every request.
    	item=getIntent().getStringExtra("result");
        setLayout(R.layout.parcel_delivery_capture_activity, true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and type are set on the CaptureActivity base before its onCreate runs.
        type = 1;
        super.onCreate(savedInstanceState);
        TitleMgr titleMgr = new TitleMgr(this);
        titleMgr.initTitle();
       final  ImageView   titleRightImage = (ImageView)findViewById(R.id.title_right_image);
        titleMgr.setTitle(titleMgr.getBackTitle(), new TitleRes(""),
            new TitleRes(R.drawable.title_flashlight_on_selector, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isOpenFlash tracks the light's state, and the icon switches to the opposite
                    // action each time it is toggled.
                    if (isOpenFlash) {
                        CameraManager.get().offLight();
                        isOpenFlash = false;
                        titleRightImage.setImageResource(R.drawable.title_flashlight_on_selector);
                    } else {
                        CameraManager.get().openLight();
                        isOpenFlash = true;
                        titleRightImage.setImageResource(R.drawable.title_flashlight_off_selector);
                    }
                }
            }));
        findViewById(R.id.app_title_layout);
        TextView title = (TextView)findViewById(R.id.title_middle_text);
        mTopTip = (TextView)findViewById(R.id.capture_top_tip);
        mTopTip.setText(item);
        mNum = (TextView)findViewById(R.id.num);
       
        linearLayout = (LinearLayout) findViewById(R.id.confirm_the_delivery);
        linearLayout.setVisibility(View.GONE);
        findViewById(R.id.delivery_tv).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Sends every listed parcel's waybill number, each followed by a comma, for the
                // company in item.
                String itemIds = "";
                for (KangarooParcelChackBean bean : mList) {
                    itemIds += bean.getExpressNumber() + ",";
                }
                AppHttp.getInstance().parcelDeliveryCapture(""+itemIds, item);
            }
        });
       
        findViewById(R.id.capture_amend).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While parcels are listed, changing company goes through alterDialog, whose
                // "继续出库" button only dismisses the dialog and leaves the company unchanged. With
                // an empty list, the picker opens with type 1, so it returns a name under request
                // code 101 instead of opening a new capture screen.
                if(mAdapter.getItemsSize() > 0){
                    alterDialog();
                }else{
                    Intent intent = new Intent(ParcelDeliveryCaptureActivity.this,ParcelDeliveryExpressCompanyActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 101);
                }
            }
        });
        title.setText("包裹出库");
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new ParcelDeliveryCaptureAdapter(null, this);
        mListView.setAdapter(mAdapter);
    }

    
    @Override
    protected boolean callback(String contents){
        // contents is updated only for codes not seen before, and the request below only
        // goes out for those codes.
            if (!contentsMap.containsKey(contents)) {
                // contents remembers the last code sent, so that a rejected 1466 reply can remove
                // it from contentsMap and let the same code be scanned again.
                this.contents =contents;
                contentsMap.put(contents, contents);
                Log.d("11111", contents);
                showLoadingDialog(null);
                AppHttp.getInstance().parcelDeliveryCaptureList(contents, item);
               
            }
        // The method returns true whether or not the code was new.
        return true;
    }
    
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1466: {
                cancelLoadingDialog();
                final ReqResult<KangarooParcelChackBean> listResult = JSON.parseList(msg.obj,
                    KangarooParcelChackBean.class);
                if (listResult.isSuccess()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The confirm bar is shown on every successful reply, even one that
                            // adds no parcels.
                            linearLayout.setVisibility(View.VISIBLE);
                            ArrayList<KangarooParcelChackBean> resultList = listResult.getResultList();
                            if(resultList != null && resultList.size() > 0){
                                // Results are appended, so the list grows with each scan rather
                                // than being replaced.
                                mList.addAll(resultList);
                            }
                           
                            if(mAdapter == null){
                                mAdapter = new ParcelDeliveryCaptureAdapter(mList, ParcelDeliveryCaptureActivity.this);
                                mListView.setAdapter(mAdapter);
                            }else{
                                mAdapter.setItems(mList, true);
                            }
                            // Weights are summed as floats over every listed parcel: parcels of
                            // 1.5 and 2.0 give "当前共2个包裹(总续重3.5KG)".
                            float num =0;
                            for(int i=0;i<mAdapter.getItemsSize();i++){
                                num += mAdapter.getItem(i).getWeight();
                            }
                            mNum.setText("当前共" + mAdapter.getItemsSize() + "个包裹(总续重"+ num + "KG)");
                        }
                    });
                } else {
                    // A rejected code is removed from the seen set, so scanning it again sends a
                    // fresh request.
                    contentsMap.remove(contents);
                    Alert.toast(listResult.getMessage());
                }
                return false;
            }
            case 1468:
            	cancelLoadingDialog();
                ReqResult<?> outResult = JSON.parser(msg.obj);
                if(outResult.isSuccess()){
                	runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Alert.toast("出库成功", new int[0]);
                                if(mAdapter != null){
                                	// The adapter's items are cleared before setItems(null) so the
                                	// listed parcels are dropped. The confirm bar is then hidden.
                                	mAdapter.getItems().clear();
                                    mAdapter.setItems(null, true);
                                }
                                linearLayout.setVisibility(View.GONE);
                            }
                        });
                	
                }else{
                	Alert.toast(outResult.getMessage());
                }
            	
            	return false;
        }
        return super.handleMessage(msg);
    }

    
    
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // -1 is Activity.RESULT_OK. An empty company name is ignored and the previous item
                // is kept.
                if (resultCode == -1) {
                    String expressCompany = data.getStringExtra("result");
                    if (!StringUtils.isEmpty(expressCompany)) {
                    	item = expressCompany;
                    	mTopTip.setText(expressCompany);
                    }
                }
            default:
                break;
        }
    }
    
    
   
    /**
     * This dialog is reused while it is showing and only its message is updated, so repeated scans
     * do not stack loading dialogs. The work is posted to the UI thread because handleMessage
     * calls it.
     */
    public void showLoadingDialog(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null && loading.isShowing()) {
                    loading.setMessage(message);
                    return;
                }
                loading = new AppLoading(ParcelDeliveryCaptureActivity.this);
                loading.setMessage(message);
                loading.show();
            }
        });
    }
    
    
    /**
     * The dismissal runs on the UI thread, like the show above, and acts on the last dialog
     * created.
     */
    protected void cancelLoadingDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });

    }
    
    /**
     * alterDialog warns that entered data will be cleared. Its cancel button calls super.finish
     * directly, which skips the overridden finish below; going through that override would open
     * this dialog again while parcels are listed.
     */
    private void alterDialog() {
        final AppDialog dialog = new AppDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("退出后，已录入数据将清空需重新扫描！是否退出");
        dialog.setConfirmClickListener("继续出库", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setCancelClickListener("直接退出", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ParcelDeliveryCaptureActivity.super.finish();
            }
        });
        dialog.show();
    }
    
    
    @Override
    public  void finish() {
        // Closing the screen with parcels still listed asks for confirmation instead; with an
        // empty list the screen closes at once.
        if(mAdapter != null){
            if(mAdapter.getItemsSize() > 0){
                alterDialog();
            }else{
                super.finish();
            }
        }
        
    }
    
    
}
