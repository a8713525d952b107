package app.lesson;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;
import app.placement.TaskViewModel;
import app.placement.ToggleSlot;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Mode 0 toggles a slot. Any other mode looks up an entry by id.
 */
public final class ChannelSendLambda implements Function0 {

  public final int mode;
  public final Object target;
  public final int id;

  public ChannelSendLambda(Object o, int id, int mode) {
    this.mode = mode;
    this.target = o;
    this.id = id;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        // In mode 0, target must be a TaskViewModel, or the cast throws.
        TaskViewModel taskViewModel = (TaskViewModel) this.target;
        taskViewModel.getClass();
        taskViewModel.send(new ToggleSlot(this.id, null));
        return Unit.INSTANCE;
      default:
        // Returns the first entry whose a equals id, or null when none matches.
        Iterator it = ((LazyListState) this.target).getLayoutInfo().getVisibleItemsInfo().iterator();
        while (it.hasNext()) {
          Object next = it.next();
          if (((LazyListItemInfo) next).getIndex() == this.id) {
            return (LazyListItemInfo) next;
          }
        }
        return null;
    }
  }
}
