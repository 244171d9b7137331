/*
 * Interstitial callback for RecordingPlay: a() builds a fresh request and passes its field to the
 * ad's inner object only when both of that object's checks return false, then finishes the
 * activity either way.
 */
package activity;

import com.elledex.callrecorder.activities.RecordingPlay;

public class InterstitialCloseListener extends d.d.b.a.a.a {

	public final RecordingPlay activity;

	public InterstitialCloseListener(RecordingPlay activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		if(!RecordingPlay.getInterstitialAd(activity).a.b() && !RecordingPlay.getInterstitialAd(activity).a.a()) {
			d.d.b.a.a.c adRequest = new d.d.b.a.a.c.a().a();
			RecordingPlay.getInterstitialAd(activity).a.a(adRequest.a);
		}

		activity.finish();
	}
}
