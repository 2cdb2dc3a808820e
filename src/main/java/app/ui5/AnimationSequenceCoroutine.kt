package app.ui5

suspend fun AnimationSequenceCoroutine(
    animatable: FloatHolder,
    navigation: IntStateImpl
) {
    // Six seconds in all before navigation is set to 1.
    animatable.set(300f)
    kotlinx.coroutines.delay(3000)
    animatable.set(10f)
    kotlinx.coroutines.delay(3000)
    intState(navigation, 1)
}
