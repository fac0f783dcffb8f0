/*
 * A pager page whose only own work is choosing the take_free_fragment layout.
 */
package com.obsavio.take.mine;

import android.os.Bundle;

import com.brividor.guojiang.BaseFragment;
import com.obsavio.station.R;

public class TakeFreeFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        // The layout is set first, so it is in place before the base class's findViewById runs.
        setContentView(R.layout.take_free_fragment);
        super.findViewById();
    }
}
