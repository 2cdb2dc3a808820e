/*
 * Holds the arguments of one composable call and replays that call when invoked with a composer
 * and flags. The first constructor sets kind 1 and stores three callbacks for the call in the else
 * branch. The second sets kind 0 and stores the properties, dismiss callback and overlay state for
 * Overlays.Window. The fields state, slot and extra hold different types for each kind and are
 * cast back in render, so each is read only by the branch matching its kind.
 */
package app.ui6

@Suppress("UNCHECKED_CAST")
class WrapperLambda : kotlin.jvm.internal.Lambda<Any?>, Function2<Any?, Any?, Any?> {
    @JvmField val kind: Int
    @JvmField val content: Function1<Any?, Any?>
    @JvmField val modifier: a1.m_2
    @JvmField val state: Any?
    @JvmField val slot: Function<*>
    @JvmField val extra: Any?
    @JvmField val changed: Int
    @JvmField val defaults: Int

    constructor(
        content: Function1<Any?, Any?>,
        modifier: a1.m_2,
        stateCallback: Function1<Any?, Any?>,
        slotCallback: Function1<Any?, Any?>,
        extraCallback: Function1<Any?, Any?>,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        kind = 1
        this.content = content
        this.modifier = modifier
        state = stateCallback
        slot = slotCallback
        extra = extraCallback
        this.changed = changed
        this.defaults = defaults
    }

    constructor(
        properties: v2.q_2,
        onDismiss: Function0<Any?>,
        modifier: a1.m_2,
        overlayState: OverlayState,
        content: Function1<Any?, Any?>,
        changed: Int,
        defaults: Int,
    ) : super(2) {
        kind = 0
        state = properties
        slot = onDismiss
        this.modifier = modifier
        extra = overlayState
        this.content = content
        this.changed = changed
        this.defaults = defaults
    }

    fun render(composer: o0.l_2, flags: Int) {
        when (kind) {
            0 -> {
                // changed is ORed with 1 before being passed on, so its lowest bit is always set;
                // for example, 6 becomes 7, and 7 stays 7.
                Overlays.Window(state as v2.q_2, slot as Function0<Any?>, modifier, extra as OverlayState, content, composer, m8.a_2.O(changed or 1), defaults)
                return
            }
            else -> {
                androidx.compose.ui.viewinterop.a_2.a(content, modifier, state as Function1<Any?, Any?>, slot as Function1<Any?, Any?>, extra as Function1<Any?, Any?>, composer, m8.a_2.O(changed or 1), defaults)
                return
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                // Both branches make the same call because render itself chooses the target by
                // kind.
                render(p1 as o0.l_2, (p2 as Number).toInt())
                return unit
            }
            else -> {
                render(p1 as o0.l_2, (p2 as Number).toInt())
                return unit
            }
        }
    }
}
