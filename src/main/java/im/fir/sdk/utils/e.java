package im.fir.sdk.utils;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same handling as c, but for uploads started from task d. g gets d's context and the file name.
 */
final class e extends FIRResultCallback {

	final d task;
	final String fileName;

	e(d outerTask, String fileName) {
		this.task = outerTask;
		this.fileName = fileName;
	}


	@Override
	public final void onSuccess(String content) {
		try {
			JSONObject jsonArr = new JSONObject(content);
			i.a("send crash success" + content);
			// Status ok and request_id repeated both start g on a new thread. Any other body
			// starts nothing.
			if (jsonArr.has("status") && jsonArr.getString("status").equals("ok")) {
				new Thread(new g(task.context, fileName)).start();
			} else if (jsonArr.has("errors") && jsonArr.getString("errors").equals("request_id repeated")) {
				new Thread(new g(task.context, fileName)).start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(String content, int errorNo) {
		// Same 500 cutoff as c.
		if (errorNo <= 500) {
			new Thread(new g(task.context, fileName)).start();
		}
	}

	@Override
	public final void start() {
		//do nothing
	}

	@Override
	public final void finish() {
		//do nothing
	}

}
