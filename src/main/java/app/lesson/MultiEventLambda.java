/*
 * Adapts a three-argument call to one of four actions chosen by classId. The two stored values,
 * receiver and argument, change type with classId. Branch 0 builds a SentenceClickAction and
 * routes it through runIfActionEnabled, branch 1 forwards to e3.a_2.a, branch 2 works on an i3.c_2
 * instance, and the default hands a Downloading value to an UpdateDownloader's state.
 */
package app.lesson;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import app.update.Downloading;
import app.update.UpdateDownloader;
import app.update.UpdateInfo;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class MultiEventLambda implements Function3 {
   public final int classId;
   public final Object receiver;
   public final Object argument;

   public MultiEventLambda(final Object receiver, final int classId, final Object argument) {
      this.classId = classId;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final Object invoke(final Object first, final Object second, final Object third) {
      switch (this.classId) {
         case 0: {
            // The three arguments are unboxed as Integer, Integer and Boolean, and a null or a
            // value of another type throws.
            int index = (Integer)first;
            int offset = (Integer)second;
            boolean passive = (Boolean)third;
            SentenceClickAction action = new SentenceClickAction((LearningViewModel)this.argument, index, offset, passive);
            ScreenHostKt.runIfActionEnabled((LearningSurface)this.receiver, "content", "play", action);
            return Unit.INSTANCE;
         }
         case 1: {
            // Only the third argument is read in this branch.
            CoroutineContext context = (CoroutineContext)third;
            e3.a_2.a((Function1)this.receiver, this.argument, context);
            return Unit.INSTANCE;
         }
         case 2: {
            // Hand ownership to the waiter, then release it.
            AtomicReferenceFieldUpdater ownerUpdater = i3.c_2.h;
            i3.b_2 waiter = (i3.b_2)this.argument;
            Object owner = waiter.d;
            i3.c_2 mutex = (i3.c_2)this.receiver;
            // The write through the updater comes before the call to f, and both use the same
            // waiter.d value.
            ownerUpdater.set(mutex, owner);
            mutex.f(waiter.d);
            return Unit.INSTANCE;
         }
         default: {
            // Each call builds a fresh Downloading from the stored UpdateInfo and these three
            // values, for example 0, 512 and 2048, and passes it to state.j with null as the first
            // argument.
            int index = (Integer)first;
            long downloaded = (Long)second;
            long total = (Long)third;
            sharing.E_2 state = ((UpdateDownloader)this.receiver).state;
            Downloading downloading = new Downloading((UpdateInfo)this.argument, index, downloaded, total);
            state.j(null, downloading);
            return Unit.INSTANCE;
         }
      }
   }
}
