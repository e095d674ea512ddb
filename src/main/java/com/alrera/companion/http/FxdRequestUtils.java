/*
 * Runs a caller-supplied loading step on an AsyncTask background thread, showing the activity's
 * progress indicator before and dismissing it after. The result is then handed to the caller on
 * the UI thread.
 */
package com.alrera.companion.http;

import android.os.AsyncTask;

import com.lidroid.xutils.exception.HttpException;
import com.alrera.companion.BaseActivity;

import org.json.JSONException;

public class FxdRequestUtils {

	private BaseActivity activity;

	public FxdRequestUtils(BaseActivity activity) {
		this.activity = activity;

	}

	public <T> void Request(Class<T> clazz,
			final onLoadintListenr<T> listenr) {
		activity.showProgress();
		new AsyncTask<Void, Void, T>() {

			@Override
			protected T doInBackground(Void... params) {
				// Stays null when toLoading throws, after the matching activity error handler has
				// been invoked.
				T result = null;
				try {
					result = listenr.toLoading();
				} catch (HttpException e) {
					activity.showHttpException(e);
					e.printStackTrace();
				} catch (JSONException e) {
					activity.showJSONException();
					e.printStackTrace();
				} catch (CPNException e) {
					activity.showFXDException(e);
					e.printStackTrace();
				}

				return result;
			}

			@Override
			protected void onPostExecute(T result) {
				// onResult runs even after a failure, so implementations must accept a null
				// result.
				activity.dismissProgress();
				listenr.onResult(result);
			}
		}.execute();
	}
	public interface onLoadintListenr<T> {
		public T toLoading() throws HttpException, JSONException,
				CPNException;

		public void onResult(T result);
	}
}
