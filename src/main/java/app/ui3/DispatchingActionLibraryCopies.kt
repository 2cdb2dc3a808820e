// Library branches cut from DispatchingAction.kt (kept out of the build): kotlinx.serialization EnumSerializer descriptor (buildEnumDescriptor).
// Each block is verbatim from the first commit; the number is its first line there.
// DispatchingAction.kt:85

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
