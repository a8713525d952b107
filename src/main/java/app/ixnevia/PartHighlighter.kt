/*
 * Animates one word part step by step. It sets active, walks each piece every 600 ms, marks
 * complete, then either speaks the key and explanation or waits 1.5 s. Before each step it checks
 * its version and the player's owner and activity; on any mismatch it emits a settled final state
 * and returns false.
 */
package app.ixnevia

import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordVocabulary
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// 为整个词素创建独立高亮协程，支持重复查询互不复活。
class PartHighlighter(
    private val state: HighlightState,
    private val part:WordPart,
    private val animate:Boolean,
    private val key:String
) {
    suspend fun run():Boolean{
        state.reset(false)
        // reset already bumped version; incrementing again gives this run its own number, so any
        // later reset or run invalidates it.
        val version = ++state.version
        val owner=state.player.owner()
        val task=coroutineContext[Job]!!
        state.activeOwner=owner
        state.job=task
        state.currentPart=part
        var done=false
        // Fails once a newer run or reset bumps the version, the player changes owner or stops, or
        // this coroutine is cancelled.
        fun current()=version == state.version && owner == state.player.owner() && state.player.isActive() && task.isActive
        fun emit(){
            // Emits at most once, and only while this run is still latest for the same owner.
            if(done||version != state.version||owner != state.player.owner())return
            done=true
            state.setState(PartState(index=part.pieces.lastIndex,complete=true,settled=true))
        }
        state.setState(PartState())
        try {
            delay(250)
            if(!current()){
                emit()
                return false
            }
            state.setState(state.state.copy(active=true))
            delay(450)
            for(index in part.pieces.indices){
                if(!current()){
                    emit()
                    return false
                }
                state.setState(state.state.copy(index=index))
                delay(600)
            }
            if(!current()){
                emit()
                return false
            }
            state.setState(state.state.copy(complete=true))
            if(animate){
                state.highlighted=true
                state.setState(state.state.copy(speaking=true))
                state.player.speak(key){current()}
                if(current()&&part.explanation.isNotEmpty()){
                    state.player.speakExplanation(WordVocabulary.partLine(part.explanation)){current()}
                }
            }else{
                delay(1500)
            }
            val result=current()
            emit()
            return result
        } finally {
            // 仅当没有新的高亮开始时才清理任务并补发最终状态
            if(version == state.version){
                state.job=null
                state.highlighted=false
                emit()
            }
        }
    }

}
