package app.generation

/**
 * An account id in the form the user store keys it by: the e-mail with every dot replaced by a
 * dash (see AppUtils.parseAccountEmail).
 */
data class AccountEmail(@JvmField val email: String)
