// Stand-in for the WeChat SDK's PayResp: WeChat Pay's answer (errCode 0 = paid), with the order's
// prepay id and the extData the request carried.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public void toBundle(Bundle b) {
        super.toBundle(b);
        b.putString("wxapi_prepayId", prepayId);
        b.putString("wxapi_extData", extData);
    }

    @Override
    public void fromBundle(Bundle b) {
        super.fromBundle(b);
        prepayId = b.getString("wxapi_prepayId");
        extData = b.getString("wxapi_extData");
    }
}
