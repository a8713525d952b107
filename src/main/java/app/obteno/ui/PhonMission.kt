package app.obteno.ui

/**
 * 进度：第 at 步 / 共 total 步，附带显示标签。
 */
internal data class PhonMission(val at: Int, val total: Int, val label: String)
