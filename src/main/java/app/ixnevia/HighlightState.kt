/*
 * Holds the shared highlight bookkeeping (version counter, running job, owner and part last
 * highlighted), and pushes each new PartState to the listener.
 */
package app.ixnevia

import com.dalrenex.talk.core.words.WordPart
import kotlinx.coroutines.Job

// 集中管理高亮的版本、任务、播放和停止动作的状态。
class HighlightState(
    val player: AttemptOutcome,
    val listener:(PartState)->Any?
){
    var version=0L
    @set:JvmName("storeState")
    var state=PartState()
    var job:Job?=null
    var activeOwner=""
    var highlighted=false
    var currentPart:WordPart?=null
    fun setState(newState: PartState){
        state=newState
        listener(newState)
    }
    /**
     * Bumping version makes a running highlighter's checks fail; with emit true and the same
     * owner, the last part is reported complete and settled on its final piece.
     */
    fun reset(emit:Boolean){
        version++
        job?.cancel()
        job=null
        // The player is stopped only if it was speaking for this same owner.
        if(highlighted&&activeOwner==player.owner()&&player.isActive())player.stop()
        highlighted=false
        val keep=if(emit&&activeOwner==player.owner()) currentPart else null
        keep?.let{
            setState(PartState(index=it.pieces.lastIndex,complete=true,settled=true))
        }
    }
}
