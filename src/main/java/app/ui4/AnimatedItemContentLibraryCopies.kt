// Library branches cut from AnimatedItemContent.kt (kept out of the build): kind 0 is Compose animation
// AnimatedContent's per-state content, kind 1 foundation LazyLayout's subcompose setup, kind 2 foundation
// text's cursor modifier. Verbatim from the first commit; the number is its first line there.
// AnimatedItemContent.kt:38
            0 -> {

                val visibilityScope =
                    p1 as r.d0_2

                val composer =
                    p2 as Composer

                val changedFlags =
                    (p3 as Number).toInt()

                // Builds the dirty mask for visibilityScope. When changedFlags has neither bit of
                // mask 6 set, the caller did not say whether it changed, so the composer compares
                // it: by equality when bit 8 is clear, by instance when it is set. It then ORs in
                // 4 for changed or 2 for unchanged. Example: changedFlags 16 with an unchanged
                // scope gives 16 or 2 = 18.
                val dirty =
                    if ((changedFlags and 6) == 0) {
                        changedFlags or
                                (if (if ((changedFlags and 8) == 0) composer.changed(visibilityScope)
                                    else composer.changedInstance(visibilityScope)) 4 else 2)
                    } else {
                        changedFlags
                    }

                // No input changed: the whole group can be skipped
                if ((dirty and 0x13) == 18) {
                    // Skipping happens only when the composer allows it. Otherwise the body runs
                    // even though nothing changed. Continuing the example, 18 and 0x13 is 18, so
                    // the group is skipped.
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }

                val visibleStates =
                    ui10 as y0.u_2

                // Uses `or`, not `||`, so both comparisons always run. Each changed or
                // changedInstance call reads and stores its own slot, so short-circuiting would
                // leave later slots out of step.
                val keysChanged =
                    composer.changed(visibleStates) or composer.changedInstance(scope)

                val rootScope =
                    model as r.v_2

                val effectChanged =
                    keysChanged or composer.changedInstance(rootScope)

                // The effect lambda is rebuilt only when a key changed or on first composition,
                // when the slot holds Composer.Empty. Otherwise the stored instance is reused and
                // passed on unchanged.
                var effectValue = composer.rememberedValue()
                if (effectChanged || effectValue === Composer.Empty) {
                    effectValue = c.f_2(visibleStates, scope, rootScope, 2)
                    composer.updateRememberedValue(effectValue)
                }

                z1.y0_2.a(visibilityScope, effectValue as (Any?) -> Any?, composer)

                val sizeMap =
                    rootScope.d

                sizeMap.k(scope, (visibilityScope as r.e0_2).a)

                // Remembered with no keys, so one content scope instance lasts as long as this
                // group stays in the composition, and each recomposition hands the same object to
                // the content lambda.
                var contentScopeValue = composer.rememberedValue()
                if (contentScopeValue === Composer.Empty) {
                    contentScopeValue = r.p_2()
                    composer.updateRememberedValue(contentScopeValue)
                }

                val contentScope =
                    contentScopeValue as r.p_2

                (state as (Any?, Any?, Any?, Any?) -> Any?)
                    .invoke(contentScope, scope, composer, 0)

                return Unit
            }

            1 -> {

                val stateHolder =
                    p1 as x0.e_2

                val composer =
                    p2 as Composer

                (p3 as Number).toInt()

                val itemProviderState =
                    state as State<*>

                // Remembered without keys, so the factory is built once from the stateHolder and
                // itemProviderState of the first composition. Later compositions reuse it even if
                // p1 or state differ.
                var factoryValue = composer.rememberedValue()
                if (factoryValue === Composer.Empty) {
                    factoryValue = a0.v_2(stateHolder, z.o_2(itemProviderState, 1))
                    composer.updateRememberedValue(factoryValue)
                }

                val itemContentFactory =
                    factoryValue as a0.v_2

                // Must follow the factory above, since it is built from it. rememberedValue calls
                // read successive slots, so moving or skipping one of them would return another
                // call's value.
                var layoutStateValue = composer.rememberedValue()
                if (layoutStateValue === Composer.Empty) {
                    layoutStateValue = w1.f1_2(a0.x_2(itemContentFactory))
                    composer.updateRememberedValue(layoutStateValue)
                }

                val subcomposeLayoutState =
                    layoutStateValue as w1.f1_2

                val prefetchState =
                    ui10 as a0.h0_2?

                if (prefetchState != null) {

                    // Each branch opens its own replace group with a distinct key. This keeps the
                    // slots remembered in the non-null path apart from the null path when
                    // prefetchState switches between null and non-null.
                    composer.startReplaceGroup(205264983)

                    var scheduler: a0.y0_2? = prefetchState.a

                    // With no scheduler on prefetchState, one is built from the current View. It
                    // is keyed on that View, so a new View gives a new scheduler, and the same
                    // View reuses the stored one.
                    if (scheduler == null) {

                        composer.startReplaceGroup(6622915)

                        val view: View = composer.consume(LocalView)

                        val viewChanged = composer.changed(view)

                        var schedulerValue = composer.rememberedValue()
                        if (viewChanged || schedulerValue === Composer.Empty) {
                            schedulerValue = a0.b_2(view)
                            composer.updateRememberedValue(schedulerValue)
                        }

                        scheduler = schedulerValue as a0.b_2

                        composer.endReplaceGroup()
                    } else {

                        // This group is empty but still opened and closed, so both branches of the
                        // if leave a matching group in the composition.
                        composer.startReplaceGroup(6621830)
                        composer.endReplaceGroup()
                    }

                    val keys =
                        arrayOf<Any?>(prefetchState, itemContentFactory, subcomposeLayoutState, scheduler)

                    // prefetchState is compared by equality and the other three by instance. `or`
                    // keeps every comparison running so that each stores its slot.
                    val keysChanged =
                        composer.changed(prefetchState) or
                                composer.changedInstance(itemContentFactory) or
                                composer.changedInstance(subcomposeLayoutState) or
                                composer.changedInstance(scheduler)

                    var effectValue = composer.rememberedValue()
                    if (keysChanged || effectValue === Composer.Empty) {
                        effectValue = s.a_2(prefetchState, itemContentFactory, subcomposeLayoutState, scheduler, 2)
                        composer.updateRememberedValue(effectValue)
                    }

                    z1.y0_2.c(keys, effectValue as (Any?) -> Any?, composer)

                    composer.endReplaceGroup()
                } else {

                    composer.startReplaceGroup(205858881)
                    composer.endReplaceGroup()
                }

                val modifier =
                    androidx.compose.foundation.lazy.layout.c_2.a(scope as a1.m_2, prefetchState)

                val factoryChanged =
                    composer.changed(itemContentFactory)

                val measurePolicy =
                    model as (Any?, Any?) -> Any?

                val policyChanged =
                    factoryChanged or composer.changed(measurePolicy)

                var policyValue = composer.rememberedValue()
                // The policy lambda is rebuilt when the factory or measurePolicy changes, and
                // reused otherwise.
                if (policyChanged || policyValue === Composer.Empty) {
                    policyValue = a0.t_2(1, itemContentFactory, measurePolicy)
                    composer.updateRememberedValue(policyValue)
                }

                ob.i0_2.P(subcomposeLayoutState, modifier, policyValue as (Any?, Any?) -> Any?, composer, 8, 0)

                return Unit
            }

            2 -> {

                val modifier =
                    p1 as a1.m_2

                val composer =
                    p2 as Composer

                (p3 as Number).toInt()

                // This group wraps the whole branch and is closed at 491 after either path, so
                // both the drawing path and the fallback stay inside it.
                composer.startReplaceGroup(-84507373)

                // Cursor animation state is created once and kept across recompositions. The
                // launch and draw lambdas below are keyed on this instance.
                var animationValue = composer.rememberedValue()
                if (animationValue === Composer.Empty) {
                    animationValue = g0.o_2()
                    composer.updateRememberedValue(animationValue)
                }

                val cursorAnimation =
                    animationValue as g0.o_2

                val brush =
                    ui10 as h1.q_2

                var brushSpecified = true

                // 16L is the packed value of an unspecified color
                if (brush is h1.v0_2 && brush.a == 16L) {
                    brushSpecified = false
                }

                val result: a1.m_2

                // Read through composer.consume, so this composition is tied to that local and
                // reads the window-focus flag again when it changes.
                val windowFocused =
                    (composer.consume(z1.w1_2.r) as z1.q3_2).a()

                // `&&` short-circuits, so when the window lacks focus the casts of scope and model
                // in the later conditions do not run here. All four conditions must hold for the
                // cursor path.
                if (windowFocused &&
                    (scope as e0.e1_2).b() &&
                    g2.g0_2.b((model as m2.d0_2).b) &&
                    brushSpecified
                ) {

                    val fieldState =
                        scope as e0.e1_2

                    val value =
                        model as m2.d0_2

                    composer.startReplaceGroup(808320157)

                    val selection =
                        g2.g0_2(value.b)

                    val animationChanged =
                        composer.changedInstance(cursorAnimation)

                    var launchValue = composer.rememberedValue()
                    if (animationChanged || launchValue === Composer.Empty) {
                        launchValue = e0.r1_2(cursorAnimation, null)
                        composer.updateRememberedValue(launchValue)
                    }

                    z1.y0_2.f(value.a, selection, launchValue as (Any?, Any?) -> Any?, composer)

                    val offsetMapping =
                        state as m2.w_2

                    // Five inputs feed the draw lambda. Any one of them changing rebuilds it, and
                    // `or` lets each comparison record its slot.
                    val drawChanged =
                        composer.changedInstance(cursorAnimation) or
                                composer.changedInstance(offsetMapping) or
                                composer.changed(value) or
                                composer.changedInstance(fieldState) or
                                composer.changed(brush)

                    var drawValue = composer.rememberedValue()
                    if (drawChanged || drawValue === Composer.Empty) {
                        drawValue = c.c_2(cursorAnimation, offsetMapping, value, fieldState, brush, 1)
                        composer.updateRememberedValue(drawValue)
                    }

                    result = androidx.compose.ui.draw.a_2.f(modifier, drawValue as (Any?) -> Any?)

                    composer.endReplaceGroup()
                } else {

                    composer.startReplaceGroup(809534830)
                    composer.endReplaceGroup()

                    // When any condition fails, the result is a1.j_2.b rather than anything built
                    // on modifier.
                    result = a1.j_2.b
                }

                composer.endReplaceGroup()

                return result
            }

