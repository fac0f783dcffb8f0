/*
 * Bluetooth printer settings screen. It mirrors the adapter's on/off state in a toggle, lists
 * named devices found by discovery, and starts BluetoothConnectionService for the chosen device,
 * which answers with message 1218. On open, if Bluetooth is on and the cached printer matches a
 * bonded device by address and name, the service is started to reconnect it. A broadcast receiver,
 * registered in findViewById and unregistered in onDestroy, collects found devices, shows them
 * when discovery finishes, and updates the toggle and list when the adapter turns on or off. The
 * "from" extra picks the layout, and when it is 0 the screen closes after a successful connection.
 */
package com.brividor.guojiang.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brividor.guojiang.BaseActivity;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.model.BluetoothDeviceBean;
import com.brividor.guojiang.print.adapter.BluetoothSettingAdapter;
import com.brividor.guojiang.util.BluetoothUtils;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;
import java.util.Set;

/** 
* @Description: 设备蓝牙设置Activity
*/
public class BluetoothSettingActivity extends BaseActivity implements View.OnClickListener{

	//view
	private ToggleButton mBluetoothStatusTB;//蓝牙开关
	private TextView mCurrentBluetoothStatusTV;//当前蓝牙状态
	private TextView mTipsTV;//蓝牙设备TIPS(提示)
	private SListView mListView;
	
	//adapter
	private BluetoothSettingAdapter mAdapter = null;
	
	//data
	private BluetoothDeviceBean deviceBean = null;
	
	// Bluetooth
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Passed to the adapter at construction. The receiver adds found devices here and hands them
	 * to the adapter when discovery finishes.
	 */
	private ArrayList<BluetoothDevice> devicesList = null;
	/**
	 * Raised while the receiver checks the toggle in code, so the change listener does not open
	 * system settings in response.
	 */
	private boolean mSyncingToggle = false;
	
	private int from = 0;
	@Override
	protected void findViewById() {
		from = getIntent().getIntExtra("from", 0);
		if (from==2) {
			setContentView(R.layout.activity_kangaroo_bluetoothsetting);
		}else {
			setContentView(R.layout.activity_bluetoothsetting);
		}
		super.findViewById();
		getAppTitle().setCommonTitle("打印机设置");
		
		mBluetoothStatusTB = (ToggleButton) findViewById(R.id.bluetoothstatusTB);
		mCurrentBluetoothStatusTV = (TextView) findViewById(R.id.currentstatusTV);
		mTipsTV = (TextView) findViewById(R.id.tipsTV);
		mListView = (SListView) findViewById(R.id.listview);
		
		findViewById(R.id.serachBT).setOnClickListener(this);

		//adapter
		devicesList = new ArrayList<>();
		mAdapter = new BluetoothSettingAdapter(devicesList,getContext());
		mListView.setAdapter(mAdapter);
		
		mBluetoothStatusTB.setOnClickListener(this);
		initIntentFilter();
		// Discovery starts when the screen opens, before the Bluetooth state checks below.
		BluetoothUtils.serachDevice();
		if (BluetoothUtils.isOpen()) {
			mBluetoothStatusTB.setChecked(true);
			BluetoothDeviceBean bluetoothDeviceBean = AppCache.getBluetoothDeviceBean();
			//查询是否查询到此设备
			if (bluetoothDeviceBean!=null) {
				Set<BluetoothDevice> bluetoothBondDeviceSet = bluetoothAdapter.getBondedDevices();
				if (bluetoothBondDeviceSet.size() > 0) {
					// Each non-matching device clears the cached printer, and a later match stores
					// it again and ends the loop. The cache ends null only when no bonded device
					// matches, and with no bonded devices it is left as it was.
					for (BluetoothDevice device : bluetoothBondDeviceSet) {
						if (device.getAddress().equals(bluetoothDeviceBean.getDeviceAddress()) && device.getName().equals(
								bluetoothDeviceBean.getDeviceName())) {
							deviceBean = bluetoothDeviceBean;
							AppCache.setBluetoothDeviceBean(deviceBean);
							Intent intent = new Intent(getContext(), BluetoothConnectionService.class);
							startService(intent);
							break;
						}else {
							AppCache.setBluetoothDeviceBean(null);
						}
					}
				}
			}
			mTipsTV.setText("可用设备");
		}
		if (!BluetoothUtils.isOpen()) {
			mBluetoothStatusTB.setChecked(false);
			mTipsTV.setText("可用设备(暂无)");
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the list's adapter and cast to BluetoothDevice.
				BluetoothDevice bluetoothDevice = (BluetoothDevice) mListView.getAdapter().getItem(position);
				if (bluetoothDevice!=null) {
					// The dialog is closed in handleMessage when message 1218 arrives.
					showLoadingDialog("正在连接");
					deviceBean = new BluetoothDeviceBean();
					deviceBean.setDeviceName(bluetoothDevice.getName());
					deviceBean.setDeviceAddress(bluetoothDevice.getAddress());
					// The device is cached before the service starts, because the service reads it
					// from AppCache in onStart.
					AppCache.setBluetoothDeviceBean(deviceBean);
					Intent intent = new Intent(getContext(),BluetoothConnectionService.class);
					startService(intent);
				}
			}
		});
		
		mBluetoothStatusTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
				if (mSyncingToggle) {
					return;
				}
				if (status) {
					// Checking the toggle opens the system Bluetooth settings with request code
					// 101 rather than enabling Bluetooth directly. Unchecking it closes Bluetooth
					// through BluetoothUtils.
					startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 101);
				} else {
					BluetoothUtils.closeBluetooth();
				}
			}
		});
	}
	
	/**
	 * 注册 蓝牙设备搜索  蓝牙状态改变 Receiver
	 */
	private void initIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);//蓝牙发现
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);//开始定位蓝牙设备
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//定位蓝牙设备结束
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态改变
		registerReceiver(receiver, filter);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1218://连接状态
			cancelLoadingDialog();
			// As sent by BluetoothConnectionService, 0 means connected and -1 means failed.
			int status = (int) msg.obj;
			if (status==0) {
				showToast("连接成功");
				if (deviceBean!=null) {
					mCurrentBluetoothStatusTV.setText("当前打印机: " + deviceBean.getDeviceName());
				}
				if (from==0) {
					finish();
				}
			}else {
				// On failure the cached printer is cleared, so later starts of the service attempt
				// no connection.
				AppCache.setBluetoothDeviceBean(null);
				showToast("连接失败");
				mCurrentBluetoothStatusTV.setText("请选择打印机");
			}
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serachBT:
			// Clears the found devices and the shown rows, so the next discovery-finished
			// broadcast lists only devices found by this search.
			devicesList.clear();
			mAdapter.getItems().clear();
			mAdapter.notifyDataSetChanged();
			showLoadingDialog("搜索附近设备中");
			BluetoothUtils.serachDevice();
			break;
		default:
			;
		}
	}
	
	/**
	 * 检测到新设备后填充至listview
	 * @param device 统计到的一个新设备
	 */
	public void addBandDevices(BluetoothDevice device) {
		//重复过滤
		if (devicesList.contains(device)) {
			return ;
		}
		//过滤无名设备
		if (StringUtils.isEmpty(device.getName())) {
			return ;
		}
		devicesList.add(device);
	}

	/**
	 * receiver 蓝牙设备搜索、蓝牙状态改变 监听 
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Received Bluetooth Device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Found devices are added whether they are bonded or not.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					addBandDevices(device);
				} else {
					addBandDevices(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				showLoadingDialog("搜索附近设备中");
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				cancelLoadingDialog();
				// The list is filled only when discovery finishes, not as each device is found.
				mAdapter.setItems(devicesList, true);
				
				if (mAdapter.getItemsSize()>0) {
					mTipsTV.setText("可用设备");
				}else {
					mTipsTV.setText("可用设备(暂无)");
				}
			}
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					// The flag is raised around setChecked, so the change listener ignores this
					// change made in code.
					mSyncingToggle = true;
					mBluetoothStatusTB.setChecked(true);
					mSyncingToggle = false;
					mListView.setEnabled(true);
				} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					mBluetoothStatusTB.setChecked(false);
					// With Bluetooth off, taps on the list are disabled and the shown rows are
					// cleared.
					mListView.setEnabled(false);
					mAdapter.getItems().clear();
					mAdapter.notifyDataSetChanged();
					mCurrentBluetoothStatusTV.setText("请打开蓝牙后连接打印机");
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the toggle on return, for example from the system settings screen opened with
		// code 101.
		if (BluetoothUtils.isOpen()) {
			mBluetoothStatusTB.setChecked(true);
		} else {
			mBluetoothStatusTB.setChecked(false);
		}
	}
	
	@Override
	public void finish() {
		// RESULT_OK is returned on every finish, including back navigation and closing after a
		// successful connection.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initIntentFilter, which findViewById calls.
		unregisterReceiver(receiver);
	}
}
