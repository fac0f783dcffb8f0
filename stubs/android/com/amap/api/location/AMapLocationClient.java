// Stand-in for the Amap Location SDK's AMapLocationClient: the device locator. Each
// startLocation() delivers one fix to the listener on the main thread. The fix is the static
// position (a fixed test position, gcj02, unless a caller or test sets another one); a null
// position is delivered as a failed fix with error code 4 (no network).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Where the device is. Default: a fixed test position in Beijing. */
    public static AMapLocation position = new AMapLocation(39.908776, 116.39759, "北京市", "北京市", "东城区", "北京市东城区东长安街");

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                AMapLocation fix;
                if (position == null) {
                    fix = new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
                } else if (option.needAddress) {
                    fix = new AMapLocation(position.getLatitude(), position.getLongitude(), position.getProvince(),
                            position.getCity(), position.getDistrict(), position.getAddress());
                } else {
                    fix = new AMapLocation(position.getLatitude(), position.getLongitude(), null, null, null, null);
                }
                if (option.onceLocation) {
                    started = false;
                }
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
