/*
 * Shows a staff member's detail screen and, for user role 1, offers operations on that member. The
 * title's action button opens a popup that receives the member's status. data(type) stores the
 * operation type and sends it with this member's id. The reply, message 1504, shows a toast picked
 * by the stored type and closes the screen. The class is marked deprecated.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;

@Deprecated
public class StaffManagementDetailActivity extends BaseActivity2 {

    private int status;
    private int type;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are set before any base-class setup
        // runs. A missing extra gives 0.
        status = getIntent().getIntExtra("status", 0);
        userId = getIntent().getIntExtra("userId", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.staff_management_detail_activity);
        super.findViewById();

        UserBean user = AppCache.getUser();
        // Role 1 gets an operation button only on other members' pages. Role 2, or role 1 viewing
        // its own record, gets a plain title, and any other role gets no title set here.
        if (user.getUserRole() == 1) {
            if (user.getId().equals(userId)) {
                getAppTitle().setCommonTitle("员工详情");
            } else {
                getAppTitle().setCommonTitle("员工详情", new TitleRes("操作", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View lineView = findViewById(R.id.title_bottom_line);
                        // The popup is anchored to the title's bottom line and given the status
                        // passed in the intent.
                        DialogMgr.staffManagementOperationPopw(getContext(), lineView, status);
                    }
                }));
            }
        } else if (user.getUserRole() == 2) {
            getAppTitle().setCommonTitle("员工详情");
        }
    }

    /**
     * The type is kept so the reply handler knows which operation finished.
     */
    public void data(int type) {
        this.type = type;
        AppHttp.getInstance().stationStaffManagementOperation(type, userId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1504:
                cancelLoadingDialog();
                ReqResult reqRst = JSON.parser(msg.obj, Integer.class);
                if (checkLoginStatus(reqRst)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Types 1 to 4 toast freeze, unfreeze, delete and reset success. The
                            // screen closes after any successful reply, whatever the type.
                            if (type == 1) {
                                showToast("冻结成功");
                            } else if (type == 2) {
                                showToast("解冻成功");
                            } else if (type == 3) {
                                showToast("删除成功");
                            } else if (type == 4) {
                                showToast("重置成功");
                            }
                            finish();
                        }
                    });
                } else showToast(reqRst.getMessage());
                return true;
            default:
                return super.handleMessage(msg);
        }
    }
}
