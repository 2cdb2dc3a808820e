/*
 * Builds the app-wide model map in one coroutine step. Custom models read from a local text file
 * go in first, then the comma-separated list from the signed-in account's details. The result is
 * stored in MainActivity.fallbackMap, and only then does loadedState turn true. Custom entries
 * carry a preview bitmap from the model-images folder, and server entries carry a drawable
 * resource id looked up by name. The body has no suspension points, so the map is complete before
 * the flag changes.
 */
package app.ui3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.compose.runtime.MutableState;

import com.calbetix.artgpt.ui.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.account.DatabaseDetails;
import app.account.SignInViewModel;
import app.generation.AppUtils;
import kotlin.text.StringsKt;
import app.ui5.ModelData;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ModelListLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;
    /**
     * Set to true only after fallbackMap has been replaced, so an observer of this state can read
     * the map once it flips.
     */
    public final MutableState loadedState;

    public ModelListLoader(MainActivity mainActivity, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.loadedState = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start of the coroutine gets a new instance carrying the same activity and state
        // holder.
        return new ModelListLoader(this.activity, this.loadedState, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ModelListLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Map preferences = MainActivity.preferences;
        // The account details and their models string must already be loaded; checkNotNull throws
        // if either is null.
        Object details = this.activity.signInViewModel.state.getValue();
        Intrinsics.checkNotNull(details);
        String models = ((DatabaseDetails) details).models;
        Intrinsics.checkNotNull(models);
        LinkedHashMap allModels = new LinkedHashMap();
        LinkedHashMap customModels = new LinkedHashMap();
        // A missing or unreadable file ends in the IOException handler, which keeps whatever
        // custom models were parsed so far; the server models below still load.
        try (FileInputStream fileInputStream = new FileInputStream(AppUtils.getCustomBaseModelsFile(this.activity).toString())) {
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (true) {
                if (line == null) {
                    fileInputStream.close();
                    bufferedReader.close();
                    break;
                }
                int colonCount = 0;
                for (int index = 0; index < line.length(); index++) {
                    if (line.charAt(index) == ':') {
                        colonCount++;
                    }
                }
                // Only lines with exactly four ':' separators describe a custom model.
                if (colonCount == 4) {
                    // Example: "k1-My Model:pic:painting:sd15:x" gives key "k1", name "My Model",
                    // preview "/pic.webp", type "painting" (renamed below) and base "sd15". Only
                    // the text between the first and second "-" is parsed.
                    List keyParts = StringsKt.split(line, new String[]{"-"}, false, 0);
                    String key = (String) keyParts.get(0);
                    List fields = StringsKt.split((CharSequence) keyParts.get(1), new String[]{":"}, false, 0);
                    String name = (String) fields.get(0);
                    String type = (String) fields.get(2);
                    String baseModel = (String) fields.get(3);
                    boolean isFlux = Intrinsics.areEqual(type, "flux");
                    boolean notSd3 = !Intrinsics.areEqual(type, "sd3");
                    if (Intrinsics.areEqual(type, "painting")) {
                        type = "inpainting/outpainting";
                    }
                    File modelImagesDir = AppUtils.getModelImagesDir(this.activity);
                    StringBuilder pathBuilder = new StringBuilder("/");
                    pathBuilder.append((String) fields.get(1));
                    pathBuilder.append(".webp");
                    // The bitmap is decoded only when the file exists; otherwise the preview stays
                    // null.
                    Bitmap preview = new File(modelImagesDir, pathBuilder.toString()).exists() ? BitmapFactory.decodeFile(new File(AppUtils.getModelImagesDir(this.activity), "/" + ((String) fields.get(1)) + ".webp").toString()) : null;
                    ModelData customModel = new ModelData(null, name, key, type, baseModel, true, true, isFlux, notSd3, true, true, preview);
                    customModels.put(key, customModel);
                }
                line = bufferedReader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Custom models are inserted first. A server entry with the same key replaces the value,
        // but the LinkedHashMap keeps the custom entry's original position.
        allModels.putAll(customModels);
        // Each server entry uses the same key-name:image:type:base layout, plus a fifth field
        // where "no" marks the model as disabled.
        List entries = StringsKt.split(models, new String[]{","}, false, 0);
        int size = entries.size();
        for (int index = 0; index < size; index++) {
            List fields = StringsKt.split((CharSequence) StringsKt.split((CharSequence) entries.get(index), new String[]{"-"}, false, 0).get(1), new String[]{":"}, false, 0);
            String name = (String) fields.get(0);
            String key = (String) StringsKt.split((CharSequence) entries.get(index), new String[]{"-"}, false, 0).get(0);
            String type = (String) fields.get(2);
            String baseModel = (String) fields.get(3);
            boolean enabled = !Intrinsics.areEqual(fields.get(4), "no");
            Object fluxModels = SignInViewModel.fluxStatus.getValue();
            Intrinsics.checkNotNull(fluxModels);
            // True when SignInViewModel.fluxStatus lists this key; that list must be non-null or
            // checkNotNull throws.
            boolean contains = ((List) fluxModels).contains(key);
            boolean isFlux = Intrinsics.areEqual(type, "flux");
            boolean notSd3 = !Intrinsics.areEqual(type, "sd3");
            // Only the base models "flux_dev" and "sd3" count as premium.
            boolean isPremium = Intrinsics.areEqual(baseModel, "flux_dev") || Intrinsics.areEqual(baseModel, "sd3");
            int identifier;
            try {
                // getIdentifier returns 0 when no drawable has that name. That 0, like the key
                // "null", is mapped to a null drawable id below.
                identifier = this.activity.getResources().getIdentifier((String) fields.get(1), "drawable", this.activity.getPackageName());
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                identifier = 0;
            }
            Log.d("", "cleanModels: " + key);
            Integer drawableId = Intrinsics.areEqual(key, "null") || identifier == 0 ? null : Integer.valueOf(identifier);
            ModelData modelData = new ModelData(drawableId, name, key, type, baseModel, enabled, contains, isFlux, notSd3, isPremium, 3072);
            allModels.put(key, modelData);
        }
        // Replaces the previous map outright rather than merging into it.
        MainActivity.fallbackMap = allModels;
        this.loadedState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
