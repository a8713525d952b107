/*
 * Holds a ReviewSession owner plus the fields used with runReviewSession: an Iterator, a
 * ReviewItem, a List, prompt, spec, label2, count, index, startedAt and voice.
 */
package app.review;

import com.dalrenex.talk.core.review.ReviewItem;

import java.util.Iterator;
import java.util.List;

/** Continuation restoring runReviewSession() coroutine state. */
public final class ReviewLoopContinuation extends J2.c_2 {
  public final ReviewSession owner;

  public Object raw;

  public int label;

  public ReviewSession session;

  public Iterator iterator;

  public ReviewItem item;

  public List items;

  public String prompt;

  public v2.r spec;

  public String label2;

  public int count;

  public int index;

  public long startedAt;

  public boolean voice;

  public ReviewLoopContinuation(ReviewSession owner, J2.c_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Only raw and label are written here, and the other fields are not touched. runReviewSession
    // is then called with null, null, null, false and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.runReviewSession(null, null, null, false, this);
  }
}
