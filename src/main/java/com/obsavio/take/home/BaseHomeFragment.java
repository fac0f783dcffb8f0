/*
 * Base home-screen fragment that refreshes the cached user from a server reply and shows a
 * verification banner for it. handleMessage intercepts message 1152 and parses its payload into a
 * ReqResult carrying a UserBean. On the UI thread it stores the user in AppCache and passes the
 * reply's status and message to updateTitleView. updateTitleView maps statuses 3002, 3003, 3004,
 * 3005 and 3007 to a visible banner whose tap target, shared by two clickable areas, differs per
 * status; any other status hides the banner.
 */
package com.obsavio.take.home;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.verify.MyStationInfoActivity;
import com.obsavio.take.verify.RegVerifyActivity1;
import com.obsavio.take.verify.RegVerifyRankActivity;

public class BaseHomeFragment extends BaseFragment {
    protected int type;

    @Override
    protected void findViewById() {
        super.findViewById();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1152:
                // Parsing happens on the calling thread. Only the cache and view updates are
                // posted to the UI thread, because updateTitleView touches views.
                final ReqResult reqResult = JSON.parser(msg.obj, UserBean.class);
                getActivityContext().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // When the login check fails, the banner is still updated from the reply's
                        // status and the cached user is left untouched. When the check passes but
                        // the result is null, neither the cache nor the banner changes.
                        if (checkLoginStatus(reqResult)) {
                            UserBean item = (UserBean) reqResult.getResult();
                            if (item != null) {
                                if(isEmpty(item.getPhone())) {
                                    // 手机号为空时沿用当前用户的手机号码
                                    item.setPhone(AppCache.getUser().getPhone());
                                }
                                AppCache.setUser(item);
                                updateTitleView(reqResult.getStatus(), reqResult.getMessage());
                            }
                        } else {
                            updateTitleView(reqResult.getStatus(), reqResult.getMessage());
                        }
                    }
                });
                // Returning false here skips the base class handling for 1152. Every other message
                // falls through to super.handleMessage.
                return false;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 更新顶部提示栏
     */
    public void updateTitleView(int status, String message) {
        try {
            LinearLayout homeLayout = (LinearLayout) findViewById(R.id.home_layout);
            LinearLayout tipsLayout = (LinearLayout) findViewById(R.id.tipsLL);
            TextView tipsTextView = (TextView) findViewById(R.id.tipsTV);
            TextView tipRightTextView = (TextView) findViewById(R.id.tip_right_tv);
            LinearLayout takeTipsLayout = (LinearLayout)findViewById(R.id.take_tips_LL);
            // Each branch installs the same action on both the tips bar and the take-tips area, so
            // tapping either does the same thing. setOnClickListener replaces rather than adds, so
            // a later status overrides the target set by an earlier one.
            if (status == 3002) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsTextView.setText(message);
                tipRightTextView.setText("点击进入");
                tipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击进入排名页
                        startActivity(RegVerifyRankActivity.class);
                    }
                });
                takeTipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(RegVerifyRankActivity.class);
                    }
                });
                // Only status 3002 clears the home layout's focusability, and no branch restores
                // it.
                homeLayout.setFocusable(false);

            } else if (status == 3003){
                tipsLayout.setVisibility(View.VISIBLE);
                tipsTextView.setText(message);
                tipRightTextView.setText("查看详情");
                tipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivityContext(), MyStationInfoActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
                takeTipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivityContext(), MyStationInfoActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            } else if (status == 3004){
                tipsLayout.setVisibility(View.VISIBLE);
                tipsTextView.setText(message);
                tipRightTextView.setText("立即修改");
                tipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(RegVerifyActivity1.class);
                    }
                });
                takeTipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(RegVerifyActivity1.class);
                    }
                });
            } else if (status == 3005){
                // Status 3005 shows the message with no navigation: empty listeners replace any
                // earlier target. The right-hand label is not set here, so it keeps the text from
                // the last status that set one.
                tipsLayout.setVisibility(View.VISIBLE);
                tipsTextView.setText(message);
                tipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击不做处理
                    }
                });
                takeTipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (status == 3007) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsTextView.setText(message);
                tipRightTextView.setText("立即填写");
                tipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(RegVerifyActivity1.class);
                    }
                });
                takeTipsLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(RegVerifyActivity1.class);
                    }
                });
            } else {
                // Unknown statuses hide the banner but still set its text, and they leave earlier
                // click listeners in place.
                tipsLayout.setVisibility(View.GONE);
                tipsTextView.setText(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
