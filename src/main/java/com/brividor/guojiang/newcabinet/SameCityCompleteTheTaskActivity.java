/*
 * Shows the result of a finished same-city delivery task by binding the TaskResultPriceBean from
 * the "item" extra into the layout through data binding. A single button sends the courier back to
 * the home screen with a refresh and closes this page.
 */
package com.brividor.guojiang.newcabinet;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.model.TaskResultPriceBean;
import com.obsavio.station.R;
import com.obsavio.station.databinding.SameCityCompleteTheTaskActivityBinding;

public class SameCityCompleteTheTaskActivity extends BaseActivity2 {
    private TaskResultPriceBean item;// 同城配送项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        item = (TaskResultPriceBean) getIntent().getSerializableExtra("item");// 同城配送项
        super.onCreate(savedInstanceState);
    }

    protected void findViewById() {

        // setContentView here both inflates the layout and returns the binding used to fill it.
        SameCityCompleteTheTaskActivityBinding binding = DataBindingUtil.setContentView(getContext(), R.layout.same_city_complete_the_task_activity);

        super.findViewById();
        getAppTitle().setCommonTitle("任务完成");
        // With no item the binding is left unset.
        if (item != null) {
            binding.setItem(item);
        }
        findViewById(R.id.go_home_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home refresh is started before this page closes.
                AppLogic.courierBackToHomeAndRefresh(getContext());
                finish();
            }
        });


    }
}
