package app.lesson;

public final class DismissLambda implements Q2.a_2 {

  public final int index;
  public final Z2.v0 listener;

  public DismissLambda(Z2.v0 job, int index) {
    this.index = index;
    this.listener = job;
  }

  @Override
  public final Object invoke() {
    // Every index makes the same call, listener.a(null), so index does not change the result.
    switch (this.index) {
      case 0:
        this.listener.a(null);
        return D2.n_2.a;
      case 1:
        this.listener.a(null);
        return D2.n_2.a;
      case 2:
        this.listener.a(null);
        return D2.n_2.a;
      default:
        this.listener.a(null);
        return D2.n_2.a;
    }
  }
}
