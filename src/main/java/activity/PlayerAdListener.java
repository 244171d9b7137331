/*
 * Ad event listener for RecordingPlay in which only I() acts, by calling
 * RecordingPlay.showRewardedAd; every other callback has an empty body.
 */
package activity;

import com.elledex.callrecorder.activities.RecordingPlay;

import d.d.b.a.e.a.tc;

public class PlayerAdListener implements d.d.b.a.a.g.a {

	public final RecordingPlay activity;

	public PlayerAdListener(RecordingPlay activity) {
		this.activity = activity;
	}

	@Override
	public void D() {

	}

	@Override
	public void E() {

	}

	@Override
	public void F() {

	}

	@Override
	public void I() {
		// Calls it on each I() callback, with no state check here.
		RecordingPlay.showRewardedAd(activity);
	}

	@Override
	public void J() {

	}

	@Override
	public void S() {

	}

	@Override
	public void a(tc tc) {

	}

	@Override
	public void b(int i) {

	}
}
