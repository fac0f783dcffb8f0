/*
 * Shows the cached user's QR code: after inflating its layout it loads the image at that user's QR
 * code URL into the image view.
 */
package com.obsavio.take.mine;

import android.widget.ImageView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppLogic;
import com.obsavio.station.R;

public class UserQRCodeFragment extends BaseFragment {

    ImageView mUserQRCodeIV;

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_take_qr_code);
        super.findViewById();
        mUserQRCodeIV = (ImageView) findViewById(R.id.qr_code_IV);
        AppLogic.loadImage(AppCache.getUser().getQrCodeUrl(), mUserQRCodeIV);
    }


}
