/*
 * Callback interface whose one method receives the old and new TrackingConsent.
 */
package consent;

public interface TrackingConsentListener {

	void onConsentChanged(TrackingConsent oldConsent, TrackingConsent newConsent);
}
