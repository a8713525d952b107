/*
 * Loads progress for a period and keeps it only while the load is still the current one.
 */
package app.progress

suspend fun ProgressTracker.firstBucketLoader(
    periodKey: String,
    requestId: Long,
    generation: Long,
    epoch: Long
) {
    val result = loadProgress(periodKey) ?: return
    if (!isValid(requestId, generation)) return
    // Epoch and period are rechecked after the await, so a load that has been superseded leaves
    // the cache and the state untouched.
    if (epoch != this.epoch || period != periodKey) return else {
        cachedProgress = result
        // 从响应中提取第一个桶
        pendingWeek = rules.firstBucket(result)
        state = "ready"
        bumpCounter()
    }
}
