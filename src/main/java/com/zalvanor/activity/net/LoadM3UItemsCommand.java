/*
 * Gets an M3U playlist from the server URL and caches it in a file named from the URL's domain
 * plus the first-server value. The file is downloaded at most once per calendar day, then parsed
 * into M3UItem objects with M3UToolSet. A cached file is reused when it exists and the app's
 * stored M3U date equals today's date.
 */
package com.zalvanor.activity.net;

import android.os.Build;
import android.util.Log;

import com.zalvanor.apps.FlixApp;
import com.zalvanor.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m3u.iptv.parser.M3UItem;
import m3u.iptv.parser.M3UToolSet;

import org.apache.http.NameValuePair;

public class LoadM3UItemsCommand extends BaseCommand {

	public LoadM3UItemsCommand(String urlServer, ArrayList<NameValuePair> pairs) {
		super(urlServer, pairs);
	}

	/**
	 * Replaces any content in outputFile with data. Write errors are printed and passed on, and an
	 * error while closing is passed on too.
	 */
	private void saveToM3UFile(String data, File outputFile) throws IOException {

		BufferedWriter bw = null;

		try {
			/* This logic is to create the file if the
			 * file is not already present
			 */
			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}

			FileWriter fw = new FileWriter(outputFile);
			bw = new BufferedWriter(fw);
			//Write Content
			bw.write(data);
			System.out.println("File written Successfully");
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			//Close the BufferedWriter
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (Exception ex) {
				System.out.println("Error in closing the BufferedWriter" + ex);
				throw ex;
			}
		}
	}

	@Override
	public List<M3UItem> execute() throws IOException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		File dest = new File(FlixApp.getDefaultAssetsPath(FlixApp.getInstance()).getPath());
		if (!dest.exists()) {
			dest.mkdir();
		}

		File path;
		// From Android Q the file goes in the app's external files directory; older versions use
		// the assets directory made above.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			path = new File(FlixApp.getInstance().getExternalFilesDir(null), Utils.getM3uDomain(urlServer) + FlixApp.firstServer.getValue() + ".m3u");
		} else {
			path = new File(dest.getPath() + "/" + Utils.getM3uDomain(urlServer) + FlixApp.firstServer.getValue() + ".m3u");
		}

		String M3UFileContainer = "";
		Log.e("m3u", "" + path.getPath());
		// Download the playlist again unless today's copy is already cached
		if (path.exists() && simpleDateFormat.format(new Date()).equals(FlixApp.instance.getM3uDate())) {
		} else {
			if (path.exists()) {
				path.delete();
			}
			try {
				// A failed download is passed on to the task, so no empty file is saved and no date
				// recorded.
				M3UFileContainer = FlixApp.instance.getIptvclient().m3UPlaylist(urlServer);
			} catch (Exception e) {
				throw e;
			}
			// The date is stored before the file is written, and only after a download that
			// succeeded.
			FlixApp.instance.setM3uDate(simpleDateFormat.format(new Date()));
			saveToM3UFile(M3UFileContainer, path);
		}

		List<M3UItem> items;
		// Both the cached and the fresh case parse the file from disk, not the downloaded string.
		items = M3UToolSet.load(path.getPath()).getItems();

		return items;
	}
}
