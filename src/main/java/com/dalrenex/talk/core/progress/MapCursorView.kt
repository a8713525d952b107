package com.dalrenex.talk.core.progress

/** 地图游标的展示切片：关卡 key、标题与进度。 */
data class MapCursorView(val key: String?, val title: String?, val done: Int, val total: Int)
