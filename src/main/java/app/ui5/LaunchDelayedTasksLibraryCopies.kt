// Library branch cut from LaunchDelayedTasks.kt (kept out of the build): kotlinx.serialization EnumDescriptor.elementDescriptors.
// The block is verbatim from the first commit; the number is its first line there.
// LaunchDelayedTasks.kt:23

                // Yields count descriptors, each named name.element; a count of 0 gives an empty
                // array.
                val descriptors = arrayOfNulls<ad.f_2>(count)
                for (i in 0 until count) {
                    descriptors[i] = UiHelpers.buildSerialDescriptor((name as String) + "." + (owner as cd.l_2).e[i], ad.c_2.d, arrayOf<ad.f_2>(), k4.i0_2.G)
                }
                return descriptors
