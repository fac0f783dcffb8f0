/*
 * Lists two printable materials and downloads the image for one of them on request. initData
 * builds the fixed list, and the adapter shows it and calls downShopImage with an item's type when
 * its download view is tapped. That call shows a loading dialog and sends the request.
 * handleMessage then passes the returned string to ImageDownUtils.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.os.Message;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ShopInfoBean;
import com.obsavio.take.utils.ImageDownUtils;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class StationShopInfoDownActivity extends BaseActivity2 {
    private SListView mListView;
    private StationShopInfoDownAdapter mAdapter=null;
    /**
     * Created in findViewById and used only when a download reply succeeds.
     */
    private ImageDownUtils imageDownUtils=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_shop_info_down);
        super.findViewById();
        getAppTitle().setCommonTitle("物料下载");
        mListView = (SListView) findViewById(R.id.listview);
        mAdapter=new StationShopInfoDownAdapter(initData(),getContext(),mListView);
        mListView.setAdapter(mAdapter);
        imageDownUtils = new ImageDownUtils(this.getContext());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only this what code is treated as the download reply; the loading dialog opened by
        // downShopImage is closed first, whatever the outcome.
        if (msg.what==1248){
            cancelLoadingDialog();
            final ReqResult result= JSON.parser(msg.obj);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (checkLoginStatus(result)){
                        // The result is cast to String and handed to ImageDownUtils.downImageFile.
                        imageDownUtils.downImageFile((String) result.getResult());
                    }else {
                        showToast(result.getMessage());
                    }
                }
            });
            return true;
        }
        return super.handleMessage(msg);
    }

    private ArrayList<ShopInfoBean> initData(){
        // getIdentifier looks up the drawables by name at run time and returns 0 if a name is not
        // found.
        int drawable1 = getResources().getIdentifier("station_download_image_1", "drawable", getPackageName());
        int drawable2 = getResources().getIdentifier("station_download_image_2", "drawable", getPackageName());
        ArrayList<ShopInfoBean> list=new ArrayList<>();
        // The types 1 and 2 set here are what downShopImage sends with the request for each item.
        ShopInfoBean bean1=new ShopInfoBean("寄件用户到店投递二维码","使用场景：寄件用户到店后， 使用微信扫描该码打开小程 序在线下单。",drawable1,1);
        ShopInfoBean bean2=new ShopInfoBean("用户微信扫码取货牌","使用场景：取件用户扫描该 二维码完成取件认证，领取 包裹。",drawable2,2);
        list.add(bean1);
        list.add(bean2);
        return list;
    }

    /**
     * Called from the adapter; the item's type is passed straight into the request.
     */
    public void downShopImage(int type){
        showLoadingDialog(null);
        AppHttp.getInstance().downShopImageData(type);
    }
}
