/*
 * Keeps static copies of session data so screens can share them: the user, order, ids, station,
 * Bluetooth device and other beans. Most getters load lazily. When the field is null they read a
 * stored copy once and keep it. Each matching setter updates the field, then writes or removes the
 * stored copy. The user is kept in the current account's object store; the other beans go through
 * ObjectSerialize and the inherited asyncWrite and remove. cabinetOrStation and parcelId live only
 * in memory and are null until set.
 */
package com.brividor.guojiang.app;

import com.brividor.guojiang.model.BluetoothDeviceBean;
import com.brividor.guojiang.model.CabinetBean;
import com.brividor.guojiang.model.IDCardInfoBean;
import com.brividor.guojiang.model.OrderBean;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.take.model.ParcelInputBean;
import com.obsavio.take.model.PostCompanyBackBean;
import com.obsavio.take.model.StationOpenInfoBean;

import droid.frame.App;
import droid.frame.utils.lang.Cache;
import droid.frame.utils.lang.ObjectSerialize;
import droid.frame.utils.lang.Str;

/**
 * APP 缓存管理类
 */
public class AppCache extends Cache {

    private static UserBean user; //用户信息
    private static CabinetBean.StationCabubetBean cabinetOrStation; //驿站、柜机
    private static String orderId; //保存当前的激活用户的的首页的订单ID
    private static BluetoothDeviceBean bluetoothDeviceBean; //缓存已连的蓝牙BluetoothDeviceBean
    @Deprecated
    private static OrderBean order;
    private static String parcelId;
    private static StationOpenInfoBean stationOpenInfoBean;
    private static IDCardInfoBean idCardInfoBean;
    private static PostCompanyBackBean postCompanyBackBean;
    private static ParcelInputBean parcelInputBean;
    private static Integer retention;//寄存时长配置
    private static Integer activeTips;

    public static UserBean getUser() {
        // Loads from the current account once; later calls reuse the field until setUser replaces
        // it.
        if (user == null) {
            user = App.getCurrAccount().getObject("station_user_info", UserBean.class);
        }
        // Falls back to an empty UserBean so callers never get null; this placeholder stays in the
        // field but is not written to the account store.
        if (user == null) {
            user = new UserBean();
        }
        return user;
    }

    public static void setUser(UserBean user) {
        AppCache.user = user;
        // Both branches write under the "station_user_info" key that getUser reads, so the field
        // and the account copy change together.
        if (user == null) {
            App.getCurrAccount().setObject("station_user_info", null);
        } else {
            App.getCurrAccount().setObject("station_user_info", user);
        }
    }

    public static CabinetBean.StationCabubetBean getCabinetOrStation() {
        return cabinetOrStation;
    }

    public static void setCabinetOrStation(CabinetBean.StationCabubetBean cabinet) {
        cabinetOrStation = cabinet;
    }

    public static String getOrderId() {
        // An empty id, or one that parses to 0, counts as unset, and the id then comes from the
        // cached order. After setOrder(null) the id is "0", and if getOrder then yields null, "0"
        // is returned as it is. The id must be numeric text, because Integer.parseInt throws
        // NumberFormatException otherwise.
        if (Str.isEmpty(orderId) || Integer.parseInt(orderId) == 0) {
            OrderBean bean = getOrder();
            if (bean != null) {
                orderId = bean.getId();
            }
        }
        return orderId;
    }

    public static void setOrderId(String orderId) {
        AppCache.orderId = orderId;
    }

    public static OrderBean getOrder() {
        if (order == null) {
            order = ObjectSerialize.read(OrderBean.class, null);
        }
        return order;
    }

    /**
     * Null clears the stored order and resets both ids to "0", the value getOrderId treats as
     * unset. Otherwise both ids are copied from the order before it is written in the background.
     */
    public static void setOrder(OrderBean order) {
        AppCache.order = order;
        if (order == null) {
            remove(OrderBean.class);
            setOrderId("0");
            setParcelId("0");
        } else {
            setParcelId(order.getParcelId());
            setOrderId(order.getId());
            asyncWrite(order, null);
        }
    }

    public static String getParcelId() {
        return parcelId;
    }

    public static void setParcelId(String parcelId) {
        AppCache.parcelId = parcelId;
    }

    public static BluetoothDeviceBean getBluetoothDeviceBean() {
        // Same lazy pattern as getOrder: a null read leaves the field null, so the next call reads
        // storage again.
        if (bluetoothDeviceBean == null) {
            bluetoothDeviceBean = ObjectSerialize.read(BluetoothDeviceBean.class, null);
        }
        return bluetoothDeviceBean;
    }

    public static void setBluetoothDeviceBean(BluetoothDeviceBean bean) {
        bluetoothDeviceBean = bean;
        if (bean == null) {
            remove(BluetoothDeviceBean.class);
        } else {
            asyncWrite(bean, null);
        }
    }

    public static StationOpenInfoBean getStationOpenInfoBean() {
        if (stationOpenInfoBean == null) {
            stationOpenInfoBean = ObjectSerialize.read(StationOpenInfoBean.class, null);
        }
        return stationOpenInfoBean;
    }

    public static void setStationOpenInfoBean(StationOpenInfoBean bean) {
        stationOpenInfoBean = bean;
        if (bean == null) {
            remove(StationOpenInfoBean.class);
        } else {
            asyncWrite(bean, null);
        }
    }

    public static IDCardInfoBean getIdCardInfoBean() {
        if (idCardInfoBean == null) {
            idCardInfoBean = ObjectSerialize.read(IDCardInfoBean.class, null);
        }
        return idCardInfoBean;
    }

    public static void setIdCardInfoBean(IDCardInfoBean bean) {
        idCardInfoBean = bean;
        if (bean == null) {
            remove(IDCardInfoBean.class);
        } else {
            asyncWrite(bean, null);
        }
    }

    public static PostCompanyBackBean getPostCompanyBackBean() {
        // This bean, ParcelInputBean and retention pass their own class as the second argument;
        // read, asyncWrite and remove all use the same pair and must stay matched.
        if (postCompanyBackBean == null) {
            postCompanyBackBean = ObjectSerialize.read(PostCompanyBackBean.class, PostCompanyBackBean.class);
        }
        return postCompanyBackBean;
    }

    public static void setPostCompanyBackBean(PostCompanyBackBean bean) {
        postCompanyBackBean = bean;
        if (bean == null) {
            ObjectSerialize.remove(PostCompanyBackBean.class, PostCompanyBackBean.class);
        } else {
            asyncWrite(bean, PostCompanyBackBean.class);
        }
    }

    public static ParcelInputBean getParcelInputBean() {
        if (parcelInputBean == null) {
            parcelInputBean = ObjectSerialize.read(ParcelInputBean.class, ParcelInputBean.class);
        }
        return parcelInputBean;
    }

    public static void setParcelInputBean(ParcelInputBean bean) {
        parcelInputBean = bean;
        if (bean == null) {
            ObjectSerialize.remove(ParcelInputBean.class, ParcelInputBean.class);
        } else {
            asyncWrite(bean, ParcelInputBean.class);
        }
    }
    public static Integer  getRetention() {
        if (retention == null) {
            // Kept under the (Integer.class, Integer.class) pair, the only Integer value this
            // class stores that way.
            retention = ObjectSerialize.read(Integer.class, Integer.class);
        }
        return retention;
    }

    public static void setRetention(Integer value) {
        retention = value;
        if (value == null) {
            ObjectSerialize.remove(Integer.class, Integer.class);
        } else {
            asyncWrite(value, Integer.class);
        }
    }

}
