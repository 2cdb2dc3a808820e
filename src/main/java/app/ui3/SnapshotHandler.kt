package app.ui3

/**
 * What SnapshotActions calls for its action 1 ("save a snapshot now"): it is handed the activity and
 * saves the form's current settings as a snapshot (SaveSnapshot).
 */
typealias SnapshotHandler = (Any?) -> Any?
