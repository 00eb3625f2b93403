/*
 * Sends GET and POST requests through one shared AsyncHttpClient, passing the URL, parameters and
 * response handler straight through.
 */
package com.loopj.android.http.test;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import constant.Constants;

/**
 * 全局共用的异步HTTP客户端，所有请求都经由它发出
 */
public class TwitterRestClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		// Runs once when the class loads, before any request can use the client.
		client.setTimeout(Constants.TIME_OUT);
	}

	public static void get(String url, String user, String password,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(String url, String user, String password,
			RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
