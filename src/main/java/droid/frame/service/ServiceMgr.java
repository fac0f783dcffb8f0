/*
 * Process-wide list of running services, guarded by the class lock. add ignores duplicates, and
 * readers get a copy, so dispatch can iterate while services stop.
 */
package droid.frame.service;

import android.app.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行中的 BaseService, 供 HandlerMgr 分发消息
 */
public class ServiceMgr {
	private static final List<Service> services = new ArrayList<Service>();

	public static synchronized void add(Service service) {
		if (!services.contains(service)) {
			services.add(service);
		}
	}

	public static synchronized void remove(Service service) {
		services.remove(service);
	}

	public static synchronized List<Service> getAllServices() {
		return new ArrayList<Service>(services);
	}
}
