/*
 * Reads the custom LoRA models file line by line into an insertion-ordered map from model id to
 * LoraModelData. The id is the text before the first dash, and the rest splits into four colon
 * fields; the second field names a .webp thumbnail, decoded only if present. On an IOException,
 * the trace is printed and the entries read so far are returned.
 */
package appcore;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.generation.AppUtils;
import app.ui5.LoraModelData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the LoRA catalogue that MainActivity keeps in its static preferences map: the custom LoRA
 * models file, whose lines ModelRecorder.recordLoraModel writes as
 * "modelID-modelName:imageId:sdType:triggerWords", keyed by model id.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static Map load(Context context) {
        Map<String, LoraModelData> models = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(AppUtils.getCustomLoraModelsFile(context))))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int dash = line.indexOf('-');
                // A line without a dash is skipped. The limit of 4 keeps later colons in the last
                // field, so "7-a:b:c:d:e" yields d:e.
                String[] fields = dash < 0 ? new String[0] : line.substring(dash + 1).split(":", 4);
                if (fields.length < 4) continue;
                String modelID = line.substring(0, dash);
                File thumbnail = new File(AppUtils.getModelImagesDir(context), fields[1] + ".webp");
                // A repeated id replaces the earlier value but keeps its first position.
                models.put(modelID, new LoraModelData(null, fields[0], modelID, fields[2], fields[3], true, true,
                        thumbnail.exists() ? BitmapFactory.decodeFile(thumbnail.toString()) : null));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return models;
    }
}
