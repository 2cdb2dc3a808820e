package app.subscription

import app.account.RawSubscription
import app.ui5.Subscription

// The names the paywall gives the plan table's fields (RawSubscription) and a plan card's fields (Subscription).

/** The plan's daily image limit. */
val RawSubscription.dailyImages: Int get() = generationLimit

/** The plan's daily FLUX limit. */
val RawSubscription.dailyFlux: Int get() = fluxGenerationLimit

/** The plan's perks level: weekly 2, monthly 3, yearly and lifetime 4. */
val RawSubscription.tier: Int get() = perksLevel

/** A plan card's perks level. */
val Subscription.level: Int get() = perksLevel

/** A plan card's product id: "weekly", "monthly", "yearly" or "lifetime". */
val Subscription.type: String get() = id

/**
 * The plan table kept in the database's persistent-data node under "subscriptions": one child per
 * plan id ("free", "weekly", "monthly", "yearly", "lifetime") with generationLimit, isMostPopular,
 * fluxGenerationLimit and perksLevel. Anything that is not such a node gives an empty table.
 */
object PlanTable {
    @JvmStatic
    fun fromConfig(config: Any?): LinkedHashMap<String, RawSubscription> {
        val table = LinkedHashMap<String, RawSubscription>()
        (config as? Map<*, *>)?.forEach { (id, value) ->
            val plan = value as? Map<*, *> ?: return@forEach
            table[id.toString()] = RawSubscription(
                id.toString(),
                (plan["generationLimit"] as? Number)?.toInt() ?: 0,
                plan["isMostPopular"] == true,
                (plan["fluxGenerationLimit"] as? Number)?.toInt() ?: 0,
                (plan["perksLevel"] as? Number)?.toInt() ?: 1
            )
        }
        return table
    }
}
