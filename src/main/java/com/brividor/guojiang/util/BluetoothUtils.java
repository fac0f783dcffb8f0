/*
 * Static helpers that ask the user to enable Bluetooth, or that disable it, check it, or start
 * device discovery on the default adapter.
 */
package com.brividor.guojiang.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothUtils {

    /**
     * Set once when the class loads; it is null on devices without Bluetooth, and every method
     * that uses it checks for that.
     */
    private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    //打开蓝牙
    public static void openBluetooth(Activity activity) {
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 identifies the user's answer when it returns to the activity.
        activity.startActivityForResult(enabler, 1);//onActivityResult 确认是否打开蓝牙
    }

    //关闭蓝牙
    public static void closeBluetooth(){
        if (bluetoothAdapter != null) bluetoothAdapter.disable();
    }

    //判断蓝牙是否打开
    public static boolean isOpen (){
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    //搜索设备
    public static void serachDevice(){

        if (bluetoothAdapter != null) bluetoothAdapter.startDiscovery();

    }

}
