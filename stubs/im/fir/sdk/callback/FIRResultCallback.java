// Stand-in for the crash-report SDK's request callback: hooks called around one upload.
package im.fir.sdk.callback;

public abstract class FIRResultCallback {
	public abstract void onSuccess(String content);

	public abstract void onFailure(String content, int errorNo);

	public abstract void start();

	public abstract void finish();
}
