package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.remoteconfig.o_2
import app.support2.c_2

fun c_2.getRemoteConfig(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
}

/**
 * Runs init on a fresh builder, then returns what c() builds from it.
 */
inline fun buildRemoteConfigSettings(init: o_2.b_2.() -> Unit): o_2 {
    val builder = o_2.b_2()
    builder.init()
    return builder.c()
}
