/*
 * Builds, once at class load, a lookup from each listed Stage constant's ordinal to a case number
 * from 1 to 8 so a switch can dispatch on that number. Each entry sits in its own try that
 * swallows NoSuchFieldError, so a constant absent at run time leaves its slot at 0 instead of
 * failing class initialization. A second table of the same kind is built for Route at fixed
 * positions.
 */
package app.book.ui;

import app.lesson.Route;

import com.dalrenex.talk.core.Stage;

/** Ordinal tables for switches over {@link Stage} and {@link Route}. */
public abstract class StageRouteMap {
    /**
     * Indexed by Stage.ordinal(); any Stage not listed below maps to 0.
     */
    public static final int[] $SwitchMap$com$dalrenex$talk$core$Stage;

    static {
        // Sized by Stage.values().length so every ordinal has a slot.
        int[] stageMap = new int[Stage.values().length];
        try {
            stageMap[Stage.MODEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[Stage.READING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[Stage.FEEDBACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[Stage.WORD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[Stage.QUESTION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[Stage.DIALOGUE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[Stage.DIALOGUE_REDO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            stageMap[Stage.DIALOGUE_REPLY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dalrenex$talk$core$Stage = stageMap;
        // The route table is filled but not kept.
        int[] routeMap = new int[Route.values().length];
        // Positions here are fixed numbers, not ordinals read from Route constants.
        try {
            routeMap[18] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Route route = Route.LOGIN;
            routeMap[16] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Route route = Route.LOGIN;
            routeMap[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Route route = Route.LOGIN;
            routeMap[7] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            Route route = Route.LOGIN;
            routeMap[9] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            Route route = Route.LOGIN;
            routeMap[12] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            Route route = Route.LOGIN;
            routeMap[15] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            Route route = Route.LOGIN;
            routeMap[8] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
