/*
 * Background task whose network action turns the loaded M3U channel items into numbered EPG
 * channels through a fresh LoadChannelsCommand; onPreExecute does nothing.
 */
package com.zalvanor.activity.net;

import java.io.IOException;

import org.json.JSONException;

public class FetchChannelsTask extends NetworkTask {

	private LoadChannelsCommand command;

	@Override
	public Object doNetworkAction() throws IOException, JSONException {
		command = new LoadChannelsCommand();
		return command.execute();
	}

	@Override
	public void onPreExecute() {

	}

}
