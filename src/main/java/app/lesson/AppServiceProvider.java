/*
 * A Function0 factory over the captured application: kind 0 yields a new ArtLoader, and any other
 * kind yields a motion object built from a fresh MotionBuilder. Nothing is cached, so each invoke
 * builds a new result.
 */
package app.lesson;

import app.motion.MotionBuilder;
import app.ui.home.BookComposablesKt;
import app.wardrobe.ArtLoader;
import app.galrivio.GalriVioKt;
import com.dalrenex.talk.BaboonApplication;
import kotlin.jvm.functions.Function0;

public final class AppServiceProvider implements Function0 {
    public final BaboonApplication $application;
    public final int kind;

    public AppServiceProvider(BaboonApplication baboonApplication, int kind) {
        this.kind = kind;
        this.$application = baboonApplication;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BaboonApplication baboonApplication = this.$application;
                int flags = BaboonApplication.flags;
                return new ArtLoader(baboonApplication);
            default:
                // The builder goes through GalriVioKt.bindMotion before
                // BookComposablesKt.buildMotion, so the built object includes whatever the binding
                // added.
                MotionBuilder motionBuilder = new MotionBuilder();
                GalriVioKt.bindMotion(this.$application, motionBuilder, "");
                return BookComposablesKt.buildMotion(motionBuilder);
        }
    }
}
