// Stand-in for the LINE Game SDK (its Google Play billing module): the store's settings.
package jp.naver.common.android.billing.google;

public class GoogleConfig {
	/** The request code of the store's purchase activity. */
	public static int requestCodePurchase = 10001;
}
