/*
 * Builds one HttpClient lazily on the first request and hands that same instance to every later
 * caller; the private constructor keeps the class from being instantiated.
 */
package com.lorbebex.empclient.service;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** The one HttpClient the app shares; its pooled connection manager serves many worker threads at once. */
public class CustomerHttpClient {

	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	/**
	 * synchronized so two threads calling at the same time cannot each build a client and leave
	 * one of them unused.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (customerHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			// Connecting may take 10 s, and a read may wait 30 s for data; beyond either limit the
			// request throws. The pool allows 20 connections in all and 10 to any one host.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			customerHttpClient = new DefaultHttpClient(manager, params);
		}
		return customerHttpClient;
	}
}
