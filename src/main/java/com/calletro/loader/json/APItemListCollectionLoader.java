/*
 * Requests item lists for a comma-separated set of channel ids and returns them in the order those
 * ids were given. The constructor fills the URL template and keeps the parsed id list. fromJson
 * parses the JSON array into loaders held on this same object, and getBean reorders them against
 * the id list.
 */
package com.calletro.loader.json;

import com.calletro.model.APItemListCollection;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APItemListCollectionLoader extends APLoader {

	protected List<APItemListLoader> result_list;
	protected List<String> _channel_ids;

	public static final String ITEM_LIST_URI = "v{{api_version}}/accounts/{{account_id}}/broadcasters/{{broadcaster_id}}/item_lists.json";

	public APItemListCollectionLoader(AsyncTaskListener listener,
			String channel_ids, String accountId, String broadcasterId) {
		super(listener);

		// getLoaderUrl is called from the constructor, so a subclass override runs before that
		// subclass's own fields are set. accountId and broadcasterId must not be null, since
		// String.replace throws on a null replacement.
		queryUrl = ServerUtil.getHostBaseUrl() + getLoaderUrl();
		queryUrl = queryUrl.replace("{{api_version}}",
				"12");
		queryUrl = queryUrl.replace("{{account_id}}", accountId);
		queryUrl = queryUrl.replace("{{broadcaster_id}}", broadcasterId);

		Map<String, String> params = new HashMap<String, String>(1);
		params.put("ids", channel_ids);

		APLogger.debug(TAG, "Url " + queryUrl);
		queryUrl = super.prepareQueryURL(queryUrl, params);

		_channel_ids = StringUtil.parseToArrayList(channel_ids, ",");
	}

	@Override
	protected APLoader fromJson(String jsonString) {
		result_list = SerializationUtils.fromJson(jsonString,
				new ItemListTypeToken(this).getType());
		return this;
	}

	/**
	 * Example: ids "b,a,c" with results for a and b give [b, a], and c is dropped. A repeated id
	 * repeats its list, and when two results share an id the later one wins. result_list is
	 * rewritten in place.
	 */
	@Override
	public APItemListCollection getBean() {

		// Sort the result
		Map<String, APItemListLoader> map = new HashMap<String, APItemListLoader>();
		for (APItemListLoader ltl : result_list) {
			map.put(ltl.getBean().getId(), ltl);
		}

		result_list.clear();

		for (String id : _channel_ids) {

			APItemListLoader tl = map.get(id);
			if (tl != null) {
				result_list.add(tl);
			}
		}

		return new APItemListCollection(result_list);
	}

	protected String getLoaderUrl() {
		return ITEM_LIST_URI;
	}

	@Override
	protected void handleLoadResult(APLoader loader) {
		result_list = ((APItemListCollectionLoader) loader).result_list;
	}

}
