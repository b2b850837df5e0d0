/*
 * Lists Bluetooth devices in rows that show a display name, MAC address, connection state and
 * icon. Each row's widgets are cached in a BTListHolder kept as the view's tag, so recycled rows
 * skip findViewById. The state text compares each address with MyConstant.connectBlueBox. The
 * pairing status of the BlueBox set through setBlueBoxNow can override it, but that setter does
 * not refresh the list itself.
 */
package com.prirefen.mousse.view.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.velrotro.dz.bt.vo.BlueBox;

import java.util.List;

public class BlueDeviceAdapter extends BaseAdapter{
	/**
	 * The device being acted on; its name, not its address, picks which row may show the bonding
	 * state.
	 */
	BlueBox bNow;
	/**
	 * Held by reference, so the owner's changes appear after notifyDataSetChanged.
	 */
	List<BluetoothDevice> devices;
	LayoutInflater inflater;
	Context context;
	public void setBlueBoxNow(BlueBox blueBox) {
		bNow = blueBox;
	}
	public BlueDeviceAdapter(List<BluetoothDevice> devices,Context context,LayoutInflater inflater) {
		this.devices = devices;
		this.inflater = inflater;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView deviceName = null;
		TextView deviceAddress = null;
		TextView deviceState = null;
		BTListHolder btListHolder;

        if (convertView == null){
        	
            convertView = inflater.inflate(R.layout.device_list, null);
            deviceName = (TextView) convertView.findViewById(R.id.device_name);
            deviceAddress = (TextView) convertView.findViewById(R.id.mac_address);
            deviceState = (TextView) convertView.findViewById(R.id.connect_state_tv);
            BluetoothDevice device = devices.get(position);
            btListHolder = this.new BTListHolder();
            btListHolder.iv_device = (ImageView) convertView.findViewById(R.id.device_iv);
            btListHolder.setDeviceAddress(deviceAddress);
            btListHolder.setDeviceName(deviceName);
            btListHolder.setDeviceState(deviceState);
            convertView.setTag(btListHolder);
        } else{
        	// Recycled rows reuse the widgets found when the row was first inflated.
        	btListHolder = (BTListHolder) convertView.getTag();
        	deviceAddress = btListHolder.getDeviceAddress();
        	deviceName = btListHolder.getDeviceName();
        	deviceState = btListHolder.getDeviceState();
        }
        BluetoothDevice blueBox = devices.get(position);
        btListHolder.setBlueBox(blueBox);
        String name = blueBox.getName();;
        // Null or empty names show as an unknown device, and one model id is shown under a
        // friendly model name; other names are shown as given.
        if (name == null) {
			name = "Unknown Device";
		}else if (name.equals("")) {
			name = "Unknown Device";
		}else if (name.equals("GZZ1-011")) {
			name = "示例按摩椅-A1";
		}
        deviceName.setText(name);
		deviceAddress.setText(blueBox.getAddress());
		// Connected only when a connection exists and its MAC address equals this row's exactly;
		// every other row gets the bonded text.
		if (MyConstant.connectBlueBox != null
				&& blueBox.getAddress().equals(
						MyConstant.connectBlueBox.getMacAddress())) {
			Log.e("mac", blueBox.getAddress()+" "+ MyConstant.connectBlueBox.getMacAddress());
			deviceState.setText(context.getResources().getString(R.string.connectedString));
		} else{
			deviceState.setText(context.getResources().getString(R.string.bondedString));
		}
		// A null name gets the unknown icon. An empty name sets no icon, so a recycled row keeps
		// its earlier one. A non-empty name gets the product icon if it contains GZZ and the doubt
		// icon otherwise.
		if (blueBox.getName()==null||blueBox.getName().equals("")) {
			if (blueBox.getName()==null) {
				btListHolder.iv_device.setImageResource(R.drawable.unknown);
			}
		}else{
			btListHolder.iv_device.setImageResource(blueBox.getName().contains("GZZ") ? R.drawable.mousse_device : R.drawable.doubt);
		}
		// 状态 3 表示正在配对
		if(null != bNow && null != bNow.getName() && null != devices.get(position).getName() &&
				bNow.getName().equals(devices.get(position).getName()))
			if(bNow.getDeviceStatus() == 3)
				deviceState.setText(R.string.blue_state_bonding);
		return convertView;
	}
	@Override
	public int getCount() {
		return devices.size();
	}
	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	/**
	 * Holds one row's widgets plus the device that getView last bound to it.
	 */
	public class BTListHolder {
		TextView deviceName;
		TextView deviceAddress;
		TextView tv_device_content;
		TextView deviceState;
		ImageView iv_device;
		public TextView getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(TextView deviceName) {
			this.deviceName = deviceName;
		}

		public TextView getDeviceAddress() {
			return deviceAddress;
		}

		public void setDeviceAddress(TextView deviceAddress) {
			this.deviceAddress = deviceAddress;
		}

		public TextView getDeviceState() {
			return deviceState;
		}

		public void setDeviceState(TextView deviceState) {
			this.deviceState = deviceState;
		}

		BluetoothDevice blueBox;

		public BluetoothDevice getBlueBox() {
			return blueBox;
		}

		public void setBlueBox(BluetoothDevice blueBox) {
			this.blueBox = blueBox;
		}
	}
}
