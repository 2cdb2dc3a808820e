// Library copy: navigation-compose NavHost's AnimatedContent transitionSpec (z-index per back-stack entry),
// kind 0 of app.gallery.ActionHandler; kept out of the build.

// ActionHandler kind 0 constructor
    constructor(
        zIndices: MutableMap<Any?, Float>,
        controller: GalleryController,
        enterTransition: (AnimatedContentTransitionScope<GalleryItem>) -> EnterTransition,
        exitTransition: (AnimatedContentTransitionScope<GalleryItem>) -> ExitTransition,
        sizeTransform: (AnimatedContentTransitionScope<GalleryItem>) -> SizeTransform?,
        visibleEntries: State<List<GalleryItem>>,
        isLoadingState: MutableState<Boolean>,
    ) : this(
        0,
        isLoadingState as MutableState<Any?>,
        zIndices,
        controller,
        enterTransition,
        exitTransition,
        sizeTransform,
        visibleEntries,
    )

// ActionHandler kind 0 branch of invoke
            0 -> {
                // p1 is the transition scope AnimatedContent passes in, and its initial and target
                // states are gallery entries.
                val transitionScope = p1 as AnimatedContentTransitionScope<GalleryItem>
                val visibleEntries = target.value as List<GalleryItem>
                // An initial entry that is no longer visible is not animated away from.
                if (visibleEntries.contains(transitionScope.initialState)) {
                    // context keeps a z-index for each entry id across transitions, so that each
                    // entry stacks relative to the one it replaces.
                    val zIndices = context as MutableMap<Any?, Float>
                    var targetZIndex = 0f
                    val initialZIndex = zIndices[transitionScope.initialState.id]
                    // An entry without a recorded z-index starts at 0 and is recorded at 0.
                    if (initialZIndex != null) {
                        targetZIndex = initialZIndex
                    } else {
                        zIndices[transitionScope.initialState.id] = 0f
                    }
                    // The same id on both sides leaves the z-index unchanged.
                    if (transitionScope.targetState.id != transitionScope.initialState.id) {
                        // Going forward adds one and popping subtracts one, with the flag in state
                        // counting as popping. For example, an initial entry at 2 gives the target
                        // 3, drawn above it, or 1, drawn below it.
                        if (!(activity as GalleryController).isPopping.value && !(state.value as Boolean)) {
                            targetZIndex += 1f
                        } else {
                            targetZIndex -= 1f
                        }
                    }
                    // Storing the target's z-index gives the next transition from this entry its
                    // starting point.
                    zIndices[transitionScope.targetState.id] = targetZIndex
                    // The enter, exit and size transforms are the ones passed to the constructor,
                    // each applied to this scope.
                    val enter = (launcher as (AnimatedContentTransitionScope<GalleryItem>) -> EnterTransition)(transitionScope)
                    val exit = (pending as (AnimatedContentTransitionScope<GalleryItem>) -> ExitTransition)(transitionScope)
                    val size = (scope as (AnimatedContentTransitionScope<GalleryItem>) -> SizeTransform?)(transitionScope)
                    return ContentTransform(enter, exit, targetZIndex, size)
                }
                // The fallback has no animation, a z-index of 0 and a clipping size transform.
                return ContentTransform(EnterTransition.None, ExitTransition.None, 0f, SizeTransform(clip = true))
            }
