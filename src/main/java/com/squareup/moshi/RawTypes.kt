@file:JvmName("x_2")

package com.squareup.moshi

import java.lang.reflect.Type

/**
 * Returns the raw class of this type.
 */
public fun Type.a(): Class<*> {
  // Parameterized types collapse to their raw class; for example, List<String> yields List.
  return Types.getRawType(this)
}
