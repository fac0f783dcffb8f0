/*
 * Lets the user pick stamp packs from a store list and submit them as one order. onCreate requests
 * the list, and handleMessage receives the parsed list, resets the selection and hands the list to
 * StampStoreAdapter. The adapter writes picks into the shared chooseStamp map, which maps a row
 * index to a pack index. setChooseDataChange and the popup built by showChoosePop and setPopData
 * read that map to show the count and total, and a submit sends the joined sids through AppHttp. A
 * successful order response opens StampOrderPayActivity, and a RESULT_OK from it closes this
 * screen.
 */
package com.brividor.dianxiaosan.stamp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.StampOrderBean;
import com.brividor.dianxiaosan.model.StampShopBean;
import com.brividor.dianxiaosan.model.StampStoreBean;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.android.MathUtils;
import droid.frame.utils.lang.Str;
import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *邮票商城购买界面
 */
public class StampStoreActivity extends BaseActivity2 implements View.OnClickListener{

    private ImageView mCartView;
    private TextView  mSubmitView;
    private TextView  mUnpayText;
    private TextView  mOrderPrice;

    private StampStoreAdapter mAdapter;
    private ArrayList<StampStoreBean> stamps;
    /**
     * Maps a row index in stamps to the index of the chosen pack in that row's getStampList(). A
     * row holds at most one pack, because put replaces the old value. Keys are list positions, so
     * they stay meaningful only until stamps is replaced.
     */
    private HashMap<Integer,Integer> chooseStamp = new HashMap<>();

    /**
     * Read from the "from" intent extra; when it is 1, a paid order is reported back to the caller
     * with RESULT_OK.
     */
    private int isFrom=0;

    /**
     * ListView
     */
    private SListView mListView;
    private LayoutInflater mLayoutInflater = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list arrives later in handleMessage, which dismisses this dialog.
        showLoadingDialog(null);
        AppHttp.getInstance().stampStoreList();
    }

    public HashMap<Integer,Integer> getChooseData(){
        return chooseStamp;
    }

    /**
     * StampStoreAdapter passes back the map it got from getChooseData after editing it in place.
     */
    public void setChooseData(HashMap<Integer, Integer> data){
        this.chooseStamp=data;
    }

    /**
     * Redraws the bottom bar from chooseStamp: the badge shows the entry count and the label shows
     * the summed totalPrice of each chosen pack. For example, {0→1, 2→0} shows 2 and the sum of
     * the prices of stamps[0].getStampList()[1] and stamps[2].getStampList()[0]. With an empty
     * map, submit is disabled on the #CCCFD2 background and the total reads ￥0.
     */
    public void setChooseDataChange(){
        int size = chooseStamp.size();
        if(size>0){
            mCartView.setImageResource(R.drawable.stamp_shopping_cart_selected);
            mSubmitView.setEnabled(true);
            mSubmitView.setBackgroundColor(Color.parseColor("#1BBD8C"));

            mUnpayText.setVisibility(View.VISIBLE);
            mUnpayText.setText(""+size);

            double d=0;
            for (Map.Entry<Integer, Integer> entry : chooseStamp.entrySet()){
                Integer key=entry.getKey();
                Integer value=entry.getValue();
                StampStoreBean stampStoreBean = stamps.get(key);
                StampShopBean stampShopBean = stampStoreBean.getStampList().get(value);
                d=MathUtils.add(d,stampShopBean.getTotalPrice());
            }
            mOrderPrice.setText("￥"+d);
        }else{
            mSubmitView.setEnabled(false);
            mSubmitView.setBackgroundColor(Color.parseColor("#CCCFD2"));
            mCartView.setImageResource(R.drawable.stamp_shopping_cart_disable);
            mUnpayText.setVisibility(View.GONE);
            mOrderPrice.setText("￥0");
        }
    }

    @Override
    protected void findViewById() {
        // The layout is set before super.findViewById so that the base lookups, such as
        // mSwipeLayout, and the lookups below find views in it.
        setContentView(R.layout.stamp_store_main);
        super.findViewById();
        Intent intent = getIntent();
        isFrom=intent.getIntExtra("from",0);

        TextView mSmoney = (TextView)findViewById(R.id.title_right_text);
        mSmoney.setTextColor(Color.parseColor("#6F8FAF"));
        mLayoutInflater = LayoutInflater.from(this);
        getAppTitle().setCommonTitle("邮票商城", new TitleRes("购买记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(StampStoreActivity.this,StampBuyHistoryActivity.class);
                startActivity(intent);
            }
        }));

        mCartView = (ImageView) findViewById(R.id.stamp_cart_img);
        mUnpayText = (TextView) findViewById(R.id.stamp_unpay);
        mOrderPrice = (TextView) findViewById(R.id.stamp_order_price) ;
        mSubmitView = (TextView) findViewById(R.id.stamp_order_submit);
        // Stays disabled until setChooseDataChange sees a nonempty selection.
        mSubmitView.setEnabled(false);

        mListView = (SListView) findViewById(R.id.listview);
        mListView.setDivider(null);


        View headView = mLayoutInflater.inflate(R.layout.layout_tips, null);
        final TextView tipsText = (TextView) headView.findViewById(R.id.tipscontentTV);
        tipsText.setText(Html.fromHtml(getString(R.string.stampstoretips)));

        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mListView.addHeaderView(headView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole list, and the response path then clears the
                // selection.
                AppHttp.getInstance().stampStoreList();
            }
        });

        mListView.setFooterListener(new FooterListener() {
            @Override
            public void onFooterVisible() {
            }
        });

        // Starts with no items; handleMessage fills it through setItems.
        mAdapter = new StampStoreAdapter(null,this);
        mListView.setAdapter(mAdapter);

        mCartView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // The dialog and the refresh spinner are stopped before parsing, so they end on both
            // success and failure.
            case 1200:
                cancelLoadingDialog();
                onRefreshComplete();
                final ReqResult<StampStoreBean> result = JSON.parseList(message.obj, StampStoreBean.class);
                if(checkLoginStatus(result)){
                    // UI updates are posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stamps = result.getResultList();
                            // The selection is cleared because its keys are positions in the old
                            // list and could point at other or missing rows in the new one.
                            chooseStamp.clear();
                            setChooseDataChange();
                            mAdapter.setItems(stamps,true);
                        }
                    });
                }else{
                    showToast(result.getMessage());
                }
                break;
            // On success, the parsed StampOrderBean goes to the payment screen under request code
            // 101, which onActivityResult checks.
            case 1201:
                cancelLoadingDialog();
                final ReqResult<StampOrderBean> orderResult = JSON.parser(message.obj, StampOrderBean.class);
                if(checkLoginStatus(orderResult)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StampOrderBean result = orderResult.getResult();
                            Intent intent = new Intent(StampStoreActivity.this, StampOrderPayActivity.class);
                            intent.putExtra("stamp_order",result);
                            startActivityForResult(intent,101);
                        }
                    });
                }else{
                    showToast(orderResult.getMessage());
                }
                break;
            default:
                return super.handleMessage(message);

        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The cart opens the popup only when something is chosen.
            case R.id.stamp_cart_img:
                if(chooseStamp.size()>0){
                    showChoosePop();
                }else{
                    return;
                }
                break;
            // The popup's submit button, wired in setPopData, shares this path with the bottom
            // bar's button.
            case R.id.pop_submit_order:
            case R.id.stamp_order_submit:
                if(chooseStamp.size()<0){
                    showToast("请选择邮票");
                    return;
                }
                // getStampIds joins the chosen sids, and the server's reply comes back through
                // handleMessage.
                String stampIds = getStampIds();
                showLoadingDialog("");
                AppHttp.getInstance().stampOrder(stampIds);
                break;
        }
    }

    /**
     * Walks chooseStamp and resolves each entry to stamps[key].getStampList()[value], appending
     * its sid and a comma, then drops the last comma, so sids 12 and 40 give "12,40". Returns null
     * when the map is empty. The order follows HashMap iteration, not the order of picking.
     */
    private String getStampIds() {
        Set<Map.Entry<Integer, Integer>> sets = chooseStamp.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = sets.iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()){
            Map.Entry<Integer, Integer> next = iterator.next();
            Integer key = next.getKey();
            StampStoreBean stampStoreBean = stamps.get(key);
            Integer keyChild = next.getValue();
            StampShopBean stampShopBean = stampStoreBean.getStampList().get(keyChild);
            sb.append(stampShopBean.getSid()).append(",");
        }
        String str= sb.toString();
        if(Str.isEmpty(str)){
            return null;
        }
        return str.substring(0, str.length()-1);
    }

    /**
     * Shows the chosen packs in a popup anchored at the bottom line; setPopData fills it and
     * refills it after each removal.
     */
    private void showChoosePop() {
        final View layout=LayoutInflater.from(this).inflate(R.layout.stamp_choose_pop, null);
        final PopupWindow popwin=DialogMgr.createPopupWindow(this, layout);
        final LinearLayout chooseParent = (LinearLayout)layout.findViewById(R.id.stamp_choose_list);
        setPopData(layout, chooseParent);
        layout.findViewById(R.id.pop_bottom).setVisibility(View.VISIBLE);
        popwin.showAtLocation((View) findViewById(R.id.bottom_line), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        layout.findViewById(R.id.stamp_choose_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the shared map, then refreshes the popup, the bottom bar and
                // the list so that all three agree before the popup is dismissed.
                chooseStamp.clear();
                setPopData(layout, chooseParent);
                setChooseDataChange();
                mAdapter.notifyDataSetChanged();
                popwin.dismiss();
            }
        });
        layout.findViewById(R.id.pop_cart_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popwin.dismiss();

            }
        });
    }


    /**
     * Removes the old rows and rebuilds the popup from chooseStamp, summing totals the same way as
     * setChooseDataChange. It also sets the popup's own badge, cart image and submit state.
     */
    private void setPopData(final View layout,final LinearLayout chooseParent) {
        TextView priceText = (TextView) layout.findViewById(R.id.pop_price);
        TextView unpayText = (TextView) layout.findViewById(R.id.pop_unpay);
        TextView submitView = (TextView) layout.findViewById(R.id.pop_submit_order);
        ImageView cartImg = (ImageView) layout.findViewById(R.id.pop_cart_img);
        submitView.setOnClickListener(this);
        chooseParent.removeAllViews();

        Set<Map.Entry<Integer, Integer>> sets = chooseStamp.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = sets.iterator();
        double d=0;
        while (iterator.hasNext()){
            final Map.Entry<Integer, Integer> next = iterator.next();
            final Integer key = next.getKey();
            Integer value = next.getValue();

            final StampStoreBean stampStoreBean = stamps.get(key);
            final StampShopBean stampShopBean = stampStoreBean.getStampList().get(value);
            d=MathUtils.add(d,stampShopBean.getTotalPrice());

            View childView = getLayoutInflater().inflate(R.layout.stamp_choose_item, null);
            final TextView stampName = (TextView) childView.findViewById(R.id.stamp_name);
            final TextView stampPrice = (TextView) childView.findViewById(R.id.stamp_price);
            stampName.setText(stampStoreBean.getName()+"-"+stampStoreBean.getSeries());
            stampPrice.setText(""+stampShopBean.getTotalPrice());
            chooseParent.addView(childView);

            // Tapping a row's price removes that row's pick and redraws the popup, the bottom bar
            // and the list; the captured key keeps pointing at this row.
            stampPrice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseStamp.remove(key);
                    setPopData(layout, chooseParent);
                    setChooseDataChange();
                    mAdapter.notifyDataSetChanged();
                }
            });

        }
        if(chooseStamp.size()>0){
            cartImg.setImageResource(R.drawable.stamp_shopping_cart_selected);
            unpayText.setVisibility(View.VISIBLE);
            unpayText.setText(""+chooseStamp.size());
            submitView.setEnabled(true);
        }else{
            cartImg.setImageResource(R.drawable.stamp_shopping_cart_disable);
            unpayText.setVisibility(View.GONE);
            submitView.setEnabled(false);
        }
        priceText.setText("￥"+d);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the payment request started in handleMessage. On RESULT_OK this screen closes,
        // and it passes RESULT_OK on only when it was opened with from=1.
        if(requestCode==101  && resultCode== Activity.RESULT_OK){
            if(isFrom==1){
                setResult(Activity.RESULT_OK,new Intent());
            }
            finish();
        }
    }
}
