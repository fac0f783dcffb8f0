/*
 * Shows a parcel's photos full screen in a swipeable pager and lets the courier delete the one on
 * screen. Up to three non-empty photo URLs from the parcel passed in as "item" are collected into
 * mList, which backs both the pager and the "n/total" counter. A delete sends a request, and the
 * reply arrives in handleMessage, which clears the matching photo slot on the parcel and rebuilds
 * the pager or closes. Every exit through finish returns the parcel, with any deletions applied,
 * plus its list position, so the caller can update that row.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.utils.GlideUtil;
import droid.frame.view.ViewPagerExt;

import java.util.ArrayList;
import java.util.List;

public class ParcelImageLargeActivity extends BaseActivity2 implements View.OnClickListener {
    private ViewPagerExt mViewPager;
    private TextView mCurrentDataTV;

    /**
     * Modified in place when a delete succeeds, and sent back to the caller from finish.
     */
    private NewParcelBean parcelBean = null;//当前包裹项
    /**
     * The parcel's index in the calling list; it is only passed through, to the delete request and
     * the result intent.
     */
    private int currentPosition = 0;//当前包裹项下标
    /**
     * Index into mList, not into the three photo slots: with slot 2 empty, index 1 is photo 3.
     */
    private int imageCurrentPosition = 0;//当前图片下标

    /**
     * Non-empty photo URLs in slot order 1, 2, 3, so at most three entries.
     */
    private ArrayList<String> mList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_bottom2top, 0);
        // The extras are read before super.onCreate, so any view setup started from the base
        // onCreate already sees them.
        parcelBean = (NewParcelBean) getIntent().getSerializableExtra("item");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        imageCurrentPosition = getIntent().getIntExtra("imageCurrentPosition", 0);
        super.onCreate(savedInstanceState);
    }

    protected void findViewById() {

        this.setContentView(R.layout.activity_parcel_image_large);

        super.findViewById();

        mViewPager = (ViewPagerExt) findViewById(R.id.view_pager);
        mCurrentDataTV = (TextView) findViewById(R.id.current_data_tv);

        findViewById(R.id.delete_tv).setOnClickListener(this);

        // Without a parcel there is nothing to show, so the screen closes at once.
        if (parcelBean != null) {

            if (isNotEmpty(parcelBean.getBagImg1())) {
                mList.add(parcelBean.getBagImg1());
            }
            if (isNotEmpty(parcelBean.getBagImg2())) {
                mList.add(parcelBean.getBagImg2());
            }
            if (isNotEmpty(parcelBean.getBagImg3())) {
                mList.add(parcelBean.getBagImg3());
            }

            initViewPager();
            //viewPager滑动事件
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // Keeps the index in step with swiping so that delete acts on the photo being
                    // viewed.
                    imageCurrentPosition = position;
                    mCurrentDataTV.setText((position + 1) + "/" + mList.size());
                }
            });

        } else {
            finish();
        }
    }

    private void initViewPager() {
        List<View> list = new ArrayList<View>();

        // One full-size ImageView is built per URL on every call, so the page list always matches
        // mList after a delete.
        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            GlideUtil.loadImage(getContext(), mList.get(i), 0, imageView);
            list.add(imageView);
        }

        mViewPager.setViewItems(list, false);
        mViewPager.setCurrentItem(imageCurrentPosition);
        // The counter is 1-based: with 3 photos and index 0 it reads "1/3".
        mCurrentDataTV.setText((imageCurrentPosition + 1) + "/" + mList.size());
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The result is always RESULT_OK, including after deletions and when parcelBean is null,
        // so the caller takes whatever bean comes back.
        intent.putExtra("item", parcelBean);
        intent.putExtra("currentPosition", currentPosition);
        this.setResult(RESULT_OK, intent);
        super.finish();
        overridePendingTransition(0, R.anim.out_top2bottom);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_tv) {
            if (parcelBean != null) {
                // The URL is stored on the bean so the reply handler knows which photo to drop;
                // only one delete is tracked at a time.
                parcelBean.setDeleteParcelImage(mList.get(imageCurrentPosition));
                showLoadingDialog(null);
                AppHttp.getInstance().courierParcelImageData(parcelBean.getDetailId(), 1, mList.get(imageCurrentPosition), currentPosition);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1307://删除包裹图片
                cancelLoadingDialog();
                // Loading dialog is dismissed first so it closes whether or not the reply is
                // valid.
                final ReqResult deleteImageResult = JSON.parser(msg.obj);
                if (checkLoginStatus(deleteImageResult)) {
                    // List and pager changes are posted to the UI thread because they touch views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((Boolean) deleteImageResult.getResult()) {//删除成功
                                //先删本地显示
                                if (isNotEmpty(parcelBean.getBagImg1()) && isNotEmpty(parcelBean.getDeleteParcelImage()) && parcelBean.getBagImg1().equals(parcelBean.getDeleteParcelImage())) {
                                    parcelBean.setBagImg1("");
                                } else if (isNotEmpty(parcelBean.getBagImg2()) && isNotEmpty(parcelBean.getDeleteParcelImage()) && parcelBean.getBagImg2().equals(parcelBean.getDeleteParcelImage())) {
                                    parcelBean.setBagImg2("");
                                } else if (isNotEmpty(parcelBean.getBagImg3()) && isNotEmpty(parcelBean.getDeleteParcelImage()) && parcelBean.getBagImg3().equals(parcelBean.getDeleteParcelImage())) {
                                    parcelBean.setBagImg3("");
                                }
                                // Removes the first equal URL. For example, with [a, b, c] and b
                                // deleted, slot 2 becomes empty and mList becomes [a, c].
                                mList.remove(parcelBean.getDeleteParcelImage());
                                parcelBean.setDeleteParcelImage("");

                                // Reset to the first photo because the old index may now be past
                                // the end; in the example the counter then reads "1/2".
                                imageCurrentPosition = 0;

                                // Deleting the last photo closes the screen, and finish hands the
                                // emptied parcel back.
                                if (mList.size() == 0) {
                                    finish();
                                } else {
                                    initViewPager();
                                }

                            } else {//删除失败
                                showToast(deleteImageResult.getMessage());
                            }
                        }
                    });
                } else {
                    showToast(deleteImageResult.getMessage());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }
}
