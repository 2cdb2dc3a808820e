/*
 * Holds two callbacks chosen by kind, both built from the same two packed Long values. Kind 0 sums
 * the x and y halves of the two offsets and passes the result, together with the block in ui10, to
 * the value in model. Any other kind hands model, both Longs, ui10 and a fixed 104 to j1.f_2.n0.
 */
package app.ui4

class DrawLambda(
    val model: Any?,
    val first: Long,
    val second: Long,
    val ui10: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(
        p1: Any?
    ): Any? {

        when (kind) {

            0 -> {

                val placementScope =
                    p1 as w1.w0_2

                val placeable =
                    model as w1.x0_2

                val firstY =
                    s2.h_2.b(first)

                // y adds the values read from second and first, and the next step adds their upper
                // halves for x, so each axis is the sum of the two offsets; for example, x parts
                // 10 and 5 give x 15.
                val y =
                    s2.h_2.b(second) + firstY

                val layerBlock =
                    ui10 as (Any?) -> Any?

                // The x part of a packed offset sits in the upper 32 bits
                val offset =
                    ud.b_2.f((second shr 32).toInt() + (first shr 32).toInt(), y)

                // This call comes before i0, so i0 is handed the scope only after c has been
                // called with it.
                w1.w0_2.c(placementScope, placeable)

                placeable.i0(
                    s2.h_2.d(offset, placeable.e),
                    0.0f,
                    layerBlock
                )
            }

            else -> {

                val drawScope =
                    p1 as y1.f0_2

                drawScope.a()

                j1.f_2.n0(
                    drawScope,
                    model as h1.q_2,
                    first,
                    second,
                    0.0f,
                    ui10 as j1.g_2,
                    104
                )
            }
        }

        // Both branches fall through to this single Unit return.
        return Unit
    }
}
