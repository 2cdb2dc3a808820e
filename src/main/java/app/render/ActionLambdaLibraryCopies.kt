// Library branches cut from ActionLambda.kt (kept out of the build): kinds 0, 4-7 and invoke 1-3 (Compose ui/foundation lambdas), certificates() (OkHttp CertificatePinner); also app kinds 9-12, 14-17 and else, whose classes (sb.*, qb.i_2, kb.*, mb.f0_2, nb.q_2) are not known yet.
// Each block is verbatim from the first commit; the number is its first line there.
// ActionLambda.kt:12
import app.ui5.ModelData
// ActionLambda.kt:28
            0 -> {
                // The result goes through the caller's ref so that PainterNode can read the
                // outline after this callback returns.
                val outline = first as Ref.ObjectRef<h1.l0_2?>
                val node = second as PainterNode
                val scope = third as j1.e_2
                val drawScope = scope as y1.f0_2
                outline.element = node.colorFilter.a(drawScope.e(), drawScope.layoutDirection, scope)
            }

            4 -> {
                // Only j_2 links hand their a to the handler. An IllegalArgumentException from it
                // is swallowed, so the action ends quietly.
                val link = (second as g2.d_2<*>).a as g2.k_2
                if (link is g2.j_2) {
                    link.a()
                    try {
                        (third as z1.l1_2).a(link.a)
                    } catch (e: IllegalArgumentException) {
                        // ignored
                    }
                } else if (link is g2.i_2) {
                    link.a()
                }
            }

            5 -> {
                val delegate = first as y1.j0
                val state = delegate.S
                state.j = 0
                val children = state.a.v()
                val count = children.c
                if (count > 0) {
                    val content = children.a
                    var index = 0
                    do {
                        // The !! throws NullPointerException if any child's s is null.
                        val child = (content[index] as y1.d0_2).S.s!!
                        // The current C is kept in B and C is reset to Int.MAX_VALUE. After
                        // placement, a child still at MAX_VALUE got no new value in this pass.
                        child.B = child.C
                        child.C = Int.MAX_VALUE
                        if (child.D == 2) {
                            child.D = 3
                        }
                    } while (++index < count)
                }
                // Placement runs between the two c0 calls: state b while it runs, c after it.
                delegate.c0(y1.h0_2.b)
                val lookahead = delegate.p().h0
                if (lookahead != null) {
                    // Each child's lookahead C takes the parent's flag before placement and is
                    // reset to false once C0().c() finishes.
                    val placed = lookahead.C
                    val list = (third as y1.n0_2).a.n()
                    val size = list.size
                    for (index in 0 until size) {
                        val childLookahead = (list[index] as y1.d0_2).R.c.R0()
                        if (childLookahead != null) {
                            childLookahead.C = placed
                        }
                    }
                }
                (second as y1.r0_2).C0().c()
                // h0 is read again here instead of reusing lookahead, so the reset follows the
                // state after placement.
                if (delegate.p().h0 != null) {
                    val list = (third as y1.n0_2).a.n()
                    val size = list.size
                    for (index in 0 until size) {
                        val childLookahead = (list[index] as y1.d0_2).R.c.R0()
                        if (childLookahead != null) {
                            childLookahead.C = false
                        }
                    }
                }
                val updatedChildren = delegate.S.a.v()
                val updatedCount = updatedChildren.c
                if (updatedCount > 0) {
                    val content = updatedChildren.a
                    var index = 0
                    do {
                        val child = (content[index] as y1.d0_2).S.s!!
                        val previous = child.B
                        val current = child.C
                        // w0 runs once for a child that had a value before this pass but got none
                        // during it. A child already at MAX_VALUE before the pass is skipped.
                        if (previous != current && current == Int.MAX_VALUE) {
                            child.w0()
                        }
                    } while (++index < updatedCount)
                }
                delegate.c0(y1.h0_2.c)
            }

            6 -> {
                (first as y1.f1_2).N0(second as h1.s_2, third as k1.a_2)
            }

            7 -> {
                val view = first as z1.a_2
                view.removeOnAttachStateChangeListener(second as k.d_2)
                // Removes both the listener and the entry that were registered for this view.
                m8.a_2.y(view).a.remove(third as aa.a_2)
            }

// ActionLambda.kt:178
            }

            13 -> {
                lb.q_2.q2(
                    first as rc.b0_2,
                    null,
                    0,
                    ClearAllImagesAction(second as Context, third as o0.i1_2<*>, null),
                    3,
                )
            }

            14 -> {
                // k() must be a valid index into the list, or get throws
                // IndexOutOfBoundsException.
                val items = (third as o0.i1_2<*>).value as List<*>
                (first as (Any?) -> Any?).invoke((items[(second as b0.k0).k()] as sb.c0_2).c)
            }

            15 -> {
                val input = third as o0.i1_2<String>
                // Input rejected by H2, or equal to an existing entry, is ignored and the field
                // keeps its text. Accepted input clears the field.
                if (!pc.i_2.H2(lb.q_2.D0(input))) {
                    val existing = first as List<*>
                    if (!existing.contains(input.value)) {
                        if (pc.i_2.w2(input.value, ",")) {
                            for (part in pc.i_2.V2(input.value, arrayOf(",")) as List<String>) {
                                // Empty parts, as from "a,,b" or a trailing comma, are dropped.
                                // The duplicate check uses the raw part, while the added value is
                                // e3 of it.
                                if (part.length > 0 && !existing.contains(part)) {
                                    (second as (Any?) -> Any?).invoke(
                                        mb.f0_2.b(6, pc.i_2.e3(part).toString(), false),
                                    )
                                }
                            }
                            input.value = ""
                        } else {
                            (second as (Any?) -> Any?).invoke(
                                mb.f0_2.b(6, pc.i_2.e3(input.value).toString(), false),
                            )
                            input.value = ""
                        }
                    }
                }
            }

            16 -> {
                (second as o0.i1_2<Boolean>).value = true
                lb.q_2.q2(first as rc.b0_2, null, 0, sb.y1_2(third as z.f0_2, null), 3)
// ActionLambda.kt:261
                (first as () -> Any?).invoke()
                (second as (Any?) -> Any?).invoke((third as kb.z0_2).b)
// ActionLambda.kt:276 (invoke kinds 1, 2, 3 and 17)
            1 -> {
                val provider = (first as o0.o3_2<*>).value as z.i_2
                val state = second as z.f0_2
                val mapping = a0.s0_2(state.d.e.value as mc.g_2, provider)
                z.m_2(state, provider, third as z.d_2, mapping)
            }

            2 -> b0.w_2(
                (first as o0.o3_2<*>).value as hc.g_2<*, *, *, *>,
                (second as o0.o3_2<*>).value as (Any?) -> Any?,
                ((third as () -> Any?).invoke() as Number).toInt(),
            )

            3 -> {
                val node = first as c0.j_2
                val bounds = c0.j_2.H0(node, second as w1.t_2, third as () -> Any?)
                var result: g1.d_2? = null
                if (bounds != null) {
                    val requester = node.I as v.l_2
                    // Q equal to 0L means no placement has happened yet, and asking for bounds
                    // then is an error.
                    if (s2.j_2.a(requester.Q, 0L)) {
                        throw IllegalStateException(
                            "Expected BringIntoViewRequester to not be used before parents are placed.",
                        )
                    }
                    // Flipping the sign bit of both packed coordinates negates the offset
                    result = bounds.f(requester.L0(requester.Q, bounds) xor -0x7FFFFFFF80000000L)
                }
                result
            }

            17 -> lb.q_2.q2(
                h6.a_2.d(wc.s_2.a),
                null,
                0,
                sb.d2_2(first as kb.j1_2, second as o0.i1_2<*>, third as o0.i1_2<*>, null),
                3,
            )

            22 -> certificates()
            else -> certificates()
// ActionLambda.kt:321
    fun certificates(): List<*> {
        return when (kind) {
            22 -> {
                // j's result is used when b is set and j returns non-null; otherwise the given
                // chain is kept. Every element must be an X509Certificate or the cast throws.
                val chain = (first as ed.g_2).b?.j(third as String, second as List<Certificate>)
                    ?: (second as List<Certificate>)
                chain.map { it as X509Certificate }
            }

            else -> {
                // This path requires b to be set; the !! throws otherwise.
                val cleaner = (first as ed.g_2).b!!
                val chain = (second as ed.n_2).a()
                cleaner.j((third as ed.a_2).i.d, chain)
            }
        }
    }
