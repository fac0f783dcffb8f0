/*
 * Location listener whose callback has an empty body, so every received location is ignored.
 */
package com.app;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class LocationListener extends BDAbstractLocationListener {
	@Override
	public void onReceiveLocation(BDLocation location) {

	}
}
