// Aliases of the obfuscated package g3 onto kotlinx.coroutines.scheduling, for the first-commit lines.
package g3

// kotlinx.coroutines.scheduling.DefaultIoScheduler; f = the IO dispatcher (Dispatchers.IO)
object d_2 {
    @JvmField val f: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}
