/*
 * Decouples callers from socket writes: send only enqueues, and a single daemon thread takes the
 * messages in arrival order and writes each one.
 */
package com.velrotro.library.console.sendEngine;

import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.protocol.XProtocolConvert;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues each message and writes it on its own thread, in order.
 */
public class AsyncSendEngine extends SendEngine {
	private final LinkedBlockingQueue<XSendMessage> queue = new LinkedBlockingQueue<XSendMessage>();

	public AsyncSendEngine(XProtocolConvert xProtocolConvert) {
		super(xProtocolConvert);
		Thread writer = new Thread("console-writer") {
			@Override
			public void run() {
				while (true) {
					try {
						// take blocks while the queue is empty; an interrupt ends the thread, and
						// any messages still queued stay unwritten.
						write(queue.take());
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		writer.setDaemon(true);
		writer.start();
	}

	@Override
	public void send(XSendMessage message) {
		queue.add(message);
	}
}
