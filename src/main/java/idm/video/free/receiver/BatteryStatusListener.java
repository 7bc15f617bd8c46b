/*
 * BatteryStatusReceiver calls this when the battery is low and not charging.
 */
package idm.video.free.receiver;

public interface BatteryStatusListener
{
	public void onBatteryChanged();
}
