package app.audio

/**
 * `StartupStep` — waits for the job held by [DeepLinkSource] to finish.
 */
internal class StartupStep(private val source: DeepLinkSource) {
    suspend fun run() {
        // join returns when the job ends in any way and does not rethrow its failure.
        source.job.join()
    }
}
