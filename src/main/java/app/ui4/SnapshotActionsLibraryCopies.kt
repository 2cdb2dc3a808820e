// Library branches cut from SnapshotActions.kt (kept out of the build): kind 0 is Compose animation AnimatedContent's per-child content lambda.
// Each block is verbatim from the first commit; the number is its first line there.
// SnapshotActions.kt:5
import androidx.compose.runtime.Composer
// SnapshotActions.kt:10
import app.ui3.GenerationScreen
// SnapshotActions.kt:56
            0 -> {

                val composer =
                    p1 as Composer

                // Skips only when the low two bits of p2 are exactly 2 and the composer is
                // skipping. Example: p2 2 gives 3 and 2 = 2, so the group is skipped. p2 0 gives
                // 0, so the body runs.
                if ((3 and (p2 as Number).toInt()) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }

                val transitionSpec =
                    extra as (Any?) -> Any?

                val rootScope =
                    scope as r.v_2

                // Remembered with no keys, so transitionSpec runs once for this child, on first
                // composition, to produce the content transform.
                var transformValue = composer.rememberedValue()
                if (transformValue === Composer.Empty) {
                    transformValue = transitionSpec.invoke(rootScope) as r.f0_2
                    composer.updateRememberedValue(transformValue)
                }

                val contentTransform =
                    transformValue as r.f0_2

                val transition =
                    host as s.f2_2

                // The key is a Boolean: whether transition.g().c() equals state. The exit is
                // recomputed only when that Boolean flips, not on every change of the transition.
                val targetChanged =
                    composer.changed(transition.g().c() == state)

                var exitValue = composer.rememberedValue()
                if (targetChanged || exitValue === Composer.Empty) {
                    // When this child matches, the exit is r.q0_2.b. Otherwise transitionSpec is
                    // called again and its b is taken, so the exit comes from a fresh call and not
                    // from the remembered transform.
                    exitValue =
                        if (transition.g().c() == state) r.q0_2.b
                        else (transitionSpec.invoke(rootScope) as r.f0_2).b
                    composer.updateRememberedValue(exitValue)
                }

                val exit =
                    exitValue as r.q0_2

                var childValue = composer.rememberedValue()
                if (childValue === Composer.Empty) {
                    childValue = r.r_2(state == transition.h())
                    composer.updateRememberedValue(childValue)
                }

                val childData =
                    childValue as r.r_2

                val enter =
                    contentTransform.a

                val transformChanged =
                    composer.changedInstance(contentTransform)

                var layoutValue = composer.rememberedValue()
                if (transformChanged || layoutValue === Composer.Empty) {
                    layoutValue = r.f_2(contentTransform, 0)
                    composer.updateRememberedValue(layoutValue)
                }

                val layoutModifier =
                    androidx.compose.ui.layout.a_2.g(layoutValue as (Any?, Any?, Any?) -> Any?)

                // Writes the current comparison into the remembered holder on every composition,
                // so modifier, which carries childData, reflects the latest state rather than the
                // first one.
                childData.b.value = state == transition.h()

                val modifier =
                    layoutModifier.j(childData)

                val stateChanged =
                    composer.changedInstance(state)

                var visibleValue = composer.rememberedValue()
                // The visibility lambda is rebuilt only when state is a different instance, and
                // the stored one is used otherwise.
                if (stateChanged || visibleValue === Composer.Empty) {
                    visibleValue = r.g_2(state, 0)
                    composer.updateRememberedValue(visibleValue)
                }

                val visible =
                    visibleValue as (Any?) -> Any?

                val exitChanged =
                    composer.changed(exit)

                var disposeValue = composer.rememberedValue()
                // Keyed on exit by equality, so this lambda is rebuilt whenever the exit chosen
                // above changes.
                if (exitChanged || disposeValue === Composer.Empty) {
                    disposeValue = r.h_2(exit, 0)
                    composer.updateRememberedValue(disposeValue)
                }

                m8.a_2.b(
                    transition,
                    visible,
                    modifier,
                    enter,
                    exit,
                    disposeValue as (Any?, Any?) -> Any?,
                    w0.d_2.c(
                        -616195562,
                        AnimatedItemContent(model, state, rootScope, ui10, 0),
                        composer
                    ),
                    composer,
                    12582912,
                    64
                )
            }

