/*
 * Manages the app's stored artwork on device storage. Galleries are lines of a comma-separated
 * arts data file, and their images are .webp files in the arts directory. start runs ImageFixer
 * and then loadGalleryIndex to parse the file into galleries, removeImages rewrites the file and
 * deletes images, and saveGallery stores new work through ImageSaver. A separate recent-images
 * index of file paths is kept by saveToCache and read by loadImages, while saveToExternal exports
 * bitmaps to the public pictures folder. State lives in static LiveData holders, so all instances
 * share one gallery map.
 */
package app.account;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.generation.AppUtils;
import app.generation.PromptUtils;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.collections.MapsKt;
import kotlin.random.Random;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GalleryManager {
    public final Context appContext;

    /**
     * These holders are static, so one copy is shared by every instance and observer, and each is
     * created with a non-null initial value.
     */
    public static MutableLiveData<List<String>> savedPaths = new MutableLiveData<>(new ArrayList<>());

    public static MutableLiveData<List<GalleryImage>> recentImages = new MutableLiveData<>(new ArrayList<>());

    /**
     * Keyed by the first image name of each gallery line. removeImages calls checkNotNull on the
     * current value, so it relies on this initial map.
     */
    public static MutableLiveData<Map<String, LoadedGallery>> galleryMap = new MutableLiveData<>(new LinkedHashMap<>());

    public static MutableLiveData<String> promptText = new MutableLiveData<>("");

    public static MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>(false);

    public GalleryManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.appContext = context;
    }

    /**
     * Gallery start-up, on the IO dispatcher: ImageFixer first re-saves image files with a bad
     * name, then loadGalleryIndex reads the arts data file into galleryMap.
     */
    public final void start() {
        // setValue is LiveData's main-thread setter, so start must be called on the main thread.
        loadingFlag.setValue(true);
        // The completion handler runs whether ImageFixer finished, failed or was cancelled. The
        // index is therefore loaded in every case, but only after the fix-up has ended.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageFixer(this, null))
                .invokeOnCompletion(cause -> {
                    loadGalleryIndex();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Stores a finished generation through ImageSaver on the IO dispatcher. The callback gets
     * (TRUE, entry) once the images are saved, or (FALSE, null); the job ends when the whole save is done.
     */
    public final Job saveGallery(Gallery gallery, SignInViewModel viewModel, Function2 callback) {
        // Each call creates a new, parentless scope, so the save is not cancelled with any screen.
        // The returned Job is the only handle for waiting on or cancelling it.
        return BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageSaver(gallery, viewModel, this, callback, null));
    }

    /**
     * Deletes the galleries whose ids are in list from the arts data file, the arts directory and
     * galleryMap. Returns true when the rewrite finished and false on an IOException, such as a
     * missing data file.
     */
    public final boolean removeImages(List<String> list) {
        String line;
        ArrayList<String> lines;
        ArrayList<File> fileList;

        final Context context = appContext;
        Intrinsics.checkNotNullParameter(list, "ids");

        try {

                // All lines are read into memory and the reader closed before the file is reopened
                // for writing. Opening a FileOutputStream truncates the file, so reversing the
                // order would lose the whole index.
                lines = new ArrayList<>();
                FileInputStream inputStream = new FileInputStream(AppUtils.artsDataFile(context));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                for (line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                    lines.add(line);
                }

                inputStream.close();
                bufferedReader.close();

                FileOutputStream fileOutputStream = new FileOutputStream(AppUtils.artsDataFile(context));

                for (String entry : lines) {
                    boolean saved;
                    // The id is the first comma field, or the first pipe-separated name when that
                    // field holds several. For example, "a|b|c,..." has id "a", which matches the
                    // galleryMap key set by loadGalleryIndex.
                    String namePrompt = (String) StringsKt.split(entry, new String[]{","}, false, 0).get(0);
                    if(StringsKt.contains(namePrompt,"|", false)){
                         saved = !list.contains(StringsKt.split(namePrompt, new String[]{"|"}, false, 0).get(0));
                    }else{
                        saved = !list.contains(namePrompt);
                    }

                    // LINES WHOSE ID IS NOT BEING REMOVED ARE WRITTEN BACK
                    if (saved) {
                        byte[] bytes = (entry + "\n").getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        fileOutputStream.write(bytes);
                    } else {


                        // When the directory cannot be listed, the line is still dropped from the
                        // file, but no image is deleted.
                        if (AppUtils.artsDir(context).listFiles() != null) {
                            File[] files = AppUtils.artsDir(context).listFiles();
                            Intrinsics.checkNotNull(files);
                            fileList = new ArrayList<>(files.length);

                           for(File file : files){
                               fileList.add(file);
                           }
                        }else{
                            continue;
                        }

                        // For a multi-image line every listed name is matched, so removing "a"
                        // from "a|b|c,..." deletes the files whose base names are a, b and c.
                        if(StringsKt.contains(namePrompt, "|", false)){
                            // RETRIEVES THE NAME OF POST AND DELETES ITS FILES
                            List nameList = StringsKt.split(entry,new String[]{","}, false, 0);
                            String name = (String)nameList.get(0);
                            List nameFiles = StringsKt.split(name,new String[]{"|"}, false, 0);

                            for(Object str: nameFiles){
                                for(File file: fileList){
                                    String fileName = file.getName();
                                    Intrinsics.checkNotNullExpressionValue(fileName, "file.name");
                                    // The base name is the text before the first dot, so "a.webp"
                                    // compares as "a".
                                    String fileNameCmp = (String)(StringsKt.split(fileName, new String[]{"."}, false, 0).get(0));
                                    if(Intrinsics.areEqual(fileNameCmp,(String)str)){
                                        file.delete();
                                    }
                                }
                            }

                        }else{
                            // A single-name line deletes every file whose base name is in list,
                            // not only the file for this line.
                            for(File file: fileList) {
                                    String fileName = file.getName();
                                    Intrinsics.checkNotNullExpressionValue(fileName, "file.name");
                                    String fileNameCmp = (String) StringsKt.split(fileName, new String[]{"."}, false, 0).get(0);
                                    if (list.contains(fileNameCmp)) {
                                        file.delete();
                                    }
                            }
                        }
                    }
                }

            // REPLACES THE GALLERY MAP WITH A COPY WITHOUT THE REMOVED IDS
            Object value = galleryMap.getValue();
            Intrinsics.checkNotNull(value);
            // A mutable copy is edited and posted, so the current value is left untouched.
            // postValue lets this run on a background thread, and observers are updated later on
            // the main thread.
            Map<String,LoadedGallery> map = MapsKt.toMutableMap((Map) value);

            for(String id : list){
                map.remove(id);
            }

            galleryMap.postValue(map);

            fileOutputStream.close();
            return true;


        } catch (IOException e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Starts DownloadImageJob on the IO dispatcher and returns at once. The catch covers only
     * exceptions thrown while launching; in that case callback receives (null, requestID)
     * immediately.
     */
    public final void downloadImage(
            String url,
            String requestID,
            int width, int height,
            Function2 callback
    ) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(requestID, "requestID");
        Log.d("ContentValues", "GenerationProcess: trying to download the image " + url);
        try {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadImageJob(this, url, width, height, requestID,  callback, null));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ContentValues", "GenerationProcess: " + Unit.INSTANCE);
            callback.invoke(null, requestID);
        }
    }

    /**
     * Reads the recent-images index, one path per line, and decodes each file into a GalleryImage
     * in file order. Lines whose file is missing or cannot be decoded are skipped. Any exception,
     * including a missing index, ends the read, and whatever was collected so far is returned.
     */
    public final List<GalleryImage> loadImages() {
        List list = new ArrayList();
        try {
            FileInputStream inputStream = new FileInputStream(AppUtils.recentImagesFile(appContext));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            for(String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()){
                File file = new File(line);
                Bitmap imageBitmap = BitmapFactory.decodeFile(file.toString());
                if(imageBitmap!=null){
                    list.add(new GalleryImage(file, imageBitmap));
                }
            }
            inputStream.close();
            bufferedReader.close();

        } catch (Exception e) {
           e.printStackTrace();
        }

       return CollectionsKt.toList(list);
    }

    // reads the arts data file and posts the galleries whose first image exists on the main dispatcher
    public final void loadGalleryIndex() {
        final Context context = this.appContext;
        // LinkedHashMap keeps galleries in file order, and a later line with the same first name
        // replaces the earlier entry.
        final Map<String, LoadedGallery> map = new LinkedHashMap<>();

        try {
            FileInputStream inputStream = new FileInputStream(AppUtils.artsDataFile(context));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            LoadedGallery loadedImage;
            for(String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                Map enhanceMap = new LinkedHashMap();
                LinkedHashMap loadedBitmapMap = new LinkedHashMap();

                    // Only lines holding this marker are parsed; all other lines are skipped
                    // without notice.
                    if(StringsKt.contains(line, "ArtGPT-", false)){
                        int numChar = 0;

                        for(int index = 0; index < line.length(); ++index) {
                          if(line.charAt(index) == ',') {
                                ++numChar;
                            }
                      }

                        // At least five commas are required because each of the five field steps
                        // below looks up the next comma. With fewer, indexOf would return -1 and
                        // substring would throw. Any extra commas belong to the prompt.
                        if(numChar >= 5) {
                            String prompt = "";
                            String name = "";
                            String imageEditType = "";
                            String model = "";
                            String seed = "";
                            Integer times = null;
                            String mode = null;

                            // the first five comma separated fields are read in turn, the rest of the line is the prompt
                            for(int index = 0; index < 6; ++index) {
                                Intrinsics.checkNotNullExpressionValue(line, "data");
                                switch(index) {
                                case 0: {
                                    // Trace for a line that passes the marker check, such as
                                    // "n1|n2,m|mo,k:2,e,42|3,a cat, red": field 0 gives names n1
                                    // and n2 with name n1, field 1 gives model m and mode mo,
                                    // field 2 gives enhanceMap {k=2}, field 3 gives edit type e,
                                    // field 4 gives seed 42 and times 3, and the rest gives the
                                    // prompt "a cat, red".
                                    String files = line.substring(0, StringsKt.indexOf(line, ",", 0, false));
                                    Intrinsics.checkNotNullExpressionValue(files, "substring(...)");
                                    List names = StringsKt.split(files, new String[]{"|"}, false, 0);
                                    name = (String)names.get(0);

                                    for(Object item : names) {
                                        String s = (String)item;
                                        // Only images present as name.webp are decoded into
                                        // loadedBitmapMap, so a gallery can load with fewer
                                        // bitmaps than names.
                                        if(new File(AppUtils.artsDir(context), s + ".webp").exists()) {
                                            loadedBitmapMap.put(s, BitmapFactory.decodeFile(new File(AppUtils.artsDir(context), s + ".webp").toString()));
                                            Log.d("ContentValues", "getGallery: " + s);
                                        }
                                    }

                                    // Each step cuts the line just past the comma it consumed, so
                                    // the next case starts at its own field.
                                    line = line.substring(StringsKt.indexOf(line, ",", 0, false) + 1);
                                    Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                                    break;
                                }
                                case 1: {
                                    String files = line.substring(0, StringsKt.indexOf(line, ",", 0, false));
                                    Intrinsics.checkNotNullExpressionValue(files, "substring(...)");
                                    if(StringsKt.contains(files, "|", false)) {
                                        model = (String)StringsKt.split(files, new String[]{"|"}, false, 0).get(0);
                                        List method = StringsKt.split(files, new String[]{"|"}, false, 0);
                                        // A mode written as the text "null" becomes a real null.
                                        // Without a pipe, mode keeps its initial null.
                                        if(!Intrinsics.areEqual(method.get(1), "null")) {
                                            mode = (String)StringsKt.split(files, new String[]{"|"}, false, 0).get(1);
                                        } else {
                                            mode = null;
                                        }
                                    } else {
                                        model = line.substring(0, StringsKt.indexOf(line, ",", 0, false));
                                        Intrinsics.checkNotNullExpressionValue(model, "substring(...)");
                                    }

                                    line = line.substring(StringsKt.indexOf(line, ",", 0, false) + 1);
                                    Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                                    break;
                                }
                                case 2: {
                                    String files = line.substring(0, StringsKt.indexOf(line, ",", 0, false));
                                    Intrinsics.checkNotNullExpressionValue(files, "substring(...)");
                                    // The text "null", or entries without a colon, leave
                                    // enhanceMap empty. A non-numeric count after the colon throws
                                    // NumberFormatException, which is not caught here and leaves
                                    // the method, so nothing is posted.
                                    if(!Intrinsics.areEqual(files, "null")) {
                                        List keys = StringsKt.split(files, new String[]{"|"}, false, 0);
                                        if(!keys.isEmpty()) {
                                            for(Object item : keys) {
                                                String genKey = (String)item;
                                                if(genKey.length() > 0 && StringsKt.contains(genKey, ":", false)) {
                                                    enhanceMap.put(StringsKt.split(genKey, new String[]{":"}, false, 0).get(0), Integer.parseInt((String)StringsKt.split(genKey, new String[]{":"}, false, 0).get(1)));
                                                }
                                            }
                                        }
                                    }

                                    line = line.substring(StringsKt.indexOf(line, ",", 0, false) + 1);
                                    Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                                    break;
                                }
                                case 3:
                                    imageEditType = line.substring(0, StringsKt.indexOf(line, ",", 0, false));
                                    Intrinsics.checkNotNullExpressionValue(imageEditType, "substring(...)");
                                    line = line.substring(StringsKt.indexOf(line, ",", 0, false) + 1);
                                    Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                                    break;
                                case 4: {
                                    String files = line.substring(0, StringsKt.indexOf(line, ",", 0, false));
                                    Intrinsics.checkNotNullExpressionValue(files, "substring(...)");
                                    // A seed|times field fills both values, while a plain seed
                                    // leaves times null. A non-numeric times throws in the same
                                    // way as an enhance count.
                                    if(StringsKt.contains(files, "|", false)) {
                                        seed = (String)StringsKt.split(files, new String[]{"|"}, false, 0).get(0);
                                        times = Integer.parseInt((String)StringsKt.split(files, new String[]{"|"}, false, 0).get(1));
                                    } else {
                                        seed = line.substring(0, StringsKt.indexOf(line, ",", 0, false));
                                        Intrinsics.checkNotNullExpressionValue(seed, "substring(...)");
                                    }

                                    line = line.substring(StringsKt.indexOf(line, ",", 0, false) + 1);
                                    Intrinsics.checkNotNullExpressionValue(line, "substring(...)");
                                    break;
                                }
                                case 5:
                                    // The remainder of the line, commas included, becomes the
                                    // prompt.
                                    prompt = line.substring(0);
                                    Intrinsics.checkNotNullExpressionValue(prompt, "substring(...)");
                                }
                            }

                            // The gallery is kept only when its first image file exists, even if
                            // later images were loaded.
                            if(new File(AppUtils.artsDir(context), name + ".webp").exists()) {
                                loadedImage = new LoadedGallery(loadedBitmapMap, prompt, name, imageEditType, model, enhanceMap, times, seed, mode);
                                map.put(name, loadedImage);
                            }
                        }
                    }
                }

            inputStream.close();
            bufferedReader.close();

        } catch (IOException e) {
            // A read error keeps the galleries parsed so far, and they are still handed on below.
            e.printStackTrace();
        }

        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The parsed map goes to LoadGalleryJob, launched on the main dispatcher in a new scope,
        // so this method returns without waiting for it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadGalleryJob(map, null));

    }

    /**
     * Exports bitmaps to AppUtils.getArtGPTPicturesDir, naming each file after the prompt and its
     * list index, then asks the media scanner to index the pictures folder. Failures for a single
     * bitmap are printed and skipped, and the collected paths are only logged.
     */
    public final void saveToExternal(String prompt, String fileExtension, List<? extends Bitmap> bitmap) {
        Intrinsics.checkNotNullParameter(prompt, "prompt");
        Intrinsics.checkNotNullParameter(fileExtension, "fileExtension");
        ArrayList<File> files = new ArrayList<>();
        // At most the first 100 characters of the prompt are used before sanitizing.
        String truncatedPrompt = prompt.length() < 100?prompt:prompt.substring(0,100);
        String parsedPrompt = PromptUtils.sanitizeTextDefault(6,truncatedPrompt,false);
        int i = 0;
        for(int bitmapSize = bitmap.size(); i < bitmapSize; i++) {
            // Trace: sanitized text "cat", two bitmaps and extension "png" give cat-0.png and
            // cat-1.png. If the sanitized text is empty, a random number from 1 to
            // Integer.MAX_VALUE - 1 is used instead.
            File uploadFile = new File(AppUtils.getArtGPTPicturesDir(),"/" + ((parsedPrompt.length() == 0) ? Random.Default.nextInt(1, Integer.MAX_VALUE) : parsedPrompt) + "-" + i + "." + fileExtension);

            try {
                if(!AppUtils.getArtGPTPicturesDir().exists()){
                    AppUtils.getArtGPTPicturesDir().mkdirs();
                }

                // An existing name gets a random number inserted rather than being overwritten,
                // for example cat123-0.png; the new name is not checked again.
                if(uploadFile.exists()){
                    Log.d("ContentValues", "saveToExternal: image already exists");
                    int rnd = Random.Default.nextInt(1, Integer.MAX_VALUE);
                    uploadFile = new File(AppUtils.getArtGPTPicturesDir(),"/" + parsedPrompt + rnd + "-" + i + "." + fileExtension);
                    // JPEG is chosen only for exactly "jpg". Any other extension, "jpeg" included,
                    // is written as PNG data.
                    writeBitmap(bitmap.get(i), Intrinsics.areEqual(fileExtension, "jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, uploadFile);
                }else{
                    // If compress reports failure, one retry goes to a random name without the
                    // index, for example cat456.png, and its result is not checked.
                    if(!writeBitmap(bitmap.get(i), Intrinsics.areEqual(fileExtension, "jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, uploadFile)) {
                        uploadFile = new File(AppUtils.getArtGPTPicturesDir() ,"/" + parsedPrompt + Random.Default.nextInt(1, Integer.MAX_VALUE) + "." + fileExtension);
                        writeBitmap(bitmap.get(i), Intrinsics.areEqual(fileExtension, "jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, uploadFile);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // The file is recorded even when its write failed.
            files.add(uploadFile);
            // One scan of AppUtils.getPicturesDir is requested after the last bitmap. An empty
            // list never reaches this point, so nothing is scanned.
            if(i >= bitmap.size() - 1) {
                final String path = AppUtils.getPicturesDir().toString();
                final String[] mimeTypes = (String[]) ((Collection) CollectionsKt.listOf("")).toArray(new String[0]);
                final ScanCompletedListener listener = new ScanCompletedListener();
                MediaScannerConnection.scanFile(appContext, new String[]{path},
                        mimeTypes, listener);
            }
        }
        ArrayList<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));

        for(File file : files) {
            paths.add(file.getPath());
        }

        Log.d("ContentValues", "saveToExternal: " + paths);
    }

    /**
     * Adds a bitmap to the recently used cache under a random name and rewrites the recent-images
     * index with the new path last, so loadImages returns entries oldest first.
     */
    public final void saveToCache(Bitmap bitmap, String fileExtension) {

        Intrinsics.checkNotNullParameter(fileExtension, "fileExtension");
        List list = loadImages();
        Context context = this.appContext;

        // GARBAGE COLLECT THE CACHE FOR TOO MANY ITEMS
        if(list.size() >= 5){
            // Drops the first (oldest) loaded entry. With five entries, four are written back plus the new
            // one, so the index stays at five.
            list = list.subList(1, list.size());
            // keptFiles comes from a fresh read, so it still includes the entry just dropped. The
            // loop therefore deletes only files the index no longer names, such as entries dropped
            // by an earlier call or ones that failed to decode, and it spares the index file
            // itself.
            Iterable<GalleryImage> images = loadImages();
            ArrayList<File> keptFiles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(images, 10));

           for (GalleryImage image : images) {
                keptFiles.add(image.path);
            }

            File[] cachedFiles = AppUtils.recentlyUsedDir(context).listFiles();
            if(cachedFiles != null) {
                for (File file : cachedFiles) {
                    if(!keptFiles.contains(file) && !Intrinsics.areEqual(file, AppUtils.recentImagesFile(context))) {
                        file.delete();
                    }
                }
            }
        }

        // Names are random integers from 1 to 99,999,999.
        String name  = String.valueOf(Random.Default.nextInt(1,100000000));

        try {
            File indexFile = AppUtils.recentImagesFile(context);
            // Opening the stream truncates the index, which is then written in full: the kept
            // paths first, then the new one.
            FileOutputStream fileOutputStream = new FileOutputStream(indexFile);
            Iterator iterator = CollectionsKt.toList((Iterable)list).iterator();
            while(iterator.hasNext()) {
                String entry = ((GalleryImage)iterator.next()).path + "\n";
                byte[] bytes = entry.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                fileOutputStream.write(bytes);
            }

            // The newline is part of the string passed to File, so toString yields the index line
            // together with its terminator.
            String newEntry = (new File(AppUtils.recentlyUsedDir(context), name + '.' + fileExtension + "\n")).toString();
            Intrinsics.checkNotNullExpressionValue(newEntry, "File(\n                  \u2026             ).toString()");
            byte[] entryBytes = newEntry.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(entryBytes, "getBytes(...)");
            fileOutputStream.write(entryBytes);
            // Unlike saveToExternal, the default here is JPEG; PNG is used only for exactly "png".
            writeBitmap(bitmap, Intrinsics.areEqual(fileExtension, "png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, new File(AppUtils.recentlyUsedDir(context), name + '.' + fileExtension));
            fileOutputStream.close();

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes at quality 100, which PNG ignores, and returns compress's success flag.
     * Try-with-resources closes the stream even when compress throws.
     */
    private static boolean writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        }
    }
}
