/*
 * Base for network commands: creates an Apache HttpClient whose connection, socket and
 * connection-manager timeouts are all 60 seconds, and stores the server URL. execute returns null
 * here, so subclasses override it with real work.
 */
package com.zalvanor.activity.net;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

public class BaseCommand {
	/**
	 * Milliseconds, used for all three timeouts.
	 */
	private Integer timeOut = 60000;
	public HttpClient client;
	public String urlServer;

	public BaseCommand(String urlServer, ArrayList<NameValuePair> pairs) {
		client = new DefaultHttpClient();
		HttpParams httpParameters = client.getParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeOut);
		ConnManagerParams.setTimeout(client.getParams(), timeOut);
		this.urlServer = urlServer;
	}

	public Object execute() throws IOException, JSONException {
		return null;
	}
}
