/*
 * Drives a parcel station's home screen: it binds the search box, four item tiles, a scan button
 * and an image banner, then reacts to network results delivered as messages to handleMessage.
 * Startup asks for user info when no station id is cached, and for the activity configuration
 * otherwise. Every click handler and banner tap does nothing until a station id exists. Launched
 * screens report back through onActivityResult, which either runs a search or sets request2refresh
 * and reloads the index counts. The counts are also reloaded on every onResume.
 */
package com.obsavio.take.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.active.ActiveMainActivity;
import com.obsavio.take.input.ParcelInputActivity;
import com.obsavio.take.model.ActiveConfigBean;
import com.obsavio.take.model.BannerBean;
import com.obsavio.take.model.IndexBean;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.parcel.ParcelActivity;
import com.obsavio.take.parcel.ParcelCheckActivity;
import com.obsavio.take.parcel.ParcelSearchActivity;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.banner.Banner;
import com.obsavio.take.weight.banner.Transformer;
import com.obsavio.take.weight.banner.listener.OnBannerListener;
import com.obsavio.take.weight.banner.loader.GlideImageLoader;

import droid.frame.activity.title.TitleRes;
import droid.frame.app.Callback;
import droid.frame.utils.android.SharedPref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener, OnBannerListener {
  private Button   mSearchButton;
  private EditText mSearchInput;

  /**
   * Count views filled from the IndexBean result; they show "0" when the result or a count is
   * empty.
   */
  private TextView mParcelCount1;
  private TextView mParcelCount2;
  private Banner   mBanner;
  /**
   * Set by onStop, by OK results from the tile screens and by messages 1102 or 1112; onResume
   * reads it to decide whether user info must be fetched again, then clears it.
   */
  private boolean request2refresh = false;

  @Override
  protected void findViewById() {
    // The layout must be set before super.findViewById() and the lookups below, or they find
    // nothing.
    setContentView(R.layout.take_home);
    super.findViewById();
    getAppTitle().setTitle(null, new TitleRes("袋鼠妈妈驿站"), null);
    mSearchInput = (EditText) findViewById(R.id.take_search_input);
    mSearchButton = (Button) findViewById(R.id.take_search_button);
    mParcelCount1 = (TextView) findViewById(R.id.take_count1);
    mParcelCount2 = (TextView) findViewById(R.id.take_count2);
    mBanner = (Banner) findViewById(R.id.banner);

    mSearchInput.setOnClickListener(this);
    mSearchButton.setOnClickListener(this);

    findViewById(R.id.take_item1_layout).setOnClickListener(this);
    findViewById(R.id.take_item2_layout).setOnClickListener(this);
    findViewById(R.id.take_item3_layout).setOnClickListener(this);
    findViewById(R.id.take_item4_layout).setOnClickListener(this);

    findViewById(R.id.home_scan).setOnClickListener(this);

    type = 0;
    // Starts the banner with a null list so it is configured even before any banner data exists.
    setBannerData(null);
    // Without a station id the user info is fetched first; the activity configuration is only
    // queried once a station id is cached.
    if (AppCache.getUser().getStationId() == null) {
      AppHttp.getInstance().getUserInfo();
    } else {
      AppHttp.getInstance().queryActiveConfig();
    }
  }
  
  /**
   * 此方法可以设置轮播图里面的数据  图片地址  描述  点击事件类型  点击事件携带数据
   * @param bannerBeanListData
   */
  public void setBannerData(ArrayList<BannerBean> bannerBeanListData) {
    // Public entry point, so it can be called before findViewById has bound the banner; it then
    // does nothing.
    if (mBanner == null) {
      return;
    }
    mBanner.setBannerStyle(1);
    mBanner.setImageLoader(new GlideImageLoader());
    mBanner.setBannerList(bannerBeanListData);
    mBanner.setBannerAnimation(Transformer.Default);
    mBanner.isAutoPlay(true);
    mBanner.setDelayTime(5000);// 轮播图延迟 / 切换时间
    mBanner.setIndicatorGravity(6);
    mBanner.setOnBannerListener(this);
    mBanner.start();
  }

  @Override
  public void onClick(View v) {
    // All taps are ignored until a station id is cached.
    if (AppCache.getUser().getStationId() == null) {
      return;
    }
    Intent intent;
    switch (v.getId()) {
      case R.id.take_search_button:
        if (!TextUtils.isEmpty(mSearchInput.getText())) {
          // Focus is dropped so the field stops taking input while the search runs; the result
          // comes back as message 1110, which closes the loading dialog.
          mSearchInput.setFocusable(false);
          mSearchInput.setFocusableInTouchMode(false);
          mSearchInput.clearFocus();
          showLoadingDialog(null);
          AppHttp.getInstance().takeParcelSearch(1, mSearchInput.getText().toString());
        }
        break;
      case R.id.take_search_input:
        // Tapping the field makes it focusable again and opens the soft keyboard.
        mSearchInput.setFocusable(true);
        mSearchInput.setFocusableInTouchMode(true);
        mSearchInput.requestFocus();
        setSoftInput(mSearchInput, true);
        break;
      case R.id.take_item1_layout:
        intent = new Intent();
        intent.setClass(getActivityContext(), ParcelActivity.class);
        intent.putExtra("item", 0);
        // Request code 1002 is shared with item 4; an OK result for it reloads the index counts.
        startActivityForResult(intent, 1002);
        break;
      case R.id.take_item2_layout:
        intent = new Intent();
        intent.setClass(getActivityContext(), ParcelActivity.class);
        intent.putExtra("item", 1);
        startActivityForResult(intent, 1002);
        break;
      case R.id.take_item3_layout:
        intent = new Intent();
        intent.setClass(getActivityContext(), ParcelInputActivity.class);
        // Request code 101 also reloads the counts on an OK result.
        startActivityForResult(intent, 101);
        break;
      case R.id.take_item4_layout:
        intent = new Intent();
        intent.setClass(getActivityContext(), ParcelCheckActivity.class);
        startActivityForResult(intent, 1002);
        break;
      case R.id.home_scan:
        //扫一扫
        Intent i = new Intent();
        i.setClass(getActivityContext(), AppCaptureActivity.class);
        // Request code 100 makes onActivityResult search for the scanned text.
        startActivityForResult(i, 100);
        break;
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 1132: {
        // The IndexBean result updates both counts on the UI thread; an empty count is shown as
        // "0", not blank.
        final ReqResult result = JSON.parser(msg.obj, IndexBean.class);
        if (checkLoginStatus(result)) {
          getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              IndexBean parcelData = (IndexBean) result.getResult();
              if (parcelData != null) {
                if (isEmpty(parcelData.getParcelCount1())) {
                  mParcelCount1.setText("0");
                } else {
                  mParcelCount1.setText(parcelData.getParcelCount1());
                }
                if (isEmpty(parcelData.getParcelCount2())) {
                  mParcelCount2.setText("0");
                } else {
                  mParcelCount2.setText(parcelData.getParcelCount2());
                }
              } else {
                mParcelCount1.setText("0");
                mParcelCount2.setText("0");
              }
            }
          });
        } else {
          showToast(result.getMessage());
        }
      }
      // Returns true only for this message; the other handled codes fall through to return false.
      return true;
      case 1102:
      case 1112: {
        ReqResult result = JSON.parser(msg.obj);
        if (checkLoginStatus(result)) {
          getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Only marks that a refresh is needed; the next onResume acts on it.
              request2refresh = true;
            }
          });
        } else {
          showToast(result.getMessage());
        }
      }
      return false;
      case 1110:
        cancelLoadingDialog();
        // The parsed list is not used here; the search screen is opened with the typed keywords.
        ReqResult result = JSON.parseList(msg.obj, ParcelBean.class);
        if (checkLoginStatus(result)) {
          String keywords = mSearchInput.getText().toString();
          Intent intent = new Intent();
          intent.setClass(getActivityContext(), ParcelSearchActivity.class);
          intent.putExtra("keywords", keywords);
          startActivity(intent);
        } else {
          showToast(result.getMessage());
        }
        break;
      case 1266:
        //获取活动配置, 有返回时更新活动提示
        final ReqResult activeResult = JSON.parser(msg.obj, ActiveConfigBean.class);
        getActivityContext().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (checkLoginStatus(activeResult)) {
              ActiveConfigBean parcelData = (ActiveConfigBean) activeResult.getResult();
              if (parcelData == null) {
                return;
              }
              updateActiveView(parcelData);
            } else {
              showToast(activeResult.getMessage());
            }
          }
        });
        break;
      default:
        // Unhandled codes go to the base fragment.
        return super.handleMessage(msg);
    }
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Banner auto play is paired with the stop in onStop so it only runs while the fragment is
    // visible.
    mBanner.startAutoPlay();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (request2refresh) {
      // User info is fetched again only when a refresh was flagged and no station id is cached
      // yet.
      if (AppCache.getUser().getStationId() == null) {
        AppHttp.getInstance().getUserInfo();
      }
    }
    request2refresh = false;
    // The counts are requested on every resume, whether or not a refresh was flagged.
    AppHttp.getInstance().takeIndex();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Flagging here makes the next onResume recheck the station id after the fragment was hidden.
    request2refresh = true;
    mBanner.stopAutoPlay();
  }


  /**
   * 当活动开启时,显示主页提示.
   * 本地记录首次打开状态,避免重复弹出提示.
   * @param activeConfigBean
   */
  private void updateActiveView(final ActiveConfigBean activeConfigBean) {

    // Each rank text stays empty when its ranking object is null; the tip line joins whichever of
    // the two are present.
    String rank1 = "";
    if (activeConfigBean.getRanking1() != null) {
      rank1 = "代收排名第" + activeConfigBean.getRanking1().getMyrank() + "名";
    }
    String rank2 = "";
    if (activeConfigBean.getRanking2() != null) {
      rank2 = "寄件排名第" + activeConfigBean.getRanking2().getMyrank() + "名";
    }
    findViewById(R.id.tipsLL).setVisibility(View.VISIBLE);
    ((TextView) findViewById(R.id.tip_right_tv)).setText("点击进入");
    LinearLayout disposeLayout = (LinearLayout) findViewById(R.id.take_tips_LL);

    // With no rank at all, updateTitleView(1, "") is called instead of setting the tip text.
    if (isEmpty(rank1) && isEmpty(rank2)) {
      updateTitleView(1, "");
    } else if (!isEmpty(rank1) && isEmpty(rank2)) {
      ((TextView) findViewById(R.id.tipsTV)).setText("冲榜单活动火热进行中，您当前" + rank1);
    } else if (isEmpty(rank1) && !isEmpty(rank2)) {
      ((TextView) findViewById(R.id.tipsTV)).setText("冲榜单活动火热进行中，您当前" + rank2);
    } else {
      ((TextView) findViewById(R.id.tipsTV)).setText("冲榜单活动火热进行中，您当前" + rank1 + ","
              + rank2);
    }
    // The flag under key "active" lets the tips dialog appear only on Monday while it is set;
    // showing it clears the flag, and any call on another day sets it back, so it shows again on a
    // later Monday.
    if (!isEmpty(rank1) || !isEmpty(rank2)) {
      //展示Dialog .
      if ("周一".equals(getWeekOfDate(new Date())) && SharedPref.isFirstOpen("active") ) {
        SharedPref.setFirstOpen("active", false);
        DialogMgr.showActiveTips(getActivityContext(), new Callback() {
          @Override
          public void onDialogDismiss() {
            // Closing the dialog opens the activity main screen.
            startActivity(ActiveMainActivity.class);
          }
        });
      } else if(!"周一".equals(getWeekOfDate(new Date()))) {
        SharedPref.setFirstOpen("active", true);
      }
    }

    // Tapping the tips area queries the configuration again and then opens the activity screen.
    disposeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppHttp.getInstance().queryActiveConfig();
        AppLogic.contextToActive(getActivityContext(), "com.obsavio.take.active.ActiveMainActivity");
      }
    });
  }

  private String getWeekOfDate(Date dt) {
    String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    Calendar cal = Calendar.getInstance();
    cal.setTime(dt);
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index from 0
    // to 6; a Monday is 2, giving index 1, "周一".
    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
    return weekDays[w];
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only OK results are handled here; a non-empty scan result is put into the search box and
    // searched, just like the search button.
    if (resultCode == Activity.RESULT_OK && requestCode == 100) {
      String value = data.getStringExtra("result");
      if (!isEmpty(value)) {
        mSearchInput.setText(value);
        showLoadingDialog(null);
        AppHttp.getInstance().takeParcelSearch(1, value);
      }
    } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
      // Both codes 101 and 1002 flag a refresh and reload the index counts at once.
      request2refresh = true;
      AppHttp.getInstance().takeIndex();
    } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
      request2refresh = true;
      AppHttp.getInstance().takeIndex();
    } else {
      // Cancelled results and other request codes go to the base class.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  @Override
  public void OnBannerClick(final int position) {
    // A tap is ignored when no station id exists, when the banner list is null or empty, when the
    // item's open type is null, or when the item has neither an image URL nor an image resource.
    if (AppCache.getUser().getStationId() == null) {
      return;
    }
    if(mBanner.getBannerBeanList() != null && mBanner.getBannerBeanList().size() != 0) {
      if(mBanner.getBannerBeanList().get(position).getOpenType() == null) {
        return ;
      }
    } else {
      return ;
    }

    if(StringUtils.isEmpty(mBanner.getBannerBeanList().get(position).getImgUrl())
            && mBanner.getBannerBeanList().get(position).getImgRes() == 0) {
      //没有数据 不处理
      return ;
    }
    AppLogic.disposeBannerData(getActivityContext(), mBanner.getBannerBeanList().get(position));
  }
}
