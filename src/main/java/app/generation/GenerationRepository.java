/*
 * Loads saved generation state from app storage into two LiveData holders: the last prompt text
 * and a map of up to fifteen GenerationSnapshot records keyed by snapshot id. Both are read once,
 * synchronously, in the constructor, and callers observe them through the two getters.
 * readSnapshots turns each text line of the snapshots file into key/value pairs, then fills every
 * missing or literal "null" field with a fixed default before building the snapshot. I/O failures
 * are printed and yield null or a partial map rather than an exception.
 */
package app.generation;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class GenerationRepository {
    /**
     * Used only to resolve the two storage files through AppUtils.
     */
    public final Context appContext;
    /**
     * Holds the first line of the default snapshot file, or null when that line is missing, empty
     * or unreadable.
     */
    public final MutableLiveData lastPrompt;
    /**
     * Starts as an empty map and is replaced by the loaded map before the constructor returns.
     */
    public final MutableLiveData snapshots;

    /**
     * Builds both holders and fills them by reading the files on the calling thread.
     * MutableLiveData.setValue must run on the main thread, so the repository has to be created
     * there, and both reads block that thread until they finish.
     */
    public GenerationRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.appContext = context;
        this.snapshots = new MutableLiveData(MapsKt.emptyMap());
        this.lastPrompt = new MutableLiveData();
        this.snapshots.setValue(readSnapshots());
        this.lastPrompt.setValue(readLastPrompt());
    }

    public final MutableLiveData getLastPromptLiveData() {
        return lastPrompt;
    }

    /**
     * Returns the first line of the default snapshot file. A missing file surfaces as an
     * IOException, which is printed and turned into null, the same result as an empty first line.
     */
    public final String readLastPrompt() {
        try {
            FileInputStream fis = new FileInputStream(AppUtils.getDefaultSnapshotFile(appContext));
            BufferedReader r = new BufferedReader(new InputStreamReader(fis));
            String line = r.readLine();
            fis.close();
            r.close();
            if ((line == null || line.length() == 0)) {
                return null;
            }
            return line;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final MutableLiveData getSnapshotsLiveData() {
        return snapshots;
    }

    /**
     * Parses the snapshots file line by line into an insertion-ordered map from snapshot id to
     * GenerationSnapshot. Errors other than IOException, such as NumberFormatException from a
     * non-numeric field or IndexOutOfBoundsException from a line lacking "|:" or a comma, are not
     * caught and propagate out after the finally block closes the stream.
     */
    public final LinkedHashMap readSnapshots() {
        LinkedHashMap<String, GenerationSnapshot> ret = new LinkedHashMap<>();
        FileInputStream fis = null;
        try {
            String file = AppUtils.getGenerationSnapshotsFile(appContext).toString();
            fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader r = new BufferedReader(isr);
            String line = r.readLine();
            LinkedHashMap<String, String> values = new LinkedHashMap<>();
            // Each line is "id,date|:key:value|key:value...", loading at most 15 snapshots
            while (line != null && ret.size() < 15) {
                // The same map is reused for every line, so clearing it keeps keys from an earlier
                // line out of this snapshot.
                values.clear();
                List split = (List) StringsKt.split(line, new String[]{"|:"}, false, 0);
                String prompt = null;
                // Example: for the line "s1,d1|:model:m|seed:42", the part before "|:" is "s1,d1",
                // giving id "s1" and date "d1"; text after a second comma is ignored.
                String snapshotId = (String) StringsKt.split((CharSequence) split.get(0),
                        new String[]{","}, false, 0).get(0);
                String date = (String) StringsKt.split((CharSequence) split.get(0),
                        new String[]{","}, false, 0).get(1);
                split = (List) StringsKt.split(line, new String[]{"|:"}, false, 0);
                // Only the segment between the first and second "|:" is scanned. Each entry is
                // split on ":" and only the first two parts kept, so "seed:42" maps seed to 42
                // while "a:b:c" keeps just "b"; entries with no colon are skipped, and a repeated
                // key keeps its last value.
                for (String entry : (List<String>) StringsKt.split((CharSequence) split.get(1),
                        new String[]{"|"}, false, 0)) {
                    if (StringsKt.contains(entry, ":", false)) {
                        List entrySplit = (List) StringsKt.split(entry, new String[]{":"}, false, 0);
                        values.put((String) entrySplit.get(0), (String) entrySplit.get(1));
                    }
                }

                Pair aspectRatio;
                List negativeWords;
                Map loras = null;
                // A value such as "a=1,b=2" becomes {a=1, b=2}; each strength must parse as an
                // int, and an item without "=" makes get(1) throw.
                if (values.get("loraModels") != null && !Intrinsics.areEqual(values.get("loraModels"), "null")) {
                    Map loraMap = new LinkedHashMap();
                    String loraModels = values.get("loraModels");
                    Intrinsics.checkNotNull(loraModels);
                    List loraList = (List) StringsKt.split(loraModels, new String[]{","}, false, 0);
                    for (String lora : (List<String>) loraList) {
                        List loraParts = (List) StringsKt.split(lora, new String[]{"="}, false, 0);
                        String loraName = (String) loraParts.get(0);
                        String loraStrength = (String) loraParts.get(1);
                        int loraStrengthInt = Integer.parseInt(loraStrength);
                        loraMap.put(loraName, loraStrengthInt);
                    }
                    loras = (loraMap.isEmpty()) ? null : loraMap;
                }

                // The prompt comes from the whole line, not from the pairs: it is the text after
                // the first "$-prompt-$" marker up to the next one, so "x$-prompt-$cat$-prompt-$y"
                // yields "cat"; the literal "null" leaves the prompt null.
                if (StringsKt.contains(line, "$-prompt-$", false)
                        && !Intrinsics.areEqual(StringsKt.split(line, new String[]{"$-prompt-$"}, false, 0).get(1), "null")) {
                    List promptSplit = (List) StringsKt.split(line, new String[]{"$-prompt-$"}, false, 0);
                    prompt = (String) promptSplit.get(1);
                }

                String initImage = null;
                if (values.get("initImage") == null || Intrinsics.areEqual(values.get("initImage"), "null")) {
                } else {
                    initImage = (String) values.get("initImage");
                    Intrinsics.checkNotNull(initImage);
                }

                String model;
                // A missing model falls back to a fixed default identifier.
                if (values.get("model") == null || Intrinsics.areEqual(values.get("model"), "null")) {
                    model = "civitai+101055@128078";
                } else {
                    model = values.get("model");
                    Intrinsics.checkNotNull(model);
                }

                // Every snapshot gets a non-null LoRA map, which GenerationSnapshot.hashCode needs
                // because it calls loraModels.hashCode() with no null check.
                if (loras == null) {
                    loras = MapsKt.emptyMap();
                }
                Map loraModels = loras;

                // A value like "512x768" becomes Pair(512, 768); with no "x" the ratio stays null,
                // while a non-numeric side throws NumberFormatException.
                if (values.get("aspectRatio") == null
                        || Intrinsics.areEqual(values.get("aspectRatio"), "null")
                        || !StringsKt.contains((CharSequence) values.get("aspectRatio"), "x", false)) {
                    aspectRatio = null;
                } else {
                    Integer width = Integer.parseInt(
                            (String) StringsKt.split((CharSequence) values.get("aspectRatio"),
                                   new String[]{"x"}, false, 0).get(0));
                    Integer height = Integer.parseInt(
                            (String) StringsKt.split((CharSequence) values.get("aspectRatio"),
                                    new String[]{"x"}, false, 0).get(1));
                    aspectRatio = new Pair(width, height);
                }

                String seed;
                if (values.get("seed") == null || Intrinsics.areEqual(values.get("seed"), "null")) {
                    // A missing seed becomes the empty string rather than null.
                    seed = "";
                } else {
                    seed = values.get("seed");
                    Intrinsics.checkNotNull(seed);
                }

                boolean highQuality;
                // A missing value defaults to true, but any stored value other than exactly "true"
                // reads as false.
                if (values.get("highQuality") == null || Intrinsics.areEqual(values.get("highQuality"), "null")) {
                    highQuality = true;
                } else {
                    String qualityValue = values.get("highQuality");
                    Intrinsics.checkNotNull(qualityValue);
                    highQuality = Intrinsics.areEqual(qualityValue, "true");
                }

                // Missing or "null" numeric fields take these defaults: 20 denoising steps,
                // cfgScale 7.0, clipSkip 0, strength 0.8 and 1 sample.
                int denoisingSteps;
                if (values.get("denoisingSteps") == null || Intrinsics.areEqual(values.get("denoisingSteps"), "null")) {
                    denoisingSteps = 20;
                } else {
                    String stepsValue = values.get("denoisingSteps");
                    Intrinsics.checkNotNull(stepsValue);
                    denoisingSteps = Integer.parseInt(stepsValue);
                }

                float cfgScale;
                if (values.get("cfgScale") == null || Intrinsics.areEqual(values.get("cfgScale"), "null")) {
                    cfgScale = 7.0F;
                } else {
                    String cfgValue = values.get("cfgScale");
                    Intrinsics.checkNotNull(cfgValue);
                    cfgScale = Float.parseFloat(cfgValue);
                }

                int clipSkip;
                if (values.get("clipSkip") == null || Intrinsics.areEqual(values.get("clipSkip"), "null")) {
                    clipSkip = 0;
                } else {
                    String clipValue = values.get("clipSkip");
                    Intrinsics.checkNotNull(clipValue);
                    clipSkip = Integer.parseInt(clipValue);
                }

                float strength;
                if (values.get("strength") == null || Intrinsics.areEqual(values.get("strength"), "null")) {
                    strength = 0.8F;
                } else {
                    String strengthValue = values.get("strength");
                    Intrinsics.checkNotNull(strengthValue);
                    strength = Float.parseFloat(strengthValue);
                }

                int samples;
                if (values.get("samples") == null || Intrinsics.areEqual(values.get("samples"), "null")) {
                    samples = 1;
                } else {
                    String samplesValue = values.get("samples");
                    Intrinsics.checkNotNull(samplesValue);
                    samples = Integer.parseInt(samplesValue);
                }

                // Words are comma separated, so "blur,noise" gives [blur, noise]; a missing value
                // gives an empty list, keeping the list non-null for hashCode.
                if (values.get("negativeWords") == null || Intrinsics.areEqual(values.get("negativeWords"), "null")) {
                    negativeWords = CollectionsKt.emptyList();
                } else {
                    String negWords = values.get("negativeWords");
                    Intrinsics.checkNotNull(negWords);
                    negativeWords = (List) StringsKt.split(negWords, new String[]{","}, false, 0);
                }

                String style = null;
                if (values.get("style") == null || Intrinsics.areEqual(values.get("style"), "null")) {
                } else {
                    style = values.get("style");
                    Intrinsics.checkNotNull(style);
                }

                GenerationSnapshot snapshot = new GenerationSnapshot(prompt, initImage, date,
                        snapshotId, model, loraModels, aspectRatio, negativeWords,
                        seed, highQuality, denoisingSteps, cfgScale, clipSkip, strength, samples, style);

                // A repeated id replaces the earlier snapshot in its original position and does
                // not raise the size, so it takes no extra slot of the fifteen and later lines are
                // still read.
                ret.put(snapshotId, snapshot);
                line = r.readLine();
            }
            fis.close();
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return ret;
    }
}
