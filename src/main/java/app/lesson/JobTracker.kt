package app.lesson

import kotlinx.coroutines.Job

/** The view model's waits on a request's job (ProceedOperationSuspend proceeds only once it ends). */
class JobTracker {
    suspend fun awaitJob(job: Job) = job.join()
}
