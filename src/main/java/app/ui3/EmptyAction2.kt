package app.ui3

/**
 * An action that does nothing.
 */
val EmptyAction2 = { }
