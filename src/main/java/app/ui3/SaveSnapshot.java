/*
 * Saves the current generation settings as one text record in the snapshots file, then refreshes
 * the repository's snapshot list. Any init image is first written as a JPEG with a random name in
 * the snapshot images folder. The existing file is then read, cut to its last 14 lines and
 * rewritten with the new record appended, and the init images of dropped lines are deleted. Each
 * record holds an id and a date, then "|:" and key:value fields split by "|", and ends with
 * "|$-prompt-$" and the prompt. onComplete and the reload still run when the snapshots file step
 * fails with an IOException.
 */
package app.ui3;

import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.generation.AppUtils;
import app.generation.GenerationRepository;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class SaveSnapshot extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies appContext, which locates the snapshots file, and the snapshots state that is
     * refreshed at the end.
     */
    public final GenerationRepository appHolder;
    public final Activity activity;
    /**
     * Called once the file work is done, before the snapshot list is reloaded.
     */
    public final Function0 onComplete;
    public final MutableState prompt;
    public final MutableState image;
    public final MutableState model;
    public final MutableState size;
    public final MutableState loraModels;
    public final MutableState negativeWords;
    public final MutableState highQuality;
    public final MutableState seed;
    public final MutableFloatState cfgScale;
    public final MutableIntState denoisingSteps;
    public final MutableIntState clipSkip;
    public final MutableFloatState strength;
    public final MutableIntState samples;
    public final MutableState style;

    public SaveSnapshot(GenerationRepository generationRepository, Activity activity, Function0 action, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableFloatState floatStateHolder, MutableIntState booleanState, MutableIntState booleanState2, MutableFloatState floatStateHolder2, MutableIntState booleanState3, MutableState mutableState9, Continuation continuation) {
        super(2, continuation);
        this.appHolder = generationRepository;
        this.activity = activity;
        this.onComplete = action;
        this.prompt = mutableState;
        this.image = mutableState2;
        this.model = mutableState3;
        this.size = mutableState4;
        this.loraModels = mutableState5;
        this.negativeWords = mutableState6;
        this.highQuality = mutableState7;
        this.seed = mutableState8;
        this.cfgScale = floatStateHolder;
        this.denoisingSteps = booleanState;
        this.clipSkip = booleanState2;
        this.strength = floatStateHolder2;
        this.samples = booleanState3;
        this.style = mutableState9;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveSnapshot(this.appHolder, this.activity, this.onComplete, this.prompt, this.image, this.model, this.size, this.loraModels, this.negativeWords, this.highQuality, this.seed, this.cfgScale, this.denoisingSteps, this.clipSkip, this.strength, this.samples, this.style, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        SaveSnapshot saveSnapshot = (SaveSnapshot) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveSnapshot.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.prompt.getValue();
        // An empty prompt becomes null, which StringBuilder.append later writes as the text null.
        String str2 = str.length() == 0 ? null : str;
        MutableState mutableState = this.image;
        String file;
        // When getBitmapState4 yields null for the image state, no file is made and initImage is
        // recorded as null.
        if (GenerationScreen.getBitmapState4(mutableState) == null) {
            file = null;
        } else {
            // Stores the init image as a JPEG with a random name.
            Bitmap bitmap = (Bitmap) mutableState.getValue();
            Intrinsics.checkNotNull(bitmap);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            // The name is a random integer from 100 up to, but not including, 100000000, plus
            // .jpg, for example 48213.jpg. An existing file of that name is overwritten.
            File imageFile = new File(AppUtils.INSTANCE.getSnapshotInitImagesDir(this.activity), Random.Default.nextInt(100, 100000000) + ".jpg");
            try (FileOutputStream imageOut = new FileOutputStream(imageFile)) {
                // Quality 100 is the highest JPEG quality.
                bitmap.compress(compressFormat, 100, imageOut);
            } catch (IOException e) {
                // Rethrown unchecked, so it leaves invokeSuspend: no record is written and
                // onComplete is not called.
                throw sneakyThrow(e);
            }
            file = imageFile.toString();
        }
        // The record id is a random integer from 1000 to 99999999, stored as text.
        String valueOf = String.valueOf(Random.Default.nextInt(1000, 100000000));
        String currentDateString = AppUtils.INSTANCE.getCurrentDateString();
        String str4 = GenerationScreen.getModelState2(this.model).modelID;
        Pair dimensions = (Pair) this.size.getValue();
        Map mapState7 = GenerationScreen.getMapState7(this.loraModels);
        List listState3 = GenerationScreen.getListState3(this.negativeWords);
        boolean bool = (Boolean) this.highQuality.getValue();
        Long l = (Long) this.seed.getValue();
        // A missing seed is stored as an empty value, whereas the other missing optional fields
        // are written as null.
        String l2 = l == null ? "" : l.toString();
        float value = this.cfgScale.getFloatValue();
        int value2 = this.denoisingSteps.getIntValue();
        int value3 = this.clipSkip.getIntValue();
        float value4 = this.strength.getFloatValue();
        int intState2 = GenerationScreen.getIntState2(this.samples);
        String str5 = (String) this.style.getValue();
        GenerationRepository generationRepository = this.appHolder;
        Context context = generationRepository.appContext;
        FileOutputStream fileOutputStream = null;
        try {
            ArrayList arrayList = new ArrayList();
            // A missing or unreadable snapshots file throws here. The catch below then skips the
            // whole rewrite, so nothing is written.
            FileInputStream fileInputStream = new FileInputStream(AppUtils.INSTANCE.getGenerationSnapshotsFile(context).toString());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                arrayList.add(readLine);
            }
            fileInputStream.close();
            bufferedReader.close();
            // The file is opened for writing only after all its lines are in memory, because
            // opening it this way truncates it.
            fileOutputStream = new FileOutputStream(new File(AppUtils.INSTANCE.getGenerationSnapshotsFile(context).toString()));
            Log.d("", "saveGenerationSnapshot: " + arrayList.size());
            // Keeps at most 14 earlier snapshots; init images of dropped ones are deleted below.
            List list = arrayList.size() > 14 ? CollectionsKt.reversed(arrayList).subList(0, 14) : CollectionsKt.reversed(arrayList);
            Iterator it = CollectionsKt.reversed((Iterable) list).iterator();
            while (it.hasNext()) {
                // Each kept line gets its newline back here. The new record, written last, has
                // none, and readLine still returns it as a line.
                String str6 = ((String) it.next()) + "\n";
                Charset charset = Charsets.UTF_8;
                byte[] bytes = str6.getBytes(charset);
                fileOutputStream.write(bytes);
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                String str7 = (String) it2.next();
                // Dropped lines are matched by string equality, so a line identical to a kept one
                // keeps its image. Lines without the "|:" separator are passed over.
                if (!list.contains(str7) && StringsKt.split(str7, new String[]{"|:"}, false, 0).size() > 1) {
                    // Takes the second piece of the "|:" split and breaks it into key:value fields
                    // on "|".
                    Iterator it3 = StringsKt.split((CharSequence) StringsKt.split(str7, new String[]{"|:"}, false, 0).get(1), new String[]{"|"}, false, 0).iterator();
                    while (it3.hasNext()) {
                        String str8 = (String) it3.next();
                        String str9 = (String) StringsKt.split(str8, new String[]{":"}, false, 0).get(0);
                        String str10 = (String) StringsKt.split(str8, new String[]{":"}, false, 0).get(1);
                        if (Intrinsics.areEqual(str9, "initImage")) {
                            new File(str10).delete();
                            // Stops at the initImage field, so the fields after it, including the
                            // prompt, are never split on colons. File.delete returns false rather
                            // than throwing when the named file does not exist.
                            break;
                        }
                    }
                }
            }
            String str3;
            // LoRA entries become name=weight pairs joined by commas, each weight cut to an int by
            // intValue; for example, a=1 and b=2 give a=1,b=2. An empty map is stored as null.
            if (!mapState7.isEmpty()) {
                List list2 = CollectionsKt.toList((Iterable) mapState7.keySet());
                List list3 = CollectionsKt.toList((Iterable) mapState7.values());
                int size2 = mapState7.keySet().size();
                str3 = "";
                int i = 0;
                while (i < size2) {
                    str3 = str3 + ((String) list2.get(i)) + "=" + ((Number) list3.get(i)).intValue();
                    if (i != mapState7.size() - 1) {
                        str3 = str3 + ",";
                    }
                    i++;
                }
                if (str3.length() == 0) {
                    str3 = "null";
                }
            } else {
                str3 = "null";
            }
            // Negative words are joined by commas with none after the last, so [x, y] gives x,y;
            // an empty list is stored as null. str is reused here, which is why the prompt is
            // taken from str2.
            if (!listState3.isEmpty()) {
                int size3 = listState3.size();
                str = "";
                for (int i2 = 0; i2 < size3; i2++) {
                    StringBuilder builder = new StringBuilder().append(str);
                    builder.append(i2 != new IntRange(0, listState3.size() - 1).getLast() ? ((String) listState3.get(i2)) + "," : (String) listState3.get(i2));
                    str = builder.toString();
                }
            } else {
                str = "null";
            }
            // Keys are written in this fixed order. initImage comes before the prompt, so the
            // cleanup loop above reaches it first.
            String str11 = valueOf + "," + currentDateString;
            StringBuilder m = new StringBuilder(str11);
            m.append("|:model:");
            m.append(str4);
            m.append("|loraModels:");
            m.append(str3);
            m.append("|aspectRatio:");
            // Written as the pair's first and second ints joined by x, for example 512x768, or as
            // null when there is no pair.
            m.append(dimensions != null ? ((Number) dimensions.getFirst()).intValue() + "x" + ((Number) dimensions.getSecond()).intValue() : null);
            m.append("|cfgScale:");
            m.append(value);
            m.append("|denoisingSteps:");
            m.append(value2);
            m.append("|clipSkip:");
            m.append(value3);
            m.append("|highQuality:");
            m.append(bool);
            m.append("|seed:");
            m.append(l2);
            m.append("|strength:");
            m.append(value4);
            m.append("|samples:");
            m.append(intState2);
            m.append("|initImage:");
            m.append(file);
            m.append("|style:");
            m.append(str5);
            m.append("|negativeWords:");
            m.append(str);
            m.append("|$-prompt-$");
            m.append(str2);
            String sb = m.toString();
            Charset charset2 = Charsets.UTF_8;
            byte[] bytes2 = sb.getBytes(charset2);
            fileOutputStream.write(bytes2);
            fileOutputStream.close();
        } catch (IOException e) {
            // Failures are only printed, and the code after the try still runs.
            e.printStackTrace();
        } finally {
            // Closes the stream if the try ended early. A second close after the normal one has no
            // effect on FileOutputStream.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.onComplete.invoke();
        // Reloads the list from readSnapshots into the snapshots state once onComplete has run.
        generationRepository.snapshots.setValue(generationRepository.readSnapshots());
        return Unit.INSTANCE;
    }

    // Throws a checked exception without declaring it, as Kotlin code may.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
