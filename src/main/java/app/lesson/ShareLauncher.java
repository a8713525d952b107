/*
 * Offers two suspend entry points that each run a block with the LearningViewModel on the main
 * dispatcher and wait for it. Each returns the suspension marker when withContext suspends and
 * Unit otherwise, so the block's own result is dropped.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ShareLauncher {
   public final LearningViewModel store;
   public final StudyHostAdapter worker;

   public ShareLauncher(final LearningViewModel store) {
      this.store = store;
      this.worker = new StudyHostAdapter(store, 4);
   }

   public final Object fetchPage(final String s, final Continuation continuation) {
      // The block is built with a null continuation; withContext creates the running copy with its
      // own.
      final Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new ClipboardCopier(this.store, s, (Continuation)null), continuation);
      return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
   }

   public final Object shareText(final String title, final String text, final Continuation continuation) {
      // title and text are passed to ShareTextCoroutine as text first, then title, in the order
      // its constructor expects.
      final Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new ShareTextCoroutine(this.store, text, title, (Continuation)null), continuation);
      return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
   }
}
