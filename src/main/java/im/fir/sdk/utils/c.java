/*
 * Callback for one crash-file upload that keeps the context and file name it was created with. The
 * responses that end handling for the file start a new thread running an f built from those two
 * values.
 */
package im.fir.sdk.utils;

import android.content.Context;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class c extends FIRResultCallback {

    final Context context;
    final String fileName;

    c(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }


    @Override
    public final void onSuccess(String content) {
        try {
            JSONObject jsonArr = new JSONObject(content);
            i.a("send crash success" + content);
            // An f thread starts on status "ok" and on errors "request_id repeated"; any other
            // body, or one that fails to parse, starts nothing.
            if (jsonArr.has("status") && jsonArr.getString("status").equals("ok")) {
                new Thread(new f(context, fileName)).start();
            } else if (jsonArr.has("errors") && jsonArr.getString("errors").equals("request_id repeated")) {
                new Thread(new f(context, fileName)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String content, int errorNo) {
        // On failure the thread starts only when errorNo is 500 or lower: 404 or 500 start it, 502
        // does not.
        if (errorNo <= 500) {
            new Thread(new f(context, fileName)).start();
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
