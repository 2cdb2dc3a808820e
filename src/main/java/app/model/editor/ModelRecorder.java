/*
 * Saves user-added base and LoRA models as lines appended to a text file for each kind. Each entry
 * can have an optional WebP thumbnail, named by a random integer id, in the model images
 * directory. Removal reads the whole file, then rewrites it without matching lines and deletes
 * their thumbnails. A line begins with modelID and '-', and removal matches the text before the
 * first '-'. The thumbnail id is the second ':'-separated field after that first '-'. IOExceptions
 * are printed; the record methods then return null.
 */
package app.model.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.generation.AppUtils;

import app.ui5.LoraModelData;
import app.ui5.ModelData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.random.Random;

public final class ModelRecorder {

    public final Context context;

    public ModelRecorder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Returns the new ModelData, or null if any file step throws an IOException.
     */
    public final ModelData recordModel(String modelID, String modelName, String sdType, Bitmap thumbnail, boolean inpainting) {
        Bitmap bitmap;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(modelID, "modelID");
        Intrinsics.checkNotNullParameter(sdType, "sdType");
        ModelData modelData = null;
        try {
            // Opened in append mode, so earlier entries are kept and the new line goes at the end.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(AppUtils.getCustomBaseModelsFile(context).toString()), true);
            // The id is drawn from 1000 inclusive to 1000000000 exclusive. It is both the
            // thumbnail file name and the second field of the line.
            int nextInt = Random.Default.nextInt(1000, 1000000000);
            if (thumbnail != null) {
                FileOutputStream thumbnailStream = new FileOutputStream(new File(AppUtils.getModelImagesDir(context), nextInt + ".webp"));
                try {
                    // Compressed at quality 50: WEBP_LOSSY on API 30 and above, the older WEBP
                    // constant below that.
                    thumbnail.compress(Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP, 50, thumbnailStream);
                } finally {
                    thumbnailStream.close();
                }
            }
            // The bitmap kept in ModelData is decoded back from the saved file, so it is the
            // compressed image, not the caller's original.
            if (thumbnail != null) {
                bitmap = BitmapFactory.decodeFile(new File(AppUtils.getModelImagesDir(context), nextInt + ".webp").toString());
            } else {
                bitmap = null;
            }
            // The file stores the short type "painting" or "custom", while ModelData gets the
            // display text "inpainting/outpainting" or "custom".
            String str = inpainting ? "painting" : "custom";
            String str2 = inpainting ? "inpainting/outpainting" : "custom";
            boolean z = true;
            // z is true only when sdType is exactly "flux_dev" or "flux_schnell".
            if (!Intrinsics.areEqual(sdType, "flux_dev") && !Intrinsics.areEqual(sdType, "flux_schnell")) {
                z = false;
            }
            // Line format: modelID-modelName:imageId:type:sdType:yes
            byte[] bytes = (modelID + '-' + modelName + ':' + nextInt + ':' + str + ':' + sdType + ":yes\n").getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // removeModel finds an entry only when modelID has no '-'. For "a-b", the line starts
            // "a-b-…" and matches on "a".
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            modelData = new ModelData(null, modelName, modelID, str2, sdType, true, true, z, true, true, true, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return modelData;
    }

    /**
     * Same scheme as recordModel, but the line goes to the LoRA file and has no type or trailing
     * "yes" field.
     */
    public final LoraModelData recordLoraModel(String modelID, String modelName, String sdType, String triggerWords, Bitmap thumbnail) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(modelID, "modelID");
        Intrinsics.checkNotNullParameter(sdType, "sdType");
        LoraModelData loraModelData = null;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(AppUtils.getCustomLoraModelsFile(context).toString()), true);
            int nextInt = Random.Default.nextInt(1000, 1000000000);
            if (thumbnail != null) {
                FileOutputStream thumbnailStream = new FileOutputStream(new File(AppUtils.getModelImagesDir(context), nextInt + ".webp"));
                try {
                    thumbnail.compress(Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP, 50, thumbnailStream);
                } finally {
                    thumbnailStream.close();
                }
            }
            Bitmap bitmap = null;
            if (thumbnail != null) {
                bitmap = BitmapFactory.decodeFile(new File(AppUtils.getModelImagesDir(context), nextInt + ".webp").toString());
            }
            // Line format: modelID-modelName:imageId:sdType:triggerWords
            byte[] bytes = (modelID + "-" + modelName + ":" + nextInt + ":" + sdType + ":" + triggerWords + "\n").getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            loraModelData = new LoraModelData(null, modelName, modelID, sdType, triggerWords, true, true, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loraModelData;
    }

    /**
     * Removes every base-model line whose text before the first '-' equals modelToDelete, deleting
     * each such line's thumbnail. Other lines are written back in their original order.
     */
    public final void removeModel(String modelToDelete) {
        Context applicationContext = this.context;
        Intrinsics.checkNotNullParameter(modelToDelete, "modelToDelete");
        try {
            ArrayList arrayList = new ArrayList();
            // All lines are read into memory first, because the file is truncated when it is
            // reopened for writing.
            FileInputStream fileInputStream = new FileInputStream(AppUtils.getCustomBaseModelsFile(applicationContext).toString());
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
            // Opening without append empties the file; any IOException after this point leaves
            // only the lines written so far.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(AppUtils.getCustomBaseModelsFile(applicationContext).toString()));
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // A limit of 0 means no split limit. get(0) is the whole line when it has no '-'.
                String str2 = (String) StringsKt.split(str, new String[]{"-"}, false, 0).get(0);
                // Example: "abc-My:4321:custom:sd15:yes" → after '-' is "My:4321:custom:sd15:yes",
                // field 1 is 4321. It is read only for a removed line; if that line lacks this
                // shape, its thumbnail is left in place.
                if (!Intrinsics.areEqual(modelToDelete, str2)) {
                    // Each kept line is written back with '\n', so a last line that had no newline
                    // gains one.
                    byte[] bytes = (str + "\n").getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    fileOutputStream.write(bytes);
                } else {
                    try {
                        int parseInt = Integer.parseInt((String) StringsKt.split((CharSequence) StringsKt.split(str, new String[]{"-"}, false, 0).get(1), new String[]{":"}, false, 0).get(1));
                        // The leading '/' in the child name still resolves inside the images
                        // directory, giving the same file the record methods wrote.
                        new File(AppUtils.getModelImagesDir(applicationContext), "/" + parseInt + ".webp").delete();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Mirrors removeModel on the LoRA file. The id is also field 1 there:
     * "xyz-Style:555:sdxl:word" deletes 555.webp.
     */
    public final void removeLoraModel(String modelToDelete) {
        Context applicationContext = this.context;
        Intrinsics.checkNotNullParameter(modelToDelete, "modelToDelete");
        try {
            ArrayList arrayList = new ArrayList();
            FileInputStream fileInputStream = new FileInputStream(AppUtils.getCustomLoraModelsFile(applicationContext).toString());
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
            FileOutputStream fileOutputStream = new FileOutputStream(new File(AppUtils.getCustomLoraModelsFile(applicationContext).toString()));
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                String str2 = (String) StringsKt.split(str, new String[]{"-"}, false, 0).get(0);
                if (!Intrinsics.areEqual(modelToDelete, str2)) {
                    byte[] bytes = (str + "\n").getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    fileOutputStream.write(bytes);
                } else {
                    try {
                        int parseInt = Integer.parseInt((String) StringsKt.split((CharSequence) StringsKt.split(str, new String[]{"-"}, false, 0).get(1), new String[]{":"}, false, 0).get(1));
                        new File(AppUtils.getModelImagesDir(applicationContext), "/" + parseInt + ".webp").delete();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
