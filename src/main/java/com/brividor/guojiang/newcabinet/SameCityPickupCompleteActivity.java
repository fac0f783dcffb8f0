/*
 * Ends a same-city pickup with two choices: return to the home screen with a refresh, or continue
 * straight on to delivery. Continuing hands the ServiceTaskBean received as "item" to
 * SameCityTaskMainActivity.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;

public class SameCityPickupCompleteActivity extends BaseActivity2 implements View.OnClickListener{
    /**
     * Needed only for continuing to delivery; returning home works without it.
     */
    private ServiceTaskBean serviceTaskBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        serviceTaskBean = (ServiceTaskBean) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    protected void findViewById() {

        this.setContentView(R.layout.same_city_pickup_complete_activity);

        super.findViewById();

        getAppTitle().setCommonTitle("任务完成");

        findViewById(R.id.back_to_home_tv).setOnClickListener(this);
        findViewById(R.id.go_to_delivery_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_to_home_tv://返回首页
                AppLogic.courierBackToHomeAndRefresh(getContext());
                finish();
                break;
            case R.id.go_to_delivery_tv://继续派送
                // Without a task, the continue button does nothing and the page stays open.
                if (serviceTaskBean != null){
                    // Refreshes the home data through the static MainActivity instance before the
                    // next task screen opens.
                    MainActivity.instance.refreshHomeData();
                    Intent intent = new Intent(getContext(), SameCityTaskMainActivity.class);
                    intent.putExtra("item", serviceTaskBean);
                    startActivity(intent);
                    // Finishing removes this page from the back stack, so going back from the
                    // delivery screen skips it.
                    finish();
                }
                break;
        }
    }
}
