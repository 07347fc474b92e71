/*
 * Requests a page of video search results over the network and turns the JSON reply into a
 * ResponseModel holding paging values and a list of VideoModel items. getVideoList builds the URL,
 * hands it to NetTools, and parses inside the NetTools callback before passing the result to the
 * caller's ResponseListener. Fields are assigned there directly because the class has no setters.
 */
package com.bravaro.newtest.model;

import android.text.TextUtils;

import com.bravaro.newtest.utils.NetTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseModel {

	private int page;
	private int limit;
	private boolean has_more;

	private List<VideoModel> list;

	public ResponseModel() {

	}

	public int getPage() {
		return page;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isHas_more() {
		return has_more;
	}

	public List<VideoModel> getList() {
		return list;
	}

	public interface ResponseListener {
		void callBack(ResponseModel response);
	}

	/**
	 * Fetches one page of up to 20 videos. The listener gets null on an empty reply, malformed
	 * JSON or a reply without a list, and the parsed page otherwise. The search text is inserted
	 * as given, so callers pass it already URL-encoded.
	 */
	public static void getVideoList(String search, int page,
									final ResponseListener listener) {
		// The fields parameter names exactly the keys the loop below reads for each video.
		String url = "https://api.dailymotion.com/videos?fields=duration,id%2Cthumbnail_360_url%2Ctitle%2C&languages=en&search="
				+ search + "&sort=relevance&limit=20&page=" + page;

		NetTools.getVideoList(url, new NetTools.NetListener() {
			@Override
			public void callBack(String response) {

				if (TextUtils.isEmpty(response)) {
					listener.callBack(null);
				} else {

					try {
						JSONObject json = new JSONObject(response);

						ResponseModel responseData = new ResponseModel();

						// optInt and optBoolean give 0 or false when a key is absent, so a missing
						// paging value does not fail the parse.
						responseData.page = json.optInt("page");
						responseData.limit = json.optInt("limit");
						responseData.has_more = json.optBoolean("has_more");

						JSONArray array = json.getJSONArray("list");
						List<VideoModel> videos = new ArrayList<VideoModel>();
						for (int i = 0; i < array.length(); i++) {
							// An element that is not a JSON object throws here and discards the
							// whole page, not just that item.
							JSONObject videoJSON = array.getJSONObject(i);

							VideoModel video = new VideoModel();
							video.setDuration(videoJSON.optInt("duration"));
							video.setId(videoJSON.optString("id"));
							video.setThumbnail_360_url(videoJSON
									.optString("thumbnail_360_url"));
							video.setTitle(videoJSON.optString("title"));

							videos.add(video);
						}
						// The list is attached only after every item has parsed, so the listener
						// never gets a partial page.
						responseData.list = videos;
						listener.callBack(responseData);
					} catch (JSONException e) {
						e.printStackTrace();
						listener.callBack(null);
					}
				}
			}
		});
	}
}
