/*
 * Background task that keeps the server URL and parameters from its constructor. Its network
 * action builds a LoadM3UItemsCommand with them and returns the parsed playlist items, passing on
 * any IOException.
 */
package com.zalvanor.activity.net;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class FetchM3uItemsTask extends NetworkTask {

	private LoadM3UItemsCommand command;
	private String urlServer;
	private ArrayList<NameValuePair> params;

	public FetchM3uItemsTask(String urlServer, ArrayList<NameValuePair> pairs) {
		this.urlServer = urlServer;
		this.params = pairs;
	}

	@Override
	public Object doNetworkAction() throws IOException, JSONException {
		command = new LoadM3UItemsCommand(urlServer, this.params);
		return command.execute();
	}
}
