/*
 * Wraps an InterstitialAd bound to the given context and ad unit id. StartLoadingAds must run
 * before isLoaded can turn true, and displayInterstitial shows the ad only once it has loaded,
 * otherwise doing nothing. The activities attach their own listener directly to interstitialAd.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullPageAd {

	private Context context;
	public InterstitialAd interstitialAd;

	public FullPageAd(Context context, String AdUnitId) {

		this.context = context;
		this.interstitialAd = new InterstitialAd(this.context);
		this.interstitialAd.setAdUnitId(AdUnitId);
	}

	// Invoke loadAd() to initiate the ad request. This will load an ad in the
	// background.
	public void StartLoadingAds() {
		AdRequest.Builder b = new AdRequest.Builder();
		interstitialAd.loadAd(b.build());

	}

	public void displayInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

	}

	public AdListener adListener = new AdListener() {

		@Override
		public void onAdClosed() {
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		}

		@Override
		public void onAdLoaded() {
		}
	};
}
