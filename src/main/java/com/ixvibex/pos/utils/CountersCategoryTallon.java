package com.ixvibex.pos.utils;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tallon numbers kept per category (table config_counter_for_category), for the option that
 * numbers tallons by category. The counters live on the server terminal: a terminal reads them
 * and writes them back through the accounts API, whose server side answers from
 * getCountersForCategoriesLocal. Map keys are "categoria" + category id.
 */
public class CountersCategoryTallon {

	public interface ProgressiveTallonCategoryListener {
		/** The numbers to print, after onUpdateCounterCategories has advanced them. */
		void onNextProgressive(HashMap progressiviTallon);

		/** Advances the numbers in the map (in place) and stores them. */
		void onUpdateCounterCategories(HashMap progressiviTallon);
	}

	private static final String KEY_PREFIX = "categoria";
	private static CountersCategoryTallon instance;

	public static synchronized CountersCategoryTallon getInstance() {
		if (instance == null)
			instance = new CountersCategoryTallon();
		return instance;
	}

	/** The counters of this terminal's database. */
	public Map<String, Integer> getCountersForCategoriesLocal() {
		HashMap<String, Integer> map = new HashMap<>();
		Cursor c = Static.dataBase.query("config_counter_for_category",
				new String[]{"config_counter_category_id", "config_counter_number"}, null, null, null, null, null);
		while (c.moveToNext())
			map.put(KEY_PREFIX + c.getInt(0), c.getInt(1));
		c.close();
		return map;
	}

	/**
	 * Reads the server's counters of the categories, lets the listener advance and store them,
	 * then hands it the new numbers. The call waits for the server, so that two terminals do not
	 * take the same number.
	 */
	public void getCountersForCategoriesWithIncrement(final Context context, final List<Integer> categories,
													  final ProgressiveTallonCategoryListener listener) {
		new ServerAccountsAPIClient(context).getValuesCounterForCategoryTallon(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() != 0 || !(resData.getResponseData() instanceof Map)) {
					Utils.errorToast(context, resData.getResponse());
					return;
				}
				Map<?, ?> all = (Map<?, ?>) resData.getResponseData();
				HashMap<String, Integer> progressivi = new HashMap<>();
				for (Integer category : categories) {
					Object value = all.get(KEY_PREFIX + category);
					progressivi.put(KEY_PREFIX + category, value instanceof Number ? ((Number) value).intValue() : 0);
				}
				listener.onUpdateCounterCategories(progressivi);
				listener.onNextProgressive(progressivi);
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(context, R.string.communication_error);
			}
		}, false);
	}

	/** Stores the counters of the map on the server. */
	public void setProgressiveTallonForCategory(final Context context, HashMap progressiviTallon, boolean isAsync) {
		new ServerAccountsAPIClient(context).setCounterCategoryTallon(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() != 0)
					Utils.errorToast(context, resData.getResponse());
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(context, R.string.communication_error);
			}
		}, progressiviTallon, isAsync);
	}

	/** At the daily closure every category starts again from 0. */
	public void resetAllCountersForCategories(Context context) {
		HashMap<String, Integer> zero = new HashMap<>();
		for (String key : getCountersForCategoriesLocal().keySet())
			zero.put(key, 0);
		if (!zero.isEmpty())
			setProgressiveTallonForCategory(context, zero, true);
	}
}
