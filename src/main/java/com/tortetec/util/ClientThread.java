/*
 * Opens a TCP connection to port 3333 at the address from Util.getDeciceIP(), reads the stream as
 * UTF-8 text lines, and posts each line to the handler given at construction as a message with
 * what 0x123. A connect timeout is reported with the same message code, so the receiver gets
 * status text and data alike. Other I/O errors are only printed, and the socket is closed in every
 * outcome.
 */
package com.tortetec.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * Connects once to the camera's address and forwards each received text line to the handler; it does
 * not reconnect after the stream ends or fails.
 */
public class ClientThread implements Runnable {
	Handler handler;
	BufferedReader br = null;
	OutputStream os = null;
	Handler revHandler;
	// 该线程所处理的Socket所对应的Socket
	private Socket s;

	public ClientThread(Handler handler) {
		this.handler = handler;

	}

	@Override
	public void run() {
		s = new Socket();
		try {
			SocketAddress addr = new InetSocketAddress(Util.getDeciceIP(), 3333);
			// The one-second limit makes an unreachable device end in SocketTimeoutException,
			// which is caught below.
			s.connect(addr,1000);
			// 初始化该Socket对应的输入流
			br = new BufferedReader(new InputStreamReader(s.getInputStream(),
					"utf-8"));
			// 初始化该Socket对应的输出流
			os = s.getOutputStream();
			try {
				String content = null;
				// 采用循环不断从Socket中读取服务端发送过来的数据
				while ((content = br.readLine()) != null) {

					// 发送消息通知
					Message msg = new Message();
					msg.what = 0x123;
					msg.obj = content;
					Log.e("content", content);
					handler.sendMessage(msg);
					Log.v("PIP", content);
				}
			} catch (IOException io) {
				io.printStackTrace();
			}
		}catch(SocketTimeoutException e){
			Message msg = new Message();
			msg.what = 0x123;
			msg.obj =  "网络连接超时！";
			handler.sendMessage(msg);
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

}
