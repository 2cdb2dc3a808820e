package app.ui3;

import app.account.GalleryManager;
import app.generation.AppUtils;

import com.calbetix.artgpt.ui.MainActivity;

import java.io.File;
import java.util.Map;

public final class CacheFileCheck extends bc.h_2 implements hc.e_2 {
    public final MainActivity activity; public final o0.i1_2 hasModelsState;

    public CacheFileCheck(MainActivity mainActivity, o0.i1_2 mutableState, zb.d_2 continuation) {
        super(2, continuation); this.activity = mainActivity; this.hasModelsState = mutableState;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        return new CacheFileCheck(activity, hasModelsState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheFileCheck) create(obj, (zb.d_2) obj2)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        File checkInvalidMapFile = AppUtils.getCheckInvalidMapFile(activity);
        o0.i1_2 mutableState = hasModelsState;
        // hasModelsState turns true only while the marker file is absent and galleryMap has
        // entries. The early return then skips writing the marker.
        if (!checkInvalidMapFile.exists()) {
            Map map = (Map) GalleryManager.galleryMap.d();
            ob.i0_2.p0(map);
            if (!map.isEmpty()) {
                mutableState.setValue(Boolean.TRUE);
                return vb.x_2.a;
            }
        }
        // Once written, the marker keeps the first branch from running again. Later launches never
        // set hasModelsState to true.
        if (!AppUtils.getCheckInvalidMapFile(activity).exists()) {
            AppUtils.writeTextToFile(AppUtils.getCheckInvalidMapFile(activity), "redundant");
        }
        return vb.x_2.a;
    }
}
