package com.zalviria.app

import com.zalviria.backend.BackendServer

/**
 * The backend replacement for tests: started once per JVM (per Robolectric sandbox) on a free port,
 * and its address set as the app's base URL before RetrofitClient first builds its service. Call
 * reset() before making an AppRepository, so each test starts from the seed.
 */
object TestBackend {
    val server: BackendServer by lazy {
        BackendServer.start("127.0.0.1", 0).also { System.setProperty("clashyzone.api.base_url", it.baseUrl) }
    }

    fun reset(): BackendServer = server.also { it.reset() }
}
