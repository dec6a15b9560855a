/*
 * Background task whose network action builds episode models from the loaded M3U series items
 * through a fresh LoadEpisodeCommand; onPreExecute does nothing.
 */
package com.zalvanor.activity.net;

import java.io.IOException;

import org.json.JSONException;

public class FetchEpisodeTask extends NetworkTask {

	private LoadEpisodeCommand command;

	@Override
	public Object doNetworkAction() throws IOException, JSONException {
		command = new LoadEpisodeCommand();
		return command.execute();
	}

	@Override
	public void onPreExecute() {

	}

}
