/*
 * Runs a two-argument suspend block that asks the view model to prefetch a book, but only when
 * animation is not skipped and the map kind is BOOK. create copies the four captured values into a
 * fresh instance bound to the given continuation. invoke builds that copy and runs its body at
 * once, and the body returns without suspending.
 */
package app.lesson;

import com.dalrenex.talk.core.MapKind;
import com.dalrenex.talk.core.ShelfBook;

public final class BookOpenCoroutine extends J2.j_2 implements Q2.e_2 {

  public final boolean skipAnimation;
  public final MapKind kind;
  public final LearningViewModel viewModel;
  public final ShelfBook book;

  public BookOpenCoroutine(boolean z, MapKind mapKind, LearningViewModel learningViewModel, ShelfBook shelfBook, H2.d_2 continuation) {
    super(2, continuation);
    this.skipAnimation = z;
    this.kind = mapKind;
    this.viewModel = learningViewModel;
    this.book = shelfBook;
  }

  @Override
  public final H2.d_2 create(Object obj, H2.d_2 continuation) {
    return new BookOpenCoroutine(this.skipAnimation, this.kind, this.viewModel, this.book, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    return ((BookOpenCoroutine) create((Z2.B_2) obj, (H2.d_2) obj2)).invokeSuspend(D2.n_2.a);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    I2.a_2 coroutineSingletons = I2.a_2.COROUTINE_SUSPENDED;
    r3.d_2.o0(obj);
    // Both conditions must hold. With skipAnimation true, or with any kind other than BOOK,
    // nothing is prefetched and the block just returns.
    if (!this.skipAnimation && this.kind == MapKind.BOOK) {
      this.viewModel.prefetchBook(this.book);
    }
    return D2.n_2.a;
  }
}
