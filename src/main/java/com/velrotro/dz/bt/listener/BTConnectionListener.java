package com.velrotro.dz.bt.listener;

import com.velrotro.dz.bt.vo.BlueBox;

/**
 * Progress and result of a connection made by ConnectionManager.
 */
public interface BTConnectionListener {
	public void connectionClosed(BlueBox device);

	public void connectionProcess(int process, BlueBox device);

	public void connectionResult(boolean status, BlueBox device);
}
