/*
 * Paints colorValue and an optional brush in f(). If colorFilter is the very object o8.g_2.d, both
 * are drawn straight onto the scope. Otherwise f() draws into an outline, which it keeps in cache
 * fields together with the draw size, layout direction and colorFilter it was made for. It fills
 * that outline as a rectangle, a rounded rectangle or a path. N() empties the cache.
 */
package app.render

import kotlin.jvm.internal.Ref
import app.ui8.j1_2
import app.ui8.n_2

class PainterNode(
    var colorValue: Long,
    var brush: h1.q_2?,
    var alpha: Float,
    var colorFilter: h1.s0_2,
) : a1.l_2(),
    n_2,
    j1_2 {
    /**
     * The last outline and the key it was cached under; these stay null until an outlined draw
     * runs.
     */
    var cachedLayoutDirection: s2.k_2? = null
    var cachedOutline: h1.l0_2? = null
    var cachedColorFilter: h1.s0_2? = null

    // Packed pair of NaN dimensions: nothing cached yet
    var cachedSize: Long = 9205357640488583168L

    /**
     * Clears every cache field before calling ud.b_2.l0, so nothing from earlier draws carries
     * into later ones.
     */
    override fun N() {
        cachedSize = 9205357640488583168L
        cachedLayoutDirection = null
        cachedOutline = null
        cachedColorFilter = null
        ud.b_2.l0(this)
    }

    /**
     * scope must also be a y1.f0_2, because both the outline branch and the closing a() call cast
     * it.
     */
    override fun f(scope: j1.e_2) {
        // This is an identity check, so an equal but distinct colorFilter takes the outline
        // branch. Here the color is skipped when it equals h1.w_2.i, and the brush is skipped when
        // null.
        if (colorFilter === o8.g_2.d) {
            if (!h1.w_2.d(colorValue, h1.w_2.i)) {
                j1.f_2.e0(scope, colorValue, 0L, 126)
            }
            val b: h1.q_2? = brush
            if (b != null) {
                j1.f_2.n0(scope, b, 0L, 0L, alpha, null, 118)
            }
        } else {
            val outlineRef = Ref.ObjectRef<h1.l0_2?>()
            val drawScope = scope as y1.f0_2
            // All three must match the last draw for the cached outline to be reused; a new size,
            // direction or colorFilter goes to ud.b_2.v0 instead.
            if (
                g1.f_2.a(drawScope.e(), cachedSize) &&
                drawScope.layoutDirection === cachedLayoutDirection &&
                cachedColorFilter == colorFilter
            ) {
                outlineRef.element = cachedOutline!!
            } else {
                ud.b_2.v0(this, ActionLambda(outlineRef, this, drawScope, 0))
            }
            // The cache is written on both branches, so the next draw compares against this one.
            cachedOutline = outlineRef.element
            cachedSize = drawScope.e()
            cachedLayoutDirection = drawScope.layoutDirection
            cachedColorFilter = colorFilter
            val outline: h1.l0_2 = outlineRef.element!!
            // The color is painted at alpha 1.0f; the alpha field applies only to the brush, which
            // is drawn afterwards over the color.
            val hasColor = !h1.w_2.d(colorValue, h1.w_2.i)
            val style = j1.i_2.a
            if (hasColor) {
                val color: Long = colorValue
                // For a rectangle outline, the position is (a, b) and the size is (c − a, d − b);
                // for example, a=10, b=20, c=110, d=70 gives a size of 100 by 50.
                if (outline is h1.j0) {
                    val rect = outline.a
                    drawScope.F(
                        color,
                        lb.q_2.T(rect.a, rect.b),
                        lb.q_2.c0(rect.c - rect.a, rect.d - rect.b),
                        1.0f,
                        style,
                        null,
                        3,
                    )
                } else if (outline is h1.k0) {
                    val roundRect = outline.b
                    // When b is null, the k0 is drawn from its rect a, with one value from
                    // g1.a_2.b(rect.h) passed as both arguments to j_2.d.
                    if (roundRect == null) {
                        val rect = outline.a
                        val roundedRect: Float = g1.a_2.b(rect.h)
                        val left = rect.a
                        val top = rect.b
                        drawScope.f(
                            color,
                            lb.q_2.T(left, top),
                            lb.q_2.c0(rect.c - left, rect.d - top),
                            kotlin.jvm.internal.j_2.d(roundedRect, roundedRect),
                            style,
                            1.0f,
                            null,
                            3,
                        )
                    } else {
                        drawScope.d(roundRect, color, 1.0f, style, null, 3)
                    }
                } else {
                    // Any outline that is not a j0, k0 or i0_2 ends the draw by throwing b4.v_2.
                    if (outline !is h1.i0_2) {
                        throw b4.v_2(0)
                    }
                    drawScope.d(outline.a, color, 1.0f, style, null, 3)
                }
            }
            val currentBrush: h1.q_2? = brush
            // The brush branch mirrors the color branch, using the brush and the alpha field in
            // place of the color and 1.0f.
            if (currentBrush != null) {
                val f: Float = alpha
                if (outline is h1.j0) {
                    val rect = outline.a
                    drawScope.G(
                        currentBrush,
                        lb.q_2.T(rect.a, rect.b),
                        lb.q_2.c0(rect.c - rect.a, rect.d - rect.b),
                        f,
                        style,
                        null,
                        3,
                    )
                } else if (outline is h1.k0) {
                    val roundRect = outline.b
                    if (roundRect == null) {
                        val rect = outline.a
                        val roundedRect: Float = g1.a_2.b(rect.h)
                        val left = rect.a
                        val top = rect.b
                        drawScope.q(
                            currentBrush,
                            lb.q_2.T(left, top),
                            lb.q_2.c0(rect.c - left, rect.d - top),
                            kotlin.jvm.internal.j_2.d(roundedRect, roundedRect),
                            f,
                            style,
                            null,
                            3,
                        )
                    } else {
                        drawScope.o(roundRect, currentBrush, f, style, null, 3)
                    }
                } else {
                    if (outline !is h1.i0_2) {
                        throw b4.v_2(0)
                    }
                    val path: h1.i0_2 = outline
                    drawScope.o(path.a, currentBrush, f, style, null, 3)
                }
            }
        }
        (scope as y1.f0_2).a()
    }
}
