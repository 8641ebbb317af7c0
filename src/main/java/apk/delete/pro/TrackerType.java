package apk.delete.pro;

/** Enum used to identify the tracker that needs to be used for tracking operations. */
public enum TrackerType {
	/**
	 * Built from an id string. The other types are built from XML resources.
	 */
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
