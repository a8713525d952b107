package com.dalrenex.talk.core.obteno

/** 词库按字母分组 */
data class PhonGroup(val letter: PhonLetter?, val words: List<PhonWord>)
