/*
 * Calls a SOAP 1.1 service with ksoap2, each call on a new thread, and reports start, success or
 * failure through a Handler to a WcfCallBack along with the caller's tag. URL and service name are
 * static, so constructing another client changes them for every instance and for calls not yet
 * sent. The SOAP action joins the namespace, "I" plus the service name, and the method name.
 * Success carries the response's string form; failure carries a fixed message.
 */
package com.ixnezo.net.soap;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WcfClient {
	private static String URL;
	private static String SERVICE_NAME;
	/**
	 * Initialised at class load while SERVICE_NAME is still null, giving "Inull" until the
	 * constructor resets it.
	 */
	private static String ISERVICE_NAME = "I" + SERVICE_NAME;

	public static boolean DEBUG = true;
	public static String TAG = "ixnezo";
	public static String NAME_SPACE = "http://tempuri.org/";

	public static int TIME_OUT = 30 * 1000;
	public static final int CALL_START = 100;
	public static final int CALL_SUCCESS = 200;
	public static final int CALL_FAIL = 400;

	public interface WcfCallBack {
		void onStart(Object tag);

		void onSuccess(String data, Object tag);

		void onFailed(String data, Object tag);
	}

	public WcfClient(String url, String serviceName) {
		SERVICE_NAME = serviceName;
		ISERVICE_NAME = "I" + SERVICE_NAME;
		URL = url;
	}

	public void callService(String methodName,
			LinkedHashMap<String, Object> propertys, WcfCallBack wcfCallBack,
			Object tag) {
		new Thread(new WcfRunnable(methodName, wcfCallBack, propertys, tag))
				.start();
	}

	class WcfRunnable implements Runnable {
		private WcfCallBack wcfCallBack;
		private String methodName;
		private LinkedHashMap<String, Object> propertys;
		private Object tag;

		public WcfRunnable(String methodName, WcfCallBack wcfCallBack,
				LinkedHashMap<String, Object> propertys, Object tag) {
			this.wcfCallBack = wcfCallBack;
			this.methodName = methodName;
			this.propertys = propertys;
			this.tag = tag;
		}

		/**
		 * Created with the runnable, so it binds to the Looper of the thread calling callService;
		 * that thread needs one, such as the main thread, or construction throws.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CALL_START:
					if (wcfCallBack != null)
						wcfCallBack.onStart(tag);
					break;
				case CALL_SUCCESS:
					if (wcfCallBack != null) {
						wcfCallBack.onSuccess(msg.obj.toString(), tag);
						LogD("请求tag:" + tag);
					}
					break;
				case CALL_FAIL:
					if (wcfCallBack != null) {
						wcfCallBack.onFailed(msg.obj.toString(), tag);
						LogD("请求tag:" + tag);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		@Override
		public void run() {
			SoapObject request = new SoapObject(NAME_SPACE, methodName);

			StringBuffer sb = new StringBuffer();
			// LinkedHashMap keeps insertion order, so parameters are added in the order the caller
			// put them.
			if (propertys != null) {
				Set<Map.Entry<String, Object>> entrySet = propertys.entrySet();
				for (Map.Entry<String, Object> entry : entrySet) {
					request.addProperty(entry.getKey(), entry.getValue());
					if (DEBUG) {
						sb.append(entry.getKey() + "=").append(entry.getValue())
								.append(";");
					}
				}
			}
			HttpTransportSE ht = new HttpTransportSE(URL, TIME_OUT);
			// Each call has its own envelope, so calls running at once keep their own body and
			// response.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true; // 如果是访问.net开发的WebService 则为true
			// 调试需要
			ht.debug = true;
			long start = System.currentTimeMillis();
			Message msg = new Message();
			try {
				// Posted before the call, so onStart runs on the handler thread ahead of the
				// outcome message.
				handler.sendEmptyMessage(CALL_START);
				LogD("开始请求===================================");
				LogD("URL:" + URL);
				LogD("方法名:" + methodName);
				LogD("参数:" + sb);
				String soapAction = NAME_SPACE + ISERVICE_NAME + "/"
						+ methodName;
				ht.call(soapAction, envelope);
				Object response = envelope.getResponse();
				// A null response counts as failure.
				if (response != null) {
					msg.what = CALL_SUCCESS;
					msg.obj = response.toString();
				} else {
					msg.what = CALL_FAIL;
					msg.obj = "请求失败!";
				}
			} catch (Exception e) {
				// Any exception, including a timeout after TIME_OUT milliseconds, becomes
				// CALL_FAIL with a fixed message; the exception is only logged.
				msg.what = CALL_FAIL;
				msg.obj = "网络服务连接失败!";
				LogD(e.toString());
			}
			LogD(msg.obj + "");
			long timeNum = (System.currentTimeMillis() - start);
			LogD("请求结束>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>:"
					+ timeNum);
			handler.sendMessage(msg);
		}
	}

	/**
	 * DEBUG gates logging only; parameters are added to the request either way.
	 */
	public static void LogD(String s) {
		if (DEBUG) {
			Log.d(TAG, s);
		}
	}
}
