/*
 * Background task whose network action builds numbered movie models from the loaded M3U video
 * items through a fresh LoadVideosCommand; onPreExecute does nothing.
 */
package com.zalvanor.activity.net;

import java.io.IOException;

import org.json.JSONException;

public class FetchVideosTask extends NetworkTask {

	private LoadVideosCommand command;

	@Override
	public Object doNetworkAction() throws IOException, JSONException {
		command = new LoadVideosCommand();
		return command.execute();
	}

	@Override
	public void onPreExecute() {}
}
