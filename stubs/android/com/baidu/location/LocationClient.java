// Stand-in for the Baidu Location SDK's LocationClient: the device locator. start() and
// requestLocation() each deliver one fix to the registered listeners on the main thread. The fix
// is the static position (a fixed test position unless a caller or test sets another one); a
// null position is delivered as a failed fix (TypeServerError, no coordinates).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Where the device is. Default: a fixed test position in Beijing. */
    public static BDLocation position = new BDLocation(39.915119, 116.403963, "北京市", "北京市", "东城区", "北京市东城区东长安街");

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix;
                if (position == null) {
                    fix = new BDLocation();
                    fix.setLocType(BDLocation.TypeServerError);
                } else if (option.needAddress) {
                    fix = new BDLocation(position);
                } else {
                    fix = new BDLocation(position.getLatitude(), position.getLongitude(), null, null, null, null);
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }
}
