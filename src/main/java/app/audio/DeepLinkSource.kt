package app.audio

import kotlinx.coroutines.Job

/** Something started at launch whose [job] the startup waits for. */
interface DeepLinkSource {
    val job: Job
}
