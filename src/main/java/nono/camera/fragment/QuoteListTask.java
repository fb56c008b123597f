/*
 * Loads one page of online quote packages for QuoteOnlineFragment. requestPage builds the API URL
 * with the page number and a page size, and fetches the response as a string. parseQuotes turns
 * the JSON array into PackageQuote objects and marks each one installed by scanning the provider's
 * quote rows. onPostExecute appends the results to the fragment's adapter and sets the list's load
 * state. It advances the fragment's page counter only when items arrived.
 */
package nono.camera.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.PackageQuote;
import nono.camera.provider.ProviderContract;
import nono.camera.util.HttpFetcher;
import nono.camera.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

final class QuoteListTask extends AsyncTask<Integer, Integer, PackageQuote[]>
{
	private QuoteOnlineFragment		fragment;

	QuoteListTask(QuoteOnlineFragment _Fragment)
	{
		fragment = _Fragment;
	}

	@Override
	protected final PackageQuote[] doInBackground(Integer... params)
	{
		// Only params[0] is used, as the page number to request.
		return requestPage(params);
	}

	@Override
	protected final void onPostExecute(PackageQuote[] result)
	{
		super.onPostExecute(result);

		// If the fragment's list view or adapter is null by the time the task finishes, the result
		// is dropped.
		if (fragment.listView != null && fragment.adapter != null)
		{
			if (result == null)
			{
				// request failed
				fragment.listView.setLoadState(3);
			}
			else if (result.length == 0)
			{
				// no data
				fragment.listView.setLoadState(0);
			}
			else
			{
				fragment.adapter.addItems(result);
				fragment.listView.setLoadState(2);
				fragment.page++;
			}
		}
	}

	private PackageQuote[] requestPage(Integer... params)
	{
		int page = params[0];
		new StringBuilder("do in background, current page: ").append(page);

		StringBuilder url = new StringBuilder(Utils.composeAPIUrl(fragment.getContext(), "/snapfotoeditor/api/list_quote"));
		// current page
		url.append("&current_page=").append(page);
		// page count
		int count = 20;
		// Each request asks for 20 items.
		url.append("&page_count=").append(count);

		String response = null;
		try
		{
			response = HttpFetcher.getInstance().fetchString(url.toString());
		}
		catch (Exception _Exception)
		{
			_Exception.printStackTrace();
		}

		// A failed fetch leaves the response null. parseQuotes then returns null, which
		// onPostExecute treats as a failed request.
		PackageQuote[] result = parseQuotes(response);

		return result;
	}

	private PackageQuote[] parseQuotes(String response)
	{
		PackageQuote[] result = null;

		if (TextUtils.isEmpty(response))
		{
			return result;
		}

		List<PackageQuote> list = new ArrayList<PackageQuote>();

		Cursor cursor = null;

		Context activity = fragment.getContext();

		try
		{
			// If the query throws, the cursor stays null, so isInstalled reports every quote as
			// not installed.
			cursor = activity.getContentResolver().query(ProviderContract.quoteUri, ProviderContract.QUOTE_COLUMNS,
					null, null, null);
		}
		catch (Exception _Exception)
		{
			_Exception.printStackTrace();
		}

		try
		{
			// A missing key or a malformed element anywhere throws. The cursor is closed and the
			// whole page returns null, not a partial list.
			JSONArray array = new JSONArray(response);
			PackageQuote quote;
			JSONObject object;
			for (int i = 0; i < array.length(); ++i)
			{
				quote = new PackageQuote();

				object = array.getJSONObject(i);

				quote.serverId = object.getInt("id");

				quote.packageName = object.getString("package_name");

				quote.previewImage = object.getString("url_preview_image");

				quote.quoteFile = object.getString("url_quote_file");

				quote.ordering = object.getInt("ordering");

				quote.type = 1;

				// Each quote rescans the cursor from the first row. The cost is the number of
				// quotes times the number of rows.
				quote.installed = isInstalled(cursor, quote.packageName);

				list.add(quote);
			}

			if (cursor != null)
			{
				cursor.close();
			}
		}
		catch (Exception _Exception)
		{
			_Exception.printStackTrace();

			if (cursor != null)
			{
				cursor.close();
			}

			return result;
		}

		result = list.toArray(new PackageQuote[list.size()]);

		return result;
	}

	private static boolean isInstalled(Cursor cursor, String packageName)
	{
		if (cursor == null || TextUtils.isEmpty(packageName))
		{
			return false;
		}

		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			// Column 1 of ProviderContract.QUOTE_COLUMNS is compared as the package name.
			String name = cursor.getString(1);

			if (packageName.equals(name))
			{
				return true;
			}

			cursor.moveToNext();
		}

		return false;
	}

}
