/*
 * Each non-null thumbnail takes a number from CounterStore and is written as webp at quality 75.
 * Its name joins a '|'-separated list that forms the first field of a comma-separated line in the
 * arts data file. Before any file work, the SignInViewModel is asked to update its image counts.
 * After the success callback, the first saved name becomes GalleryManager.promptText and the key
 * of a new galleryMap entry. Each saved bitmap is then written again as a png or jpg copy. An
 * empty image list does nothing.
 */
package app.account;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.generation.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import app.ui2.ListHelpers;
import java.util.ArrayList;

/**
 * Saves generated images as webp files in the arts directory and appends one record to the arts
 * data file. It can also copy them to external storage. It then registers a LoadedGallery and
 * reports through callback: (TRUE, entry) on success, (FALSE, null) on IOException.
 */
public final class ImageSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Called with (Boolean, LoadedGallery or null), at most once per run: successReported blocks
     * the FALSE call after a TRUE one.
     */
    public final Function2 callback;
    public final GalleryManager repository;
    /**
     * Source of the prompt, name, seed, model, LoRA map, style, extension and edit type. It is
     * only read here.
     */
    public final Gallery state;
    public final SignInViewModel viewModel;

    public ImageSaver(Gallery gallery, SignInViewModel signInViewModel, GalleryManager galleryManager, Function2 function2, Continuation continuation) {
        super(2, continuation);
        state = gallery;
        viewModel = signInViewModel;
        repository = galleryManager;
        callback = function2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageSaver(state, viewModel, repository, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageSaver) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Log.d("ContentValues", "GenerationProcess: trying to add to images generated");
        Gallery gallery = state;
        String str2 = gallery.prompt;
        String str3 = gallery.fileExtension;
        List<Bitmap> list = new ArrayList<>();
        // Thumbnails are collected in order, nulls included. Null entries are skipped later and
        // take no counter number.
        for (GalleryImage image : gallery.images) list.add(image.thumbnail);
        Map<String, Bitmap> linkedHashMap = new LinkedHashMap<>();
        LinkedHashMap<String, Bitmap> linkedHashMap2 = new LinkedHashMap<>();
        String str4 = "";
        if (true ^ gallery.images.isEmpty()) {

            DatabaseDetails databaseDetails = (DatabaseDetails) viewModel.state.getValue();
            Intrinsics.checkNotNull(databaseDetails);
            int i = 1;
            // The second argument is always 1. The third is 1 when state.isFluxDev is true and 2
            // otherwise. The completion lambda does nothing.
            int imageEditType = state.isFluxDev ? 1 : 2;

            // This request is made before any file is written, so it has already been made even if
            // the saving below fails.
            viewModel.updateImages(databaseDetails.id, i, imageEditType, () -> Unit.INSTANCE);
            boolean successReported = false;
            try {
                CounterStore counterStore = new CounterStore(repository.appContext);
                int size = list.size();
                for (int i3 = 0; i3 < size; i3++) {
                    Context context = repository.appContext;
                    if (list.get(i3) != null) {
                        Bitmap bitmap = list.get(i3);
                        counterStore.incrementCounter();
                        // The counter is incremented, then read back for this image's name. If
                        // readCounter returns 5 and gallery.name is cat, the file is
                        // ArtGPT-5-cat.webp and the name ArtGPT-5-cat.
                        int readCounter = counterStore.readCounter();
                        File file = new File(AppUtils.getArtsDir(context), "ArtGPT-" + readCounter + "-" + gallery.name + ".webp");
                        Intrinsics.checkNotNull(bitmap);
                        FileOutputStream webpOut = new FileOutputStream(file);
                        // WEBP_LOSSY exists from API 30, so older releases use the WEBP constant.
                        bitmap.compress(Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP, 75, webpOut);
                        webpOut.close();
                        // A '|' goes only between names, so two images give
                        // ArtGPT-5-cat|ArtGPT-6-cat.
                        if (str4.length() != 0) {
                            str4 = str4 + "|";
                        }
                        str4 = str4 + "ArtGPT-" + readCounter + "-" + gallery.name;
                        linkedHashMap.put("ArtGPT-" + readCounter + "-" + gallery.name, bitmap);
                        String savedName = "ArtGPT-" + readCounter + "-" + gallery.name;

                        // The webp just written is decoded back. linkedHashMap keeps the original
                        // bitmap and linkedHashMap2 the decoded one, both under the same name. The
                        // check throws if decoding returns null.
                        Bitmap savedBitmap = BitmapFactory.decodeFile(new File(AppUtils.getArtsDir(context), "ArtGPT-" + readCounter + "-" + gallery.name + ".webp").toString());
                        Intrinsics.checkNotNullExpressionValue(savedBitmap, "decodeFile(\n            …                        )");

                        linkedHashMap2.put(savedName, savedBitmap);
                    }
                }
                Context context = repository.appContext;
                String str5;
                String str7 = "null";
                Map<String, Double> map3 = gallery.loraModels;
                String str8 = "|";
                // LoRA weights become name:int pairs joined by '|', truncated by intValue: {a=0.8,
                // b=1.5} gives a:0|b:1. A null or empty map is written as the text null.
                if (map3 != null) {
                    int size2 = map3.keySet().size();
                    str5 = "";
                    for (int i6 = 0; i6 < size2; i6 = i6 + 1) {
                        List keyList = CollectionsKt.toList(map3.keySet());
                        Collection collection = map3.values();
                        List valueList = CollectionsKt.toList(collection);
                        String str9 = (String) keyList.get(i6);
                        String numstr = str5 + str9 + ":" + ((Number) valueList.get(i6)).intValue();
                        str5 = numstr;
                        if (i6 != map3.size() - 1) {
                            str5 = numstr + str8;
                        }
                    }
                    if (str5.length() == 0) {
                        str5 = str7;
                    }
                } else {
                    str5 = str7;
                }
                // Record the saved names, model, LoRA weights, seed, format and prompt in the data file
                FileOutputStream appendContent = new FileOutputStream(AppUtils.getArtsDataFile(context), true);
                // Fields are separated by commas, with '|' inside two of them. Example line:
                // ArtGPT-5-cat,m1|anime,a:0,42,png|2,a cat. The stream was opened in append mode,
                // so earlier lines stay.
                byte[] dataLine = (str4 + "," + gallery.modelId + str8 + gallery.style + "," + str5 + "," + gallery.seed + "," + str3 + str8 + gallery.imageEditType + "," + str2.replace("\n", "") + "\n").getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(dataLine, "getBytes(...)");
                appendContent.write(dataLine);
                appendContent.close();
                // When the cached saveAfterGeneration flag is set, the original bitmaps go to
                // saveToExternal. A SavedToast is then launched on the main dispatcher without
                // waiting for it.
                if (ListHelpers.loadCachedFlags(repository.appContext).saveAfterGeneration) {
                    List<Bitmap> product = CollectionsKt.toList(linkedHashMap.values());
                    repository.saveToExternal(str2.replace("\n", ""), str3, product);
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavedToast(repository, null));
                }
                // If every thumbnail was null nothing was saved, so the callback is never called
                // and galleryMap gets no entry.
                if (!linkedHashMap.isEmpty()) {
                    String str11 = state.prompt;
                    String firstName = (String) CollectionsKt.first(linkedHashMap.keySet());
                    String str13 = state.seed;
                    String str15 = state.modelId;
                    Map<String, Double> loraModels = state.loraModels;
                    Integer editType = state.imageEditType;
                    String str18 = state.style;

                    String str20 = state.fileExtension;
                    // Both LoadedGallery objects share linkedHashMap2, the decoded bitmaps. Both
                    // use the first saved name in insertion order.
                    LoadedGallery galleryEntry = new LoadedGallery(linkedHashMap2, str11, firstName, str13, str15, loraModels, editType, str20, str18);
                    callback.invoke(Boolean.TRUE, galleryEntry);
                    // From here on, an IOException in the later copies is printed but sends no
                    // FALSE, because success was already reported.
                    successReported = true;

                    // postValue hands the value to the main thread later, so this call works from
                    // a background dispatcher.
                    GalleryManager.promptText.postValue((String) CollectionsKt.first(linkedHashMap.keySet()));
                    // galleryMap must hold a non-null map; it is changed in place and then posted
                    // again, so its observers see the new entry.
                    Map<String, LoadedGallery> galleries = (Map) GalleryManager.galleryMap.getValue();
                    Intrinsics.checkNotNull(galleries);
                    String entryKey = (String) CollectionsKt.first(linkedHashMap.keySet());
                    String savedPrompt = state.prompt;
                    String savedFirstName = (String) CollectionsKt.first(linkedHashMap.keySet());
                    String savedSeed = state.seed;
                    String savedModelId = state.modelId;
                    Map<String, Double> savedLoras = state.loraModels;
                    Integer savedEditType = state.imageEditType;
                    String savedStyle = state.style;

                    String savedExtension = state.fileExtension;
                    // A second LoadedGallery with the same values as the callback's is built, so
                    // the stored entry is a separate object.
                    LoadedGallery savedEntry = new LoadedGallery(linkedHashMap2, savedPrompt, savedFirstName, savedSeed, savedModelId, savedLoras, savedEditType, savedExtension, savedStyle);

                    galleries.put(entryKey, savedEntry);
                    GalleryManager.galleryMap.postValue(galleries);
                    for (Map.Entry<String, Bitmap> entry : linkedHashMap.entrySet()) {
                        String key = entry.getKey();
                        Bitmap original = entry.getValue();
                        // JPEG is used only when the extension is exactly "jpg". Every other value
                        // is written as PNG at quality 100, under a file named with that
                        // extension.
                        Bitmap.CompressFormat compressFormat = Intrinsics.areEqual(str3, "jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                        Context context2 = repository.appContext;
                        // Example: key ArtGPT-5-cat with extension png writes ArtGPT-5-cat.png
                        // beside ArtGPT-5-cat.webp. An extension of webp would replace the webp
                        // saved above.
                        File file2 = new File(AppUtils.getArtsDir(context2), key + "." + str3);
                        FileOutputStream copyOut = new FileOutputStream(new File(file2.toString()));
                        original.compress(compressFormat, 100, copyOut);
                        copyOut.close();
                    }
                }
            } catch (IOException e) {
                // Only IOException is caught. Others, such as the NullPointerException from a
                // failed decode, leave invokeSuspend.
                e.printStackTrace();
                if (!successReported) {
                    callback.invoke(Boolean.FALSE, null);
                }
            }
            // Logged after the try, also when saving failed.
            Log.d("ContentValues", "GenerationProcess: success! " + state);
        }
        return Unit.INSTANCE;
    }
}
