/*
 * Downloads one quote package in the background and records it with the content provider.
 * doInBackground checks the package name, deletes any existing provider row and clears the old
 * package directory. It then downloads the preview image into the package directory, followed by
 * the quote file, and inserts a new row naming both files. Progress runs 0, 5, 10, then up to 50
 * for the image and up to 90 for the quote file. Showing the dialog, progress updates and the
 * final result are all passed to static methods on QuoteOnlineFragment on the UI thread.
 */
package nono.camera.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nono.camera.catalog.PackageQuote;
import nono.camera.provider.ProviderContract;
import nono.camera.storage.FileStorage;
import nono.camera.storage.QuoteStorage;
import nono.camera.storage.StorageManager;

final class QuoteDownloadTask extends AsyncTask<PackageQuote, Integer, Boolean>
{
	private QuoteOnlineFragment		fragment;
	/**
	 * This is set in doInBackground and read by onPostExecute. It is still null if the task
	 * returns before the assignment, which happens when the context is null.
	 */
	private String					packageName;

	QuoteDownloadTask(QuoteOnlineFragment _Fragment)
	{
		super();

		fragment = _Fragment;
	}

	@Override
	protected final Boolean doInBackground(PackageQuote... params)
	{
		// Only the first package passed to execute is used.
		PackageQuote quote = params[0];
		String packageName = quote.packageName;
		String previewImage = quote.previewImage;
		String quoteFile = quote.quoteFile;

		new StringBuilder("quote download, package name: ").append(packageName);
		new StringBuilder("quote download, preview image: ").append(previewImage);
		new StringBuilder("quote download, quote file: ").append(quoteFile);

		boolean result = false;

		// A null context means the fragment has no host, so the task fails without any download.
		Context context = fragment.getContext();

		if (context == null)
		{
			return result;
		}

		this.packageName = packageName;

		// Names that are empty, "." or "..", or that contain a path separator are refused. The
		// package name is used as a directory name below.
		if (!isPlainName(packageName))
		{
			return result;
		}

		publishProgress(new Integer[] { 0 });

		if (isCancelled())
		{
			return result;
		}

		// 先删除数据库里面的语录包记录
		deleteQuote(context, packageName);

		publishProgress(new Integer[] { 5 });

		if (isCancelled())
		{
			return result;
		}

		QuoteStorage quoteStorage = StorageManager.getQuoteStorage(context);

		// The old directory is first renamed to the package name plus the current millisecond
		// time, and that copy is then deleted. After the rename, directoryExists(packageName) is
		// false, so downloadFile creates a new, empty directory under the original name.
		if (QuoteStorage.isExternalStorageMounted() && quoteStorage.directoryExists(packageName))
		{
			String dirName = packageName + System.currentTimeMillis();

			File src = quoteStorage.getFile(packageName);
			File rename = quoteStorage.getFile(dirName);

			new StringBuilder("delete, src: ").append(src.getAbsolutePath());
			new StringBuilder("delete, renamed: ").append(rename.getAbsolutePath());

			src.renameTo(rename);

			quoteStorage.deleteDirectory(dirName);
		}

		publishProgress(new Integer[] { 10 });

		// The preview image fills the progress range 10–50 and the quote file 50–90. If either
		// download returns an empty name, the task fails, and the provider row deleted earlier is
		// not restored.
		String previewImageName = downloadFile(context, packageName, previewImage, 10, 50);

		if (TextUtils.isEmpty(previewImageName))
		{
			return result;
		}

		String quoteFileName = downloadFile(context, packageName, quoteFile, 50, 90);

		if (TextUtils.isEmpty(quoteFileName))
		{
			return result;
		}

		// Success depends only on the insert returning a URI. No progress of 100 is ever
		// published.
		Uri uri = insertQuote(context, packageName, previewImageName, quoteFileName);

		if (uri != null)
		{
			new StringBuilder("quote uri: ").append(uri);
			result = true;
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);

		QuoteOnlineFragment.onDownloadFinished(fragment, packageName, result);
	}

	@Override
	protected final void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);

		QuoteOnlineFragment.updateDownloadProgress(fragment, values[0]);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		QuoteOnlineFragment.showDownloadDialog(fragment);
	}

	/**
	 * Returns the number of deleted rows, or 0 if the provider throws. The caller ignores this
	 * value.
	 */
	private static int deleteQuote(Context context, String packageName)
	{
		int result = 0;

		ContentResolver resolver = context.getContentResolver();

		Uri uri = ProviderContract.quoteUri;

		String selection = "package_name=?";

		String[] selectionArgs = new String[] { packageName };

		try
		{
			result = resolver.delete(uri, selection, selectionArgs);
		}
		catch (Exception _Exception)
		{
			_Exception.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the file name guessed from the URL once the whole body has been written to the
	 * package directory. It returns null if the name is not plain, the response is not HTTP 200,
	 * the task is cancelled or any exception occurs.
	 */
	private String downloadFile(Context context, String packageName, String url, int progressStart, int progressEnd)
	{
		String result = null;

		HttpURLConnection connection = null;
		OutputStream output = null;
		InputStream input = null;

		QuoteStorage quoteStorage = StorageManager.getQuoteStorage(context);

		// The package directory is created here if it is missing. This relies on the cast to
		// FileStorage for createDirectory2.
		if (QuoteStorage.isExternalStorageMounted() && !quoteStorage.directoryExists(packageName))
		{
			((FileStorage) quoteStorage).createDirectory2(packageName);
		}

		String name = URLUtil.guessFileName(url, null, null);
		new StringBuilder("guess file name: ").append(name);

		if (!isPlainName(name))
		{
			return result;
		}

		try
		{
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			connection.connect();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return result;
			}

			int fileLength = connection.getContentLength();

			input = connection.getInputStream();
			String dest = quoteStorage.resolveNestedPath(packageName, name);
			new StringBuilder("dest file: ").append(dest);
			output = new FileOutputStream(dest);

			byte[] data = new byte[4096];
			long total = 0;
			int count;
			int percent;
			while ((count = input.read(data)) != -1)
			{
				// On cancel the method returns null. The finally block still closes the streams
				// and disconnects, and whatever bytes were written so far stay in the file.
				if (isCancelled())
				{
					input.close();

					return result;
				}

				total += count;

				new StringBuilder("total: ").append(total).append(", file length: ").append(fileLength);

				if (fileLength > 0)
				{
					// The progress value is scaled into the range for this file. For example, with
					// start 10, end 50, 2048 of 4096 bytes read gives 40 × 0.5 = 20, plus 10,
					// which is 30. When the content length is unknown (0 or less), no progress is
					// published.
					percent = (int) ((progressEnd - progressStart) * ((float) total / (float) fileLength));
					percent += progressStart;

					publishProgress(new Integer[] { percent });
				}

				output.write(data, 0, count);
			}

			result = name;
		}
		catch (Exception _Exception)
		{
			_Exception.printStackTrace();
		}
		finally
		{
			// Errors while closing are ignored, so they never change the result.
			try
			{
				if (output != null)
				{
					output.close();
				}
				if (input != null)
				{
					input.close();
				}
			}
			catch (IOException e)
			{
			}

			if (connection != null)
			{
				connection.disconnect();
			}
		}

		return result;
	}

	/**
	 * For example, "pic.png" passes, while "a/b" fails because File.getName returns "b", which is
	 * not equal to the input.
	 */
	private static boolean isPlainName(String name)
	{
		return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
				&& name.equals(new File(name).getName());
	}

	/**
	 * Stores the package name, the two downloaded file names, the current time and type 1.
	 * QuoteListTask gives online quotes the same type value. Returns null if the provider throws.
	 */
	private static Uri insertQuote(Context context, String packageName, String quotePreview, String quoteFile)
	{
		Uri result = null;

		ContentResolver resolver = context.getContentResolver();

		try
		{
			ContentValues values = new ContentValues();

			values.put("package_name", packageName);

			values.put("quote_preview_file", quotePreview);

			values.put("quote_file", quoteFile);

			values.put("update_time", System.currentTimeMillis());

			values.put("type", 1);

			result = resolver.insert(ProviderContract.quoteUri, values);
		}
		catch (Exception _Exception)
		{
			_Exception.printStackTrace();
		}

		return result;
	}

}
