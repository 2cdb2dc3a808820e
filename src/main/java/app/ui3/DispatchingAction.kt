package app.ui3

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableFloatState
import app.model.editor.SelectableItem
import app.generation.PromptUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Runs one operation chosen by selectedImage. selectedIndex and key are cast differently in each
 * case, so arguments of the wrong type throw ClassCastException.
 */
class DispatchingAction(
    val selectedImage: Int,
    val selectedIndex: Any?,
    val key: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        // Values 0 to 8 run a side effect and return Unit. Any other value returns a descriptor
        // instead.
        return when (selectedImage) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> {
                perform()
                Unit
            }

            else -> buildEnumDescriptor()
        }
    }

    private fun perform() {
        when (selectedImage) {
            // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
            0 -> (selectedIndex as Context).startActivity((key as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

            1 -> {
                val onFinished = selectedIndex as () -> Unit
                val offsetState = key as MutableFloatState
                // The new scope is not held anywhere, so nothing here cancels the launched job.
                CoroutineScope(Dispatchers.Main).launch {
                    DelayedOffsetCoroutine(onFinished, offsetState)()
                }
            }

            2 -> (selectedIndex as (UiEvent) -> Unit)(key as UiEvent)

            3 -> (selectedIndex as (Any?) -> Unit)(key as vb.h_2)

            4 -> {
                val items = selectedIndex as List<*>
                val size = items.size
                val onRemove = key as (Int) -> Unit
                // Removes the first element once per original element
                for (index in 0 until size) {
                    if (!items.isEmpty()) {
                        onRemove(0)
                    }
                }
            }

            5 -> (selectedIndex as Activity).startActivity((key as Intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

            6 -> (selectedIndex as (Any?) -> Unit)((key as SelectableItem).value)

            7 -> {
                (selectedIndex as (String) -> Unit)("")
                f1.f_2.a(key as f1.f_2)
            }

            else -> {
                val onPick = selectedIndex as (Any?) -> Unit
                val prompts = PromptUtils.samplePrompts
                // The upper bound of nextInt is exclusive. An empty samplePrompts makes nextInt(0,
                // 0) throw IllegalArgumentException.
                onPick(prompts[Random.nextInt(0, prompts.size)])
                (key as f1.m_2).b()
            }
        }
    }

    fun buildEnumDescriptor(): ad.f_2 {
        when (selectedImage) {
            9 -> {
                val serializer = selectedIndex as cd.m_2
                // A new descriptor is built only when serializer.d is null. Otherwise the existing
                // one is returned unchanged.
                var descriptor = serializer.d as ad.f_2?
                if (descriptor == null) {
                    val serialName = key as String
                    val values = serializer.c as Array<Enum<*>>
                    val enumDescriptor = cd.l_2(serialName, values.size)
                    descriptor = enumDescriptor
                    for (value in values) {
                        val name = value.name
                        // The counter is incremented before each write, so it must start one below
                        // the first slot.
                        val index = enumDescriptor.d + 1
                        enumDescriptor.d = index
                        val names = enumDescriptor.e
                        names[index] = name
                        enumDescriptor.g[index] = false
                        enumDescriptor.f[index] = null
                        // After the last element, build the name-to-index lookup
                        if (index == enumDescriptor.c - 1) {
                            val indices = HashMap<String, Int>()
                            for (i in names.indices) {
                                indices[names[i]] = i
                            }
                            enumDescriptor.h = indices
                        }
                    }
                }
                return descriptor
            }

            else -> return lb.q_2.Y0(
                selectedIndex as String,
                ad.c_2.d,
                arrayOf<ad.f_2>(),
                cd.y_2(key as cd.m_2, 0)
            )
        }
    }
}
