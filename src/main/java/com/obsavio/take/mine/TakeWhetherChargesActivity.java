/*
 * Hosts a two-page screen for choosing between a free and a paid charge mode, with a free page and
 * a paid page held in a pager. The optional item from the intent picks the starting page and is
 * handed to both fragments as their argument. Two tab labels switch pages and restyle themselves
 * through initView. The confirm button and setSmallOrBigPrice route work to the paid fragment. A
 * tip dialog appears the first time the screen opens.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;
import com.obsavio.take.model.TakeWhetherChargesBean;

import droid.frame.utils.android.SharedPref;
import droid.frame.view.ViewPagerExt;

public class TakeWhetherChargesActivity extends BaseActivity2 implements View.OnClickListener {


    private ViewPagerExt mViewPager;
    private BaseFragment mFragment1;
    private BaseFragment mFragment2;
    /**
     * Index 0 is the free tab and index 1 the paid tab; onClick and initView rely on this order
     * matching the pager pages.
     */
    private TextView[] mTags = new TextView[2];
    /**
     * May be null when the intent carries no item, in which case the free page is shown first.
     */
    private TakeWhetherChargesBean item = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if the base class builds the views
        // during that call, since findViewById and initFragment both use it.
        item = (TakeWhetherChargesBean) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
        // The flag is cleared right after the dialog is shown, so the tip appears only on the
        // first open.
        if (SharedPref.isFirstOpen("isShowCostSetTip")) {
            DialogMgr.showFirstSetCostDialog(getContext());
            SharedPref.setFirstOpen("isShowCostSetTip", false);
        }
    }

    @Override
    protected void findViewById() {
        // The layout is set first so the view lookups below can find their views.
        setContentView(R.layout.take_whether_charges_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("代收收费设置");
        mTags[0] = (TextView) findViewById(R.id.free_take_tv);
        mTags[1] = (TextView) findViewById(R.id.paid_take_tv);
        findViewById(R.id.sure_tv).setOnClickListener(this);
        // The fragments must exist before the pager is given them below.
        initFragment();
        mViewPager = (ViewPagerExt) findViewById(R.id.view_pager);
        // With scrolling off, pages change only through the tab clicks handled in onClick.
        mViewPager.setSupportScroll(false);
        mViewPager.setFragmentItems(getSupportFragmentManager(), mFragment1,
                mFragment2);
        // A chargeType other than 1 starts on the paid page: a null item or chargeType 1 gives
        // page 0, and chargeType 2 gives page 1.
        if (item != null && item.getChargeType() != 1) {
            mViewPager.setCurrentItem(1, false);
            initView(1);
        } else {
            mViewPager.setCurrentItem(0, false);
            initView(0);
        }
        mTags[0].setOnClickListener(this);
        mTags[1].setOnClickListener(this);
    }

    private void initFragment() {
        mFragment1 = new TakeFreeFragment();
        // Each fragment gets its own Bundle holding the same item reference, which may be null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        mFragment1.setArguments(bundle);
        mFragment2 = new TakePaidFragment();
        bundle = new Bundle();
        bundle.putSerializable("item", item);
        mFragment2.setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab of the page already shown does nothing. The confirm button always calls
        // the paid fragment, passing the current page plus one: 1 from the free page, 2 from the
        // paid page.
        int id = v.getId();
        if (id == R.id.free_take_tv) {
            if (mViewPager.getCurrentItem() == 0) {
                return;
            }
            mViewPager.setCurrentItem(0);
            initView(0);
        } else if (id == R.id.sure_tv) {
            ((TakePaidFragment) mFragment2).submitInfo(mViewPager.getCurrentItem() + 1);
        } else if (id == R.id.paid_take_tv) {
            if (mViewPager.getCurrentItem() == 1) {
                return;
            }
            mViewPager.setCurrentItem(1);
            initView(1);
        }

    }

    /**
     * The chosen tab gets the selector background with white text and the other gets the input
     * background with blue text; any position other than 0 is treated as the paid tab.
     */
    private void initView(int position) {
        if (position == 0) {
            mTags[0].setBackgroundResource(R.drawable.login_btn_selector);
            mTags[0].setTextColor(getResources().getColor(com.zbar.R.color.white));
            mTags[1].setBackgroundResource(R.drawable.takehome_input_bg);
            mTags[1].setTextColor(getResources().getColor(R.color.app_font_blue));
        } else {
            mTags[1].setBackgroundResource(R.drawable.login_btn_selector);
            mTags[1].setTextColor(getResources().getColor(com.zbar.R.color.white));
            mTags[0].setBackgroundResource(R.drawable.takehome_input_bg);
            mTags[0].setTextColor(getResources().getColor(R.color.app_font_blue));
        }

    }

    /**
     * Forwards to the paid fragment; the cast holds because initFragment always creates mFragment2
     * as a TakePaidFragment.
     */
    public void setSmallOrBigPrice(double freePrice, int position) {
        ((TakePaidFragment) mFragment2).setSmallOrBigPrice(freePrice, position);
    }

}
