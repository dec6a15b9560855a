/*
 * Kotlin two-argument callback that takes a CatchupModel as its first argument, ignores the
 * second, stores its EPG events on the activity and hands them to programsAdapter for redisplay.
 */
package com.zalvanor.activity.live;

import com.zalvanor.models.CatchupModel;

import kotlin.jvm.functions.Function2;

public final class LiveTVActivityCatchupCallback implements Function2 {
    public final LiveTVActivity activity;

    @Override
    public final Object invoke(Object p1, Object p2) {
        CatchupModel model = (CatchupModel) p1;
        activity.epgEvents = model.getEpgEvents();
        activity.programsAdapter.setEpgModels(model.getEpgEvents());
        return null;
    }

    public LiveTVActivityCatchupCallback(LiveTVActivity activity) {
        this.activity = activity;
    }
}
