// Stand-in for the SMSSDK event listener; the app subclasses it.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
