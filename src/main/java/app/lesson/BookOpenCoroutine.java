package app.lesson;

import com.dalrenex.talk.core.MapKind;
import com.dalrenex.talk.core.ShelfBook;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Prefetches the book when it opens without skipping the animation.
 */
public final class BookOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final boolean skipAnimation;
  public final MapKind kind;
  public final LearningViewModel viewModel;
  public final ShelfBook book;

  public BookOpenCoroutine(boolean z, MapKind mapKind, LearningViewModel learningViewModel, ShelfBook shelfBook, Continuation continuation) {
    super(2, continuation);
    this.skipAnimation = z;
    this.kind = mapKind;
    this.viewModel = learningViewModel;
    this.book = shelfBook;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new BookOpenCoroutine(this.skipAnimation, this.kind, this.viewModel, this.book, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((BookOpenCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    // Both conditions must hold. Skipped animations and any kind other than MapKind.BOOK never
    // prefetch.
    if (!this.skipAnimation && this.kind == MapKind.BOOK) {
      this.viewModel.prefetchBook(this.book);
    }
    return Unit.INSTANCE;
  }
}
