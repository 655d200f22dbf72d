/*
 * Fetches this app's list of apps from the JSON service with Volley, caches the raw response,
 * copies its privacy and ac links into AppConfig, and turns its data array into AppEntry objects.
 * Results go back to the Context passed to fetchApps, which is cast to ResultCallback; loadExit
 * selects the cache key and is passed back unchanged. Errors while building the request, network
 * errors and malformed responses report a null list.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFetcher {
	/**
	 * Reassigned from the context in each callback; a context that does not implement
	 * ResultCallback throws ClassCastException there.
	 */
	ResultCallback listener;
	private CacheStore prefs;

	public interface ResultCallback {
		void onResult(ArrayList<AppEntry> entries, boolean loadExit);
	}

	/**
	 * Every element must be an object with all three keys; one bad element discards the whole list
	 * and returns null, while an empty array gives an empty list.
	 */
	public  ArrayList<AppEntry>  parseApps(JSONArray arr) {
		ArrayList<AppEntry> apps = new ArrayList<AppEntry>();
		try {
			for (int i = 0; i < arr.length(); i++) {
				AppEntry entry = new AppEntry();
				entry.setName(arr.getJSONObject(i).getString(
						"application_name"));
				entry.setLink(arr.getJSONObject(i).getString(
						"application_link"));
				entry.setIconLink(arr.getJSONObject(i).getString(
						"icon_link"));
				apps.add(entry);
			}
		} catch (Exception e) {
			apps = null;
		}
		return apps;
	}

	public void fetchApps(final Context c, String route, final boolean loadExit) {
		prefs = CacheStore.getInstance(c);
		try {
			// A new request queue is created on every call.
			RequestQueue requestQueue = Volley.newRequestQueue(c);
			// For example, a route of "/apps" gives serviceUrl followed by "/apps/211".
			String url = AppConfig.serviceUrl+ route +"/"+ AppConfig.appId;
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Request.Method.GET, url, new JSONObject(),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								Log.e("reponse", response.toString());
								if (response != null) {

									// The raw response is cached before any field is read, so it
									// is stored even when privacy_link or data turns out to be
									// missing.
									if (loadExit)
										prefs.putString("exit_json", response.toString());
									else
										prefs.putString("splash1_json", response.toString());

									// A missing key throws into the catch below, which reports
									// null; a link assigned before the failure stays set.
									AppConfig.privacyLink = response.getString("privacy_link");
									AppConfig.acLink = response.getString("ac_link");
									JSONArray arr = response.getJSONArray("data");
									if (arr != null) {
										listener = (ResultCallback) c;
										listener.onResult(parseApps(arr),
												loadExit);
									}
								} else {
									listener = (ResultCallback) c;
									listener.onResult(null, loadExit);
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener = (ResultCallback) c;
								listener.onResult(null, loadExit);
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network and HTTP errors end here and report null with the same
							// loadExit flag.
							Log.e("Error", "Error: " + error.getMessage());
							listener = (ResultCallback) c;
							listener.onResult(null, loadExit);
						}
					});
			requestQueue.add(jsObjRequest);

		} catch (Exception e) {
			e.printStackTrace();
			listener = (ResultCallback) c;
			listener.onResult(null, loadExit);
		}
	}
}
