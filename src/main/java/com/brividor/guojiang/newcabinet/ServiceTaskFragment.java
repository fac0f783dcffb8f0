/*
 * Shows the courier's task home screen: it gets a location, fetches the day's tasks and totals,
 * and switches between the not-started and started work layouts. Creating the fragment starts the
 * location service. The location reply in handleMessage triggers the home-data request, and that
 * reply fills the list and the shared work and order-receiving flags kept on MainActivity. Toggle
 * and start or close taps send requests through AppHttp and update the screen only when their
 * replies reach handleMessage. Each counter, toggle and status text has a twin inside a top bar
 * copy, and every update writes both so they stay in step.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.model.LatLng;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.loc.CourierLocationService;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBackBean;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.msgnotice.MsgNoticeActivity;
import com.brividor.guojiang.newcabinet.adapter.ServiceTaskAdapter;
import com.brividor.guojiang.util.LocationUtils;
import com.obsavio.station.R;
import com.obsavio.take.weight.MyScrollView;

import droid.frame.push.PushInterface;
import droid.frame.utils.android.Log;

import java.util.ArrayList;

public class ServiceTaskFragment extends BaseFragment implements
        View.OnClickListener, MyScrollView.OnScrollListener {

    private MyScrollView scrollview;
    private ServiceTaskAdapter mAdapter = null;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place on each home-data
     * reply, so the adapter keeps the same list object.
     */
    private ArrayList<ServiceTaskBean> mList = new ArrayList<ServiceTaskBean>();
    /**
     * Fields ending in 1 are the same widgets found inside the pinned top bar or the not-started
     * layout, and every update writes both copies.
     */
    private TextView mTaskSumTV, mInComeMoneyTV, mTaskSumTV1, mInComeMoneyTV1;
    private ToggleButton mAcceptTB, mAcceptTB1;
    private ListView mListView;
    private LinearLayout mStartTaskLL, mTopStartTaskLL, mUnStartTaskLayout;
    private ImageView mNoticeRight;
    private TextView mAcceptTaskDesc, mAcceptTaskDesc1;
    /**
     * Holds the swipe container, which is shown only while the courier is marked as working.
     */
    private View mStartTaskLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location is requested before any view exists, so the first data fetch can only happen
        // after the location reply arrives in handleMessage.
        startFirstLocation();
    }

    private void startFirstLocation() {
        showLoadingDialog("正在定位");
        Intent mIntent = new Intent();
        mIntent.setClass(getActivityContext(), CourierLocationService.class);
        // Tags the request with the same id as the handleMessage case that reads the location, so
        // that case stores it and then loads task data.
        mIntent.putExtra("msgId", 1278);
        getActivityContext().startService(mIntent);
    }

    protected void findViewById() {
        // The layout must be set before the base class looks up its own views; the swipe refresh
        // listener below relies on mSwipeLayout being set by that lookup.
        setContentView(R.layout.fragment_service_task);
        super.findViewById();
        mNoticeRight = (ImageView) findViewById(R.id.title_right_image);
        mNoticeRight.setOnClickListener(this);
        mStartTaskLayout = findViewById(R.id.swipe_container);

        mTaskSumTV = (TextView)findViewById(R.id.today_task_num_tv);
        mInComeMoneyTV = (TextView) findViewById(R.id.today_income_money_tv);
        scrollview = (MyScrollView) findViewById(R.id.scrollview);
        // Starts the scroll view at the top.
        scrollview.smoothScrollTo(0, 0);
        scrollview.setOnScrollListener(this);

        mStartTaskLL = (LinearLayout) findViewById(R.id.start_task_ll);
        mTopStartTaskLL = (LinearLayout) findViewById(R.id.start_task1_ll);
        findViewById(R.id.start_task_iv).setOnClickListener(this);
        findViewById(R.id.close_task_iv).setOnClickListener(this);
        // The top bar copy is searched directly because it reuses the same view ids as the main
        // bar, and a plain lookup would return only the first match.
        mTopStartTaskLL.findViewById(R.id.close_task_iv).setOnClickListener(
                this);
        mAcceptTB = (ToggleButton) findViewById(R.id.accept_tb);
        mAcceptTB1 = (ToggleButton) mTopStartTaskLL.findViewById(R.id.accept_tb);
        mAcceptTB.setOnClickListener(this);
        mAcceptTB1.setOnClickListener(this);

        mAcceptTaskDesc = (TextView) findViewById(R.id.task_accept_desc_tv);
        mAcceptTaskDesc1 = (TextView) mTopStartTaskLL
                .findViewById(R.id.task_accept_desc_tv);
       
        // 开始任务
        mUnStartTaskLayout = (LinearLayout) findViewById(R.id.unstart_task_ll);

        mTaskSumTV1 = (TextView)mUnStartTaskLayout.findViewById(R.id.today_task_num_tv);
        mInComeMoneyTV1 = (TextView)mUnStartTaskLayout.findViewById(R.id.today_income_money_tv);

           
        mListView = (ListView) findViewById(R.id.listview_in_scrollview);
        mAdapter = new ServiceTaskAdapter(mList, getActivityContext());
        mListView.setAdapter(mAdapter);
        // Until the server replies, both toggles and texts show the receiving flag already held by
        // MainActivity.
        mAcceptTB.setChecked(MainActivity.instance.isReceiverOrder());
        mAcceptTB1.setChecked(MainActivity.instance.isReceiverOrder());

        if (MainActivity.instance.isReceiverOrder()) {
            mAcceptTaskDesc.setText("新任务接收中,点击可关闭");
            mAcceptTaskDesc1.setText("新任务接收中,点击可关闭");
        } else {
            mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
            mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");

        }
        // The not-started layout is the default; the started layout appears only after a reply
        // reports the courier as working.
        mUnStartTaskLayout.setVisibility(View.VISIBLE);
        mStartTaskLayout.setVisibility(View.GONE);

        findViewById(R.id.root_layout).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A layout pass puts the top bar copy back at its declared position, so it
                        // is pinned again after every global layout using the current scroll
                        // offset.
                        onScroll(scrollview.getScrollY());
                    }

                });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView,
                    View itemView, int position, long id) {
                ServiceTaskBean task = (ServiceTaskBean) adapterView
                        .getItemAtPosition(position);
                if (null == task) {
                    return;
                }
                Intent it;
                // Same-city tasks open their own screen; every other type opens the general detail
                // screen, with type 1 marking that it came from this list.
                if (Const.CourierTaskStatus.sameCityTask == task.getTaskType()) {
                    it = new Intent(getActivityContext(),
                            SameCityTaskMainActivity.class);
                } else {
                    it = new Intent(getActivityContext(),
                            TaskMainDetailActivity.class);
                    it.putExtra("type", 1); // type区别于其他入口进入
                }
                it.putExtra("item", task);
                startActivity(it);
            }
        });
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh needs a stored location; without one it asks for a new location, and
                // the data fetch then follows from that location reply.
                if (null != MainActivity.aMapLocation) {
                    showToast("刷新成功");
                    refreshTaskData();
                } else {
                    startFirstLocation();
                    showToast("刷新失败,请检查定位");
                }
            }
        });
    }

    /**
     * Handles the replies this fragment starts and lets the base class handle any other message
     * id; each handled case returns true.
     */
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case 1276:
            cancelLoadingDialog();
            onRefreshComplete();
            // Parses the home-data reply; checkLoginStatus decides whether to render it or to show
            // the server message.
            final ReqResult result = JSON.parser(msg.obj,
                    ServiceTaskBackBean.class);
            if (checkLoginStatus(result)) {
                getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceTaskBackBean bean = (ServiceTaskBackBean) result
                                .getResult();
                        if (null != bean) {
                            // Rebuilds the list in a fixed order: same-city tasks, then door
                            // tasks, then station tasks, then the single transfer item if present.
                            mList.clear();
                            int startIndex = 0, endIndex = 0;
                            if (null != bean.getCitySend()
                                    && bean.getCitySend().size() > 0) {// 同城配送
                                // startIndex counts the same-city items and endIndex counts the
                                // door and station items together. For example, 2 same-city, 3
                                // door and 1 station items plus a transfer give a list of 7, with
                                // startIndex 2 and endIndex 4.
                                startIndex = bean.getCitySend().size();
                                mList.addAll(bean.getCitySend());
                            }
                            if (null != bean.getDoors()
                                    && bean.getDoors().size() > 0) {
                                mList.addAll(bean.getDoors());
                                endIndex += bean.getDoors().size();
                            }
                            if (null != bean.getStation()
                                    && bean.getStation().size() > 0) {
                                endIndex += bean.getStation().size();
                                mList.addAll(bean.getStation());
                            }
                            if (null != bean.getTransfer()) {
                                mList.add(bean.getTransfer());
                            }

                            mAdapter.setItems(mList, startIndex, endIndex,
                                    bean, true);
                            mTaskSumTV.setText(bean.getTodayOverCnt());
                            mTaskSumTV1.setText(bean.getTodayOverCnt());
                            mInComeMoneyTV.setText(bean.getTodayMoney());
                            mInComeMoneyTV1.setText(bean.getTodayMoney());

                            mAcceptTB.setChecked(bean.getReceiverOrder());
                            mAcceptTB1.setChecked(bean.getReceiverOrder());

                            // The server's work flag overrides the local one and chooses which
                            // layout is visible.
                            boolean isWork = bean.getStartWork();
                            MainActivity.instance.setWork(isWork);
                            if (isWork) {
                                mUnStartTaskLayout.setVisibility(View.GONE);
                                mStartTaskLayout.setVisibility(View.VISIBLE);
                                mTopStartTaskLL.setVisibility(View.VISIBLE);
                                scrollview.smoothScrollTo(0, 0);

                                mAcceptTaskDesc.setText("新任务接收中,点击可关闭");
                                mAcceptTaskDesc1.setText("新任务接收中,点击可关闭");

                            } else {
                                mUnStartTaskLayout.setVisibility(View.VISIBLE);
                                mStartTaskLayout.setVisibility(View.GONE);
                                mTopStartTaskLL.setVisibility(View.GONE);

                                mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
                                mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");

                            }

                            // Periodic location refresh runs only when the courier is both working
                            // and receiving orders; push registration needs a logged-in user with
                            // a positive id.
                            boolean isReceiverOrderork = bean.getReceiverOrder();
                            MainActivity.instance.setReceiverOrder(isReceiverOrderork);
                            Log.d("11111", "刚进入首页请求回来的数据："+"isReceiverOrder:"+isReceiverOrderork+",isWork:"+isWork);
                            if(isReceiverOrderork&&isWork){
                                MainActivity.instance.startOrStopRefreshLocation(true);//开启定时刷新
                                if (AppCache.getUser().getId() > 0)PushInterface.init(2);
                            }else{
                                MainActivity.instance.startOrStopRefreshLocation(false);//停止定时刷新
                            }
                            mAcceptTB.setChecked(isReceiverOrderork);
                            mAcceptTB1.setChecked(isReceiverOrderork);
                            if (isReceiverOrderork) {
                                mAcceptTaskDesc.setText("新任务接收中,点击可关闭");
                                mAcceptTaskDesc1.setText("新任务接收中,点击可关闭");
                            } else {
                                mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
                                mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");
                            }
                        } else
                            showToast("数据有误");
                    }
                });
            } else {
                showToast(result.getMessage());
            }
            break;
        case 1278:
            cancelLoadingDialog();
            // The location is stored on MainActivity so that refreshes and conversions elsewhere
            // can read it.
            MainActivity.aMapLocation = (AMapLocation) msg.obj;
            if (null != MainActivity.aMapLocation) {
                showToast("获取定位成功");
                // A valid location immediately triggers the home-data request, whose reply is
                // handled in the first case.
                refreshTaskData();
            } else {
                // With no location the service is started again, so location is retried until it
                // succeeds.
                startFirstLocation();
                if (null != MainActivity.aMapLocation
                        && MainActivity.aMapLocation.getErrorCode() == 4) {
                    showToast("当前网络不稳定");
                }
            }
            break;

        // 接单前确定是否接工
        case 1286:
            cancelLoadingDialog();
            final ReqResult ret = JSON.parser(msg.obj);
            getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (checkLoginStatus(ret)) {
                        // The reply's result is read as a Boolean giving the new receiving state,
                        // and location refresh follows that state directly.
                        final boolean booleanValue = ((Boolean) ret.getResult()).booleanValue();
                        MainActivity.instance.setReceiverOrder(booleanValue);
                        Log.d("11111", "点击接收任务或不接受任务 isReceiverOrder："+booleanValue);
                        MainActivity.instance.startOrStopRefreshLocation(booleanValue);
                        mAcceptTB.setChecked(booleanValue);
                        mAcceptTB1.setChecked(booleanValue);
                        if (booleanValue) {
                            if (AppCache.getUser().getId() > 0)
                                PushInterface.init(2);
                            mAcceptTaskDesc.setText("新任务接收中,点击可关闭");
                            mAcceptTaskDesc1.setText("新任务接收中,点击可关闭");
                        } else {
                            mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
                            mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");
                        }
                    } else {
                        // On failure the toggles are reset to the stored flag, which undoes the
                        // check change the tap made.
                        mAcceptTB.setChecked(MainActivity.instance.isReceiverOrder());
                        mAcceptTB1.setChecked(MainActivity.instance.isReceiverOrder());

                        if (MainActivity.instance.isReceiverOrder()) {
                            mAcceptTaskDesc.setText("新任务接收中,点击可关闭");
                            mAcceptTaskDesc1.setText("新任务接收中,点击可关闭");

                        } else {
                            mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
                            mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");

                        }
                        showToast(ret.getMessage());
                    }
                }
            });
            break;

        // 开始工作或关闭工作
        case 1284:
            cancelLoadingDialog();
            Log.d("33333", msg.obj);
            final ReqResult re = JSON.parser(msg.obj);
            if (checkLoginStatus(re)) {
                getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply's result is read as a Boolean giving the new work state, and
                        // it is combined with the stored receiving flag to decide on push
                        // registration and location refresh.
                        boolean isWork = ((Boolean) re.getResult()).booleanValue();
                        MainActivity.instance.setWork(isWork);
                        //开启接收新任务，并且正在开工状态
                        if (MainActivity.instance.isReceiverOrder()&&isWork) {
                            if (AppCache.getUser().getId() > 0) PushInterface.init(2);
                            MainActivity.instance.startOrStopRefreshLocation(true);
                        }else{
                            MainActivity.instance.startOrStopRefreshLocation(false);
                        }
                        if(isWork){
                            mUnStartTaskLayout.setVisibility(View.GONE);
                            mStartTaskLayout.setVisibility(View.VISIBLE);
                            mTopStartTaskLL.setVisibility(View.VISIBLE);
                            scrollview.smoothScrollTo(0, 0);

                            if (MainActivity.instance.isReceiverOrder()) {
                                mAcceptTaskDesc.setText("新任务接收中,点击可关闭");
                                mAcceptTaskDesc1.setText("新任务接收中,点击可关闭");
                            } else {
                                mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
                                mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");
                            }
                        }else{
                            mUnStartTaskLayout.setVisibility(View.VISIBLE);
                            mStartTaskLayout.setVisibility(View.GONE);
                            mTopStartTaskLL.setVisibility(View.GONE);

                            // Closing work always shows the closed receiving text, whatever the
                            // stored receiving flag is.
                            mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
                            mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");

                        }
                    }
                });
            } else {
                showToast(re.getMessage());
            }
            break;
        default:
            // Message ids not handled here go to the base class, and its return value is passed
            // on.
            return super.handleMessage(msg);

        }
        return true;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_right_image:
            Intent mIntent = new Intent();
            mIntent.setClass(getActivityContext(), MsgNoticeActivity.class);
            // Opens the message notice screen with request code 102.
            startActivityForResult(mIntent, 102);
            break;
        case R.id.accept_tb:// 接受新任务
            // A ToggleButton flips itself when tapped, so both toggles are reset to the stored
            // flag, and the visible state changes only when the server confirms it.
            mAcceptTB.setChecked(MainActivity.instance.isReceiverOrder());
            mAcceptTB1.setChecked(MainActivity.instance.isReceiverOrder());
            if (MainActivity.instance.isReceiverOrder()) {
                mAcceptTaskDesc.setText("新任务接收中,点击可关闭");
                mAcceptTaskDesc1.setText("新任务接收中,点击可关闭");
            } else {
                mAcceptTaskDesc.setText("新任务已关闭,无法接收新任务");
                mAcceptTaskDesc1.setText("新任务已关闭,无法接收新任务");
            }

            showLoadingDialog(null);
            // Asks the server for the opposite of the current receiving flag; the reply arrives in
            // handleMessage as the receiving-toggle case.
            AppHttp.getInstance().courierIsReceiverOrderork(!MainActivity.instance.isReceiverOrder());
            break;
        case R.id.start_task_iv:// 顶部 开工任务
            showLoadingDialog(null);
            AppHttp.getInstance().courierStartOrCloseWork(true);
            break;
        case R.id.close_task_iv:
            showLoadingDialog(null);
            // Both close buttons share this id, so the close button in the main bar and the one in
            // the top copy send the same request.
            AppHttp.getInstance().courierStartOrCloseWork(false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Pins the top bar copy: it is placed at the greater of the scroll offset and the original
        // bar's top. With the bar's top at 300, a scroll of 120 leaves the copy at 300, and a
        // scroll of 450 moves it to 450.
        int value = Math.max(scrollY, mStartTaskLL.getTop());
        // Only the vertical position changes; the copy keeps its own width and height.
        mTopStartTaskLL.layout(0, value, mTopStartTaskLL.getWidth(),
                value + mTopStartTaskLL.getHeight());
    }

    /*
     * 刷新待办页面数据
     */
    public void refreshTaskData() {
      
        // The stored location is converted into the coordinates sent with the request; if the
        // conversion gives null, no request is sent and the list keeps its current contents.
        LatLng llAfterConvert = LocationUtils.locationConvert(MainActivity.aMapLocation);// 对正常定位的经纬度进行转百度
        if (null != llAfterConvert) {
            Log.d("33333", "refreshTaskData()");
            AppHttp.getInstance().getCourierHomeData(llAfterConvert.latitude,
                    llAfterConvert.longitude);
        }
    }
    
    /**
     * Winds down the courier's status one step at a time: if the adapter holds any task, only
     * order receiving is turned off; if it holds none, work itself is closed.
     */
    public void updateCourierStatus() {
        if (mAdapter != null&&mAdapter.getItemsSize() > 0) {
            //当前有待办任务时,关闭接单状态
            AppHttp.getInstance().courierIsReceiverOrderork(false);
        } else {
            //当前无任务时,关闭开工状态
            AppHttp.getInstance().courierStartOrCloseWork(false);
        }
    }

}
