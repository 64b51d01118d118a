/*
 * Lists three tracking consent states: GRANTED, NOT_GRANTED and PENDING.
 */
package consent;

public enum TrackingConsent {
	GRANTED, NOT_GRANTED, PENDING
}
