/*
 * Moves the selected gallery one step forward or back when the pager's page changes, then
 * refreshes the state that depends on the selection. The page stored in pager is compared with the
 * pager's current page: a higher current page picks the next key in the models map, otherwise the
 * previous key. After the move the body removes the selection's name from
 * GalleryManager.recentImages and recomputes both favorite flags from MainActivity maps. It then
 * stores the current page for the next comparison. Nothing happens while enabled is false.
 */
package app.ui5;

import android.graphics.Bitmap;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.MutableLiveData;
import app.account.GalleryManager;
import app.account.LoadedGallery;
import app.generation.AppUtils;
import com.calbetix.artgpt.ui.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ModelSelectionUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $enabled;
    public final MutableState $isFavorite;
    public final MutableState $hasFavorite;
    public final MutableIntState $pager;
    public final MutableState $previewBitmap;
    public final MutableState $modelsState;
    public final MutableState $selectedModel;
    public final PagerState $settings;

    public ModelSelectionUpdater(PagerState settings, MutableState enabled, MutableIntState pager, MutableState modelsState, MutableState selectedModel, MutableState previewBitmap, MutableState isFavorite, MutableState hasFavorite, Continuation completion) {
        super(2, completion);
        this.$settings = settings;
        this.$enabled = enabled;
        this.$pager = pager;
        this.$modelsState = modelsState;
        this.$selectedModel = selectedModel;
        this.$previewBitmap = previewBitmap;
        this.$isFavorite = isFavorite;
        this.$hasFavorite = hasFavorite;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ModelSelectionUpdater(this.$settings, this.$enabled, this.$pager, this.$modelsState, this.$selectedModel, this.$previewBitmap, this.$isFavorite, this.$hasFavorite, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ModelSelectionUpdater) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object recentList;
        List modelNames;
        ResultKt.throwOnFailure(result);
        if(((Boolean) this.$enabled.getValue()).booleanValue()) {
            MutableIntState pagerState = this.$pager;
            // The stored page is compared with the current one to pick the neighbouring model
            if(pagerState.getIntValue() < this.$settings.getCurrentPage()) {
                // Example: stored page 2 and current page 3 take this branch and move to the key
                // after the selected name.
                modelNames = CollectionsKt.toList((Iterable) ((Map) this.$modelsState.getValue()).keySet());
                // The key list is rebuilt from the map on every run, so neighbours follow the
                // map's iteration order. When the helper returns null, the selection and preview
                // stay as they are.
                String nextModel = AppUtils.getNextKey(((LoadedGallery) this.$selectedModel.getValue()).name, modelNames);
                if(nextModel != null) {
                    Object nextGallery = ((Map) this.$modelsState.getValue()).get(nextModel);
                    // The key came from this map's own key set, but a missing value would still
                    // throw here.
                    Intrinsics.checkNotNull(nextGallery);
                    this.$selectedModel.setValue(((LoadedGallery) nextGallery));
                    // The preview becomes the first thumbnail of the newly selected gallery. first
                    // throws NoSuchElementException if the thumbnails map is empty.
                    this.$previewBitmap.setValue(((Bitmap) CollectionsKt.first((Iterable) ((LoadedGallery) this.$selectedModel.getValue()).thumbnails.values())));
                }
            }
            else {
                // Reached when the current page is lower than or equal to the stored one, for
                // example stored 3 and current 2. Equal pages also land here.
                modelNames = CollectionsKt.toList((Iterable) ((Map) this.$modelsState.getValue()).keySet());
                String previousModel = AppUtils.getPreviousKey(((LoadedGallery) this.$selectedModel.getValue()).name, modelNames);
                if(previousModel != null) {
                    Object previousGallery = ((Map) this.$modelsState.getValue()).get(previousModel);
                    Intrinsics.checkNotNull(previousGallery);
                    this.$selectedModel.setValue(((LoadedGallery) previousGallery));
                    this.$previewBitmap.setValue(((Bitmap) CollectionsKt.first((Iterable) ((LoadedGallery) this.$selectedModel.getValue()).thumbnails.values())));
                }
            }

            // Runs after the move, so it acts on the new selection, or on the old one if no step
            // was taken. Throws if recentImages holds null.
            recentList = GalleryManager.recentImages.getValue();
            Intrinsics.checkNotNull(recentList);
            if(((List) recentList).contains(((LoadedGallery) this.$selectedModel.getValue()).name)) {
                recentList = GalleryManager.recentImages.getValue();
                Intrinsics.checkNotNull(recentList);
                // minus drops only the first occurrence of the name and returns a new list. That
                // list is made mutable and published as a replacement value; the old list is not
                // edited.
                List remainingImages = CollectionsKt.toMutableList((java.util.Collection) CollectionsKt.minus((Iterable) recentList, ((LoadedGallery) this.$selectedModel.getValue()).name));
                GalleryManager.recentImages.setValue(remainingImages);
            }

            // Favorite status is looked up by the gallery's modelID in fallbackMap.
            Boolean isFavorite = MainActivity.fallbackMap.containsKey(((LoadedGallery) this.$selectedModel.getValue()).modelID);
            this.$isFavorite.setValue(isFavorite);
            Map loraModels = ((LoadedGallery) this.$selectedModel.getValue()).loraModels;
            boolean hasFavorite = false;
            // hasFavorite stays false for a null or empty loraModels map. Otherwise only the first
            // key, in the map's iteration order, is checked against preferences.
            if(loraModels != null && !loraModels.isEmpty()) {
                Map preferences = MainActivity.preferences;
                Map selectedLoraModels = ((LoadedGallery) this.$selectedModel.getValue()).loraModels;
                Intrinsics.checkNotNull(selectedLoraModels);
                hasFavorite = preferences.containsKey(CollectionsKt.toList((Iterable) selectedLoraModels.keySet()).get(0));
            }

            this.$hasFavorite.setValue(Boolean.valueOf(hasFavorite));
            // Stored last so the next run compares against this page. Without it, every later run
            // would keep stepping in the same direction.
            pagerState.setIntValue(this.$settings.getCurrentPage());
        }

        return Unit.INSTANCE;
    }
}
