/*
 * Shows a fixed list of three in-store material entries and downloads the image of the one chosen.
 * A tap on an entry's download label calls downShopImage with the entry's type, which shows a
 * loading dialog and sends the request. The reply arrives as message 1248. The dialog is then
 * closed and, on the UI thread, either the result string goes to ImageDownUtils or the server's
 * message is shown.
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

public class ShopInfoDownActivity extends BaseActivity2 {

    private SListView mListView;
    private ShopInfoDownAdapter mAdapter = null;
    private ImageDownUtils imageDownUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_shop_info_down);
        super.findViewById();

        getAppTitle().setCommonTitle("店内物料下载");

        mListView = (SListView) findViewById(R.id.listview);

        // The rows come from initData, not from the server, and the adapter also receives the list
        // view.
        mAdapter = new ShopInfoDownAdapter(initData(), getContext(), mListView);

        mListView.setAdapter(mAdapter);

        imageDownUtils = new ImageDownUtils(getContext());

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // This is the reply to downShopImage, and the loading dialog is closed first whatever
            // the outcome.
            case 1248:
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {
                            // On success the payload is treated as a string and passed straight to
                            // the downloader.
                            imageDownUtils.downImageFile((String) result.getResult());
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                return true;
        }
        // Any other message code is left to the base class.
        return super.handleMessage(msg);
    }

    private ArrayList<ShopInfoBean> initData() {
        // Drawable ids are looked up by name, and Resources.getIdentifier returns 0 for a name it
        // cannot find.
        int downloadImage_1 = getResources().getIdentifier("download_image_1", "drawable", getPackageName());
        int downloadImage_2 = getResources().getIdentifier("download_image_2", "drawable", getPackageName());
        int downloadImage_3 = getResources().getIdentifier("download_image_3", "drawable", getPackageName());

        ArrayList<ShopInfoBean> array = new ArrayList<>();
        // The last argument is the type that downShopImage later sends. The entries carry types 1,
        // 2 and 3 in list order.
        ShopInfoBean shopInfoBean1 = new ShopInfoBean("寄件用户到店投递二维码",
                "寄件用户到店后，使用火箭令牌上扫码功能或使用微信扫描该二维码可完成投递。",
                downloadImage_1, 1);

        ShopInfoBean shopInfoBean2 = new ShopInfoBean("用户微信扫码取货牌",
                "取件用户扫描该二维码完成取件认证，领取包裹。快递员扫描物料下方小程序二维码打开火箭妥投小程序完成包裹签收。",
                downloadImage_2, 2);
        ShopInfoBean shopInfoBean3 = new ShopInfoBean("包裹货架编号（快递公司LOGO）",
                "快递员扫描图中小程序二维码打开火箭妥投小程序，完成签收，并根据快递公司分类将包裹放在对应货架编号的货架。",
                downloadImage_3, 3);

        array.add(shopInfoBean1);
        array.add(shopInfoBean2);
        array.add(shopInfoBean3);
        return array;
    }

    public void downShopImage(int type) {
        showLoadingDialog(null);
        AppHttp.getInstance().downShopImageData(type);
    }

}
