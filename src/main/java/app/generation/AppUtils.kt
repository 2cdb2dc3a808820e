/*
 * Keeps the app's on-disk layout and small shared helpers in one singleton: it names every private
 * directory and text file, seeds them with defaults, and reads and writes the login and
 * last-account records. Login data is a two-line file written by saveLoginDetails and read back by
 * readLoginEmail (first line) and getLastUsername (last line). ensureFilesExist is meant to run
 * before any reader, because the readers assume the files exist and most catch only a missing
 * file. The rest is stateless: Compose shape and click helpers, clipboard access, type-code tables
 * and labels, subscription tiers, a time-zone lookup, and small parsers for JSON-like text,
 * settings lines and image sizes.
 */
package app.generation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import app.account.ClearImageDir
import app.account.GalleryManager
import app.account.SignInViewModel
import app.account.UserDetails
import app.network.Hosts
import app.network.IpCallback
import app.theme.AppColors
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

object AppUtils {

    /**
     * Overwrites the login file with the id, a newline and then the display name with no trailing
     * newline. Returns false if any write throws, which can leave the file half written.
     */
    @JvmStatic
     fun saveLoginDetails(context: Context,userDetails: UserDetails): Boolean {
        try {
            FileOutputStream(getLogInDetailsFile(context)).use { fileOutputStream ->
            fileOutputStream.write((userDetails.id+"\n").toByteArray())
            fileOutputStream.write((userDetails.displayName).toByteArray())
            }

            return true
        } catch (e:Exception){ e.printStackTrace() }
        return false
    }

    /**
     * Reads only the first line, which saveLoginDetails fills with the account id, and returns it
     * after parseAccountEmail's dot-to-dash rewrite. A missing file yields a fixed fallback
     * address instead.
     */
    @JvmStatic
     fun readLoginEmail(context: Context): String {
        try {
            val fileInputStream = FileInputStream(getLogInDetailsFile(context))
            val bufferedReader =
                BufferedReader(InputStreamReader(fileInputStream))
            val line = bufferedReader.readLine()
            fileInputStream.close()
            bufferedReader.close()
            val email = parseAccountEmail(line)
            return email.email

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return("artgpt@notfound.com")
    }

    /**
     * Reads every line and keeps the last one, so a display name saved as the second line comes
     * back even if the id line changes. If the file is missing, the name "Default Username" is
     * returned.
     */
    @JvmStatic
     fun getLastUsername(context: Context): String {
        var name= "Default Username"
        try {

            val fileInputStream = FileInputStream(getLogInDetailsFile(context))
            val bufferedReader =BufferedReader(InputStreamReader(fileInputStream))
            var line= bufferedReader.readLine()
            val lines=arrayListOf<String>()
            while (line!= null){
                lines.add(line)
                line= bufferedReader.readLine()
            }
             fileInputStream.close()
             bufferedReader.close()
             name = lines[lines.size-1]
        } catch (e: FileNotFoundException) { }
        return name
    }

    @JvmStatic
     fun hasLoginDetails(context: Context): Boolean {
        val f= getLogInDetailsFile(context)
        return f.exists()
    }

    /**
     * Replaces the whole file content, and any IO error is printed and swallowed, so callers get
     * no signal of failure.
     */
    @JvmStatic
     fun writeTextToFile(file: File, value:String){
        try {
            val fileOutputStream= FileOutputStream(file)
            fileOutputStream.write(value.toByteArray())
            fileOutputStream.close()
        }catch (e:Exception){ e.printStackTrace() }
    }


    @JvmStatic
     fun writeLastAccount(context: Context,lastAccountID:String){
        try {
            val fileOutputStream = FileOutputStream(getLastAccountFile(context))
            fileOutputStream.write(lastAccountID.toByteArray())
            fileOutputStream.close()

        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Returns the first line of the last-account file. Because ensureFilesExist seeds this file
     * empty, readLine gives null there as well as when the file is missing.
     */
    @JvmStatic
     fun readLastAccount(context: Context): String? {
        try {
            val fileInputStream = FileInputStream(getLastAccountFile(context))
            val bufferedReader =
                BufferedReader(InputStreamReader(fileInputStream))
            val lastAccountString = bufferedReader.readLine()
            fileInputStream.close()
            bufferedReader.close()
            return lastAccountString
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The account deletion is launched on the main dispatcher and not awaited. The returned
     * Boolean reports only whether the login file was deleted, so it can return true before the
     * database is cleared.
     */
    @JvmStatic
     fun clearLogin(context: Context, database:SignInViewModel): Boolean {
        CoroutineScope(Dispatchers.Main).launch {
            database.deleteAllAccounts()
        }
        return getLogInDetailsFile(context).delete()
    }
    /**
     * Overwrites the file's content with the marker text "redundant" instead of deleting the file.
     */
    @JvmStatic
     fun markRedundant(file:File){
        writeTextToFile(file,"redundant")
    }

    // Account ids are stored with dots replaced by dashes
    @JvmStatic
     fun parseAccountEmail(id: String): AccountEmail {
        return AccountEmail(id.replace(".", "-"))
    }

    /**
     * Each getDir-based directory below is an app-private directory; Context.getDir creates it if
     * needed, and the File is rebuilt from its path string.
     */
    @JvmStatic
     fun getInitAndInputsDir(context: Context): File {
        return File(context.getDir("InitAndInputs", Context.MODE_PRIVATE).toString())
    }

    @JvmStatic
     fun getArtsDir(context: Context): File {
        return File(context.getDir("Arts", Context.MODE_PRIVATE).toString())
    }

    @JvmStatic
     fun getArtsDataDir(context: Context): File {
        return File(context.getDir("ArtsData", Context.MODE_PRIVATE).toString())
    }

    @JvmStatic
     fun getOtherDataDir(context: Context): File {
        return File(context.getDir("OtherData", Context.MODE_PRIVATE).toString())
    }

    @JvmStatic
     fun getRecentlyUsedDir(context: Context): File {
        return File(context.getDir("RecentlyUsed", Context.MODE_PRIVATE).toString())
    }

    @JvmStatic
     fun getSnapshotInitImagesDir(context: Context): File {
        return File(context.getDir("snapshotInitImages", Context.MODE_PRIVATE).toString())
    }

    /**
     * Unlike the getDir directories, these two sit under filesDir and are not created here;
     * ensureFilesExist makes them.
     */
    @JvmStatic
     fun getSharedImagesDir(context: Context): File {
        return File(context.filesDir, "sharedImages")
    }

    @JvmStatic
     fun getModelImagesDir(context: Context): File {
        return File(context.filesDir, "modelImages")
    }

    @JvmStatic
     fun getArtGPTPicturesDir(): File {
        // Points at an "ArtGPT" folder inside the shared public Pictures directory rather than
        // app-private storage.
        return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/ArtGPT")
    }

    /**
     * The leading slash in these child names is harmless: File(parent, child) still resolves the
     * path inside the parent directory.
     */
    @JvmStatic
     fun getLastAccountFile(context: Context): File {
        return File(getOtherDataDir(context), "/lastAccount.txt")
    }

    @JvmStatic
     fun getLogInDetailsFile(context: Context): File {
        return File(getOtherDataDir(context), "logInDetails.txt")
    }

    @JvmStatic
     fun getProfilePictureFile(context: Context): File {
        return File(getOtherDataDir(context), "/profile_picture.jpg")
    }

    @JvmStatic
     fun getPromptHistoryFile(context: Context): File {
        return File(getOtherDataDir(context), "/promptHistory.txt")
    }

    @JvmStatic
     fun getRecentImagesFile(context: Context): File {
        return File(getRecentlyUsedDir(context), "/recentImages.txt")
    }

    @JvmStatic
     fun getCheckInvalidMapFile(context: Context): File {
        return File(getOtherDataDir(context), "/checkInvalidMap.txt")
    }

    @JvmStatic
     fun getSettingsFile(context: Context): File {
        return File(getOtherDataDir(context), "/settings.txt")
    }

    @JvmStatic
     fun getCurrentThemeFile(context: Context): File {
        return File(getOtherDataDir(context), "/currentTheme.txt")
    }

    @JvmStatic
     fun getCustomBaseModelsFile(context: Context): File {
        return File(getOtherDataDir(context), "/customBaseModels.txt")
    }

    @JvmStatic
     fun getCustomLoraModelsFile(context: Context): File {
        return File(getOtherDataDir(context), "/customLoraModels.txt")
    }

    @JvmStatic
     fun getDefaultSnapshotFile(context: Context): File {
        return File(getOtherDataDir(context), "/defaultGenerationSnapshotFile.txt")
    }

    @JvmStatic
     fun getGenerationSnapshotsFile(context: Context): File {
        return File(getOtherDataDir(context), "/generationSnapshotsFile.txt")
    }

    @JvmStatic
     fun getFirstRunFile(context: Context): File {
        return File(getArtsDataDir(context), "firstRun.txt")
    }

    @JvmStatic
     fun getArtsDataFile(context: Context): File {
        return File(getArtsDataDir(context), "artsData.txt")
    }

    @JvmStatic
     fun getGenKeyFile(context: Context): File {
        return File(getArtsDataDir(context), "genKey.txt")
    }

    /**
     * Seeds each missing file with its default content and creates missing directories, leaving
     * existing files untouched. The FileOutputStream writes here are not wrapped in try, so one
     * failing write throws out and skips every later step.
     */
    @JvmStatic
     fun ensureFilesExist(context:Context){
        if(!getArtsDataFile(context).exists()){
            val fileOutputStream = FileOutputStream(getArtsDataFile(context))
            fileOutputStream.write("".toByteArray())
            fileOutputStream.close()
        }
        if(!getFirstRunFile(context).exists()){
            val fileOutputStream = FileOutputStream(getFirstRunFile(context))
            fileOutputStream.write("".toByteArray())
            fileOutputStream.close()
        }
        // The gen key starts at "0", while most other files start empty.
        if(!getGenKeyFile(context).exists()){
            val fileOutputStream = FileOutputStream(getGenKeyFile(context))
            fileOutputStream.write("0".toByteArray())
            fileOutputStream.close()
        }
        // The settings file is seeded with nine comma-separated boolean values.
        if(!getSettingsFile(context).exists()){
            val fileOutputStream = FileOutputStream(getSettingsFile(context))
            fileOutputStream.write("true,true,true,true,false,true,false,false,true".toByteArray())
            fileOutputStream.close()
        }
        if(!getCurrentThemeFile(context).exists()){
            val fileOutputStream = FileOutputStream(getCurrentThemeFile(context))
            fileOutputStream.write("15,155,15,155,15,155:255,255,255:7".toByteArray())
            fileOutputStream.close()
        }
        // The themes file is seeded with one colour entry per line, in the same "numbers:numbers"
        // form as the current theme file.
        if(!File(getOtherDataDir(context), "/themes.txt").exists()){
            val fileOutputStream = FileOutputStream(File(getOtherDataDir(context), "/themes.txt"))
            fileOutputStream.write("150,255,100,150,100,150:0,0,0\n70,255,50,13,50,134:255,255,255\n0,255,10,103,10,14:255,255,255\n50,255,0,0,0,0:255,255,255\n50,255,0,80,0,0:255,255,255\n200,255,50,116,0,0:0,0,0\n255,255,0,0,81,161:255,255,255\n15,155,15,155,15,155:255,255,255\n255,155,255,155,255,155:0,0,0\n0,0,255,255,200,255:0,0,0\n0,0,255,255,175,85:0,0,0\n120,81,77,51,255,162:0,0,0\n255,230,190,255,0,0:0,0,0\n200,255,55,0,0,0:255,255,255\n55,0,55,0,200,255:255,255,255\n0,0,55,255,200,255:0,0,0\n25,25,0,220,55,220:255,255,255\n255,255,242,60,0,0:0,0,0\n230,255,0,0,255,200:255,255,255".toByteArray())
            fileOutputStream.close()
        }
        if(!File(getOtherDataDir(context), "/adCount.txt").exists()){
            val fileOutputStream = FileOutputStream(File(getOtherDataDir(context), "/adCount.txt"))
            fileOutputStream.write("0".toByteArray())
            fileOutputStream.close()
        }
        if(!getRecentlyUsedDir(context).exists()){
            getRecentlyUsedDir(context).mkdir()
        }
        // mkdir creates only the last path component, so the public Pictures directory must
        // already exist for this to succeed.
        if(!getArtGPTPicturesDir().exists()){
            getArtGPTPicturesDir().mkdir()
        }
        if(!getRecentImagesFile(context).exists()){
            val fileOutputStream = FileOutputStream(getRecentImagesFile(context))
            fileOutputStream.write("".toByteArray())
            fileOutputStream.close()
        }
        if(!getInitAndInputsDir(context).exists()){
            getInitAndInputsDir(context).mkdir()
        }
       if(!getSnapshotInitImagesDir(context).exists()){
           getSnapshotInitImagesDir(context).mkdir()
       }
        if(!getSharedImagesDir(context).exists()){
            getSharedImagesDir(context).mkdir()
        }
        if(!getGenerationSnapshotsFile(context).exists()){
            writeTextToFile(getGenerationSnapshotsFile(context),"")
        }
        if(!getDefaultSnapshotFile(context).exists()){
            writeTextToFile(getDefaultSnapshotFile(context),"")
        }
        // The files from here on go through writeTextToFile, so unlike the streams above, their
        // errors are printed and swallowed.
        if(!getLastAccountFile(context).exists()){
            writeTextToFile(getLastAccountFile(context),"")
        }
        if(!getPromptHistoryFile(context).exists()){
            writeTextToFile(getPromptHistoryFile(context),"")
        }
        if(!getModelImagesDir(context).exists()){
            getModelImagesDir(context).mkdir()
        }
        if(!getCustomBaseModelsFile(context).exists()){
            writeTextToFile(getCustomBaseModelsFile(context),"")
        }
        if(!getCustomLoraModelsFile(context).exists()){
            writeTextToFile(getCustomLoraModelsFile(context),"")
        }
        val galleryManager= GalleryManager(context)
        // The image-directory cleanup runs in the background on the IO dispatcher and is not
        // awaited, so this method returns before it finishes.
        CoroutineScope(Dispatchers.IO).launch {
            ClearImageDir(galleryManager, null).invoke(this, null)
        }
    }


    /**
     * A single LiveData instance shared by every caller, since AppUtils is an object; it starts as
     * true.
     */
    @JvmField
    val enabledState = MutableLiveData(true)
    @JvmStatic
     fun roundedCorners(radius:Float): RoundedCornerShape {
        return RoundedCornerShape(
            radius.dp, radius.dp, radius.dp, radius.dp)
    }

    /**
     * The values are passed by position as topStart, topEnd, bottomEnd and bottomStart, so bl sets
     * the bottom-end corner and br the bottom-start corner, and these corners follow the layout
     * direction.
     */
    @JvmStatic
     fun getCorners(tl:Float = 20f,tr:Float = 20f,bl:Float = 20f,br:Float = 20f): RoundedCornerShape {
        return RoundedCornerShape(
            tl.dp,
            tr.dp,
            bl.dp,
            br.dp)
    }
    /**
     * When enabled is false, clickable ignores taps, so onClick is not called.
     */
    @JvmStatic
     fun onClickModifier(modifier: Modifier, onClick: () -> Unit, enabled:Boolean=true): Modifier {
        return modifier
            .clickable(enabled) {
                onClick()
            }
    }

    /**
     * Replaces the primary clip with plain text and shows a short toast such as "Prompt Copied"
     * when label is "Prompt".
     */
    @JvmStatic
     fun copyToClipboard(label: String, text: String, context: Context) {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(data)
        Toast.makeText(context, "$label Copied", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
     fun pasteFromClipboard(context: Context): String? {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first item of the primary clip is read; coerceToText turns non-text items such
        // as URIs into text.
        val text = if (clipboard.hasPrimaryClip()) {
            clipboard.primaryClip!!.getItemAt(0).coerceToText(context).toString()
        } else null
        if (text == null) {
            Toast.makeText(context, "Clipboard is empty.", Toast.LENGTH_SHORT).show()
            return null
        }
        return text
    }

    // Splits the inside of a JSON object at commas that are outside braces, brackets and quotes
    @JvmStatic
     fun splitJsonTopLevel(json: String): ArrayList<String> {
        // Drops the first and last characters, which are assumed to be the outer braces, so the
        // input needs at least two characters or substring throws. "{}" gives an empty list.
        val newJson = json.substring(1,(json.length-1))
        // braces stays false while inside any nested object; braceDepth counts how deep that
        // nesting goes.
        var braces = true
        var braceDepth = 0
        var parentheses=true
        // Counts quote characters since the last split; an odd count means the scan is inside a
        // string.
        var quotes=0
        var current=""
        val result=arrayListOf<String>()
        for (i in 0 until newJson.length){
            if(newJson[i]=='"'){
                quotes++
            }
            if(newJson[i]=='{'){
                braceDepth++
                braces=false
            }
            if(newJson[i]=='['){
                parentheses=false
            }
            if(newJson[i]=='}'){
                braceDepth--
                braces=braceDepth<=0
            }
            if(newJson[i]==']'){
                parentheses=true
            }
            // A comma splits only when it is outside nested objects, outside brackets and outside
            // strings. For {"a":1,"b":{"c":2,"d":3}}, the inner text splits into "a":1 and
            // "b":{"c":2,"d":3}, because the commas after 2 sit at brace depth 1.
            if(newJson[i]==','){
                if(braces==false){
                    current+=newJson[i]
                }else if(parentheses==false){
                    current+=newJson[i]
                }else{
                    if(quotes%2==1){
                        current+=newJson[i]
                    }else{
                        result.add(current)
                        current=""
                        // Resetting the quote count after each split means each item's quotes are
                        // counted on their own.
                        quotes=0
                    }
                }
            }else{
                current+=newJson[i]
                // The final item is added when its last character is read, so the input needs no
                // trailing comma to flush it.
                if(i==newJson.length-1){
                    result.add(current)
                }
            }
        }
        return result
    }

    /**
     * Integer codes for job types are grouped into lists below; getTypeTag and getTypeName give
     * each code its display text.
     */
    @JvmField
     val baseTypes=listOf(-1, 1, 0)


    @JvmField
     val editableTypes =
         listOf(2, 3, 4, 5, 6, 7, 9, 10, 11, 12)

    /**
     * Every face type is also an editable type, and 0 and 8 are upscale types without being
     * editable.
     */
    @JvmField
     val faceTypes= listOf(6, 7, 9, 10)

    @JvmField
     val upscaleTypes =
        listOf(0, 2, 3, 4, 5, 8, 11, 12)

    /**
     * Lists every non-negative code; -1 appears only in baseTypes and textTypeOnly.
     */
    @JvmField
     val allTypes=listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
    @JvmField
     val imageTypes =
        listOf(1, 0, 8)
    @JvmField
     val textTypeOnly=listOf(-1)

    /**
     * Reads the current Configuration, so a composable calling it recomposes when the screen size
     * or orientation changes.
     */
    @Composable
    fun getScreenWidthDp(): Int {
        val configuration = LocalConfiguration.current
        return configuration.screenWidthDp
    }

    @Composable
    fun getScreenHeightDp(): Int {
        val configuration = LocalConfiguration.current
        return configuration.screenHeightDp
    }

    /**
     * Short tags: codes 0, 1 and 8 all map to "IMAGE2IMAGE", and any unlisted code maps to
     * "UNKNOWN".
     */
    @JvmStatic
     fun getTypeTag(type:Int):String{
        return when(type){
            9 -> "OUTPAINTING"
            10 -> "INPAINTING"
            2 -> "BACKGROUND REMOVER"
            3 -> "SUPER RESOLUTION"
            0 -> "IMAGE2IMAGE"
            6 ->  "FACE LOCK"
            5 ->  "FACE SWAP"
            7 -> "INSTA MODEL"
            11 -> "CARTOONIFY"
            12 -> "ANIME"
            1 -> "IMAGE2IMAGE"
            4 -> "RECOLOR"
            -1 -> "TEXT2IMAGE"
            8 -> "IMAGE2IMAGE"
            else -> "UNKNOWN"
        }
    }

    @JvmField
     val sdModels=listOf("sdxl", "sd15")

    /**
     * Each known model string maps to a fixed pair, with "sdxl" and "sd15" sharing the same pair.
     * Any other string, including different letter case, gets the default pair (30, 7f).
     */
    @JvmStatic
     fun getSamplerSettings(sdType:String): SamplerSettings {
        val default= SamplerSettings(30,7f)
        return when(sdType){
            "sdxl" -> SamplerSettings(20,7f)
            "sd15" -> SamplerSettings(20,7f)
            "flux_schnell" -> SamplerSettings(4,1.1f)
            "flux_dev" -> SamplerSettings(25,1.5f)
            else -> default
        }
    }

    /**
     * Longer display names; unlike getTypeTag, code 8 is named "STYLE TRANSFER" and codes 3 and 4
     * have other wording.
     */
    @JvmStatic
     fun getTypeName(type:Int):String{
        return when(type){
            9 -> "OUTPAINTING"
            10 -> "INPAINTING"
            2 -> "REMOVE BACKGROUND"
            3 -> "IMAGE UPSCALE"
            0 -> "IMAGE TO IMAGE"
            6 ->  "FACE LOCK"
            5 ->  "FACE SWAP"
            7 -> "INSTA MODEL"
            11 -> "CARTOONIFY"
            12 -> "ANIME"
            1 -> "IMAGE TO IMAGE"
            4 -> "IMAGE RESTORE"
            -1 -> "TEXT TO IMAGE"
            8 -> "STYLE TRANSFER"
            else -> "UNKNOWN"
        }
    }

    // Falls back to the prefix of the purchased product id when the subscription is active
    @JvmStatic
     fun getSubscriptionName(currentSubType: String, productId: String?): String {
        // An exact currentSubType match wins regardless of the subscription status LiveData.
        when (currentSubType) {
            "weekly" -> return "weekly"
            "yearly" -> return "yearly"
            "lifetime" -> return "lifetime"
            "monthly" -> return "monthly"
        }
        // Only the part of productId before the first dash is used, passed back in with a null
        // productId so the recursion stops after one level. For example, "monthly-pro" gives
        // "monthly", while an unknown prefix such as "promo-1" returns "free".
        return if (SignInViewModel.subscriptionStatus.value == true && productId != null)
            getSubscriptionName(productId.split("-")[0], null) else "free"
    }

    /**
     * Returns 1 for free and 2 to 5 for paid tiers.
     */
    @JvmStatic
     fun getSubscriptionLevel(currentSubType: String, productId: String?, hasMaxTier: Boolean): Int {
        when (currentSubType) {
            "weekly" -> return 2
            "yearly" -> return 4
            "lifetime" -> return 4
            "monthly" -> return 3
        }
        // A recognised currentSubType is checked first, so hasMaxTier raises the level to 5 only
        // when currentSubType is unrecognised.
        return if (hasMaxTier) {
            5
        } else if (SignInViewModel.subscriptionStatus.value == true && productId != null) {
            // Uses the same prefix rule as getSubscriptionName. For example, productId "yearly-x"
            // with an active status gives 4, and an unrecognised prefix gives 1.
            when (productId.split("-")[0]) {
                "weekly" -> 2
                "yearly" -> 4
                "lifetime" -> 4
                "monthly" -> 3
                else -> 1
            }
        } else {
            1
        }
    }

    @JvmStatic
     fun fetchTimeZone(ipAddress: String, callback: IpCallback) {
        // The IP address is appended to the query without URL encoding, and the full URL passes
        // through Hosts.url before the request is built.
        val request = Request.Builder()
            .url(Hosts.url("https://timeapi.io/api/timezone/ip?ipAddress=" + ipAddress))
            .addHeader("Content-Type", "application/json")
            .method("GET", null)
            .build()
        // A new client is built for every lookup, so no connection pool is shared between calls.
        val client = OkHttpClient.Builder()
        client.connectTimeout(30, TimeUnit.SECONDS)
        client.readTimeout(30, TimeUnit.SECONDS)
        client.writeTimeout(30, TimeUnit.SECONDS)
        // The callback runs on an IO thread, so UI work inside it must switch to the main thread.
        // The connect, read and write timeouts are each 30 seconds. A failure reaches the
        // callback's onFailure, which retries the lookup.
        client.build().newCall(request).enqueue(callback)
    }

    /**
     * Codes 0, 1 and 2 give "Generating". Because 0 is taken by the first check, only -1 and -2
     * reach "Downloading", and every other code shows "Failed".
     */
    @JvmStatic
     fun getStatusLabel(status: Int): Pair<String, Color> {
        return if (listOf(0, 1, 2).contains(status)) {
            Pair("Generating", AppColors.DEFAULT_PRIMARY)
        } else if (listOf(0, -1, -2).contains(status)) {
            Pair("Downloading", AppColors.DOWNLOADING_COLOR)
        } else {
            Pair("Failed", AppColors.FAILED_COLOR)
        }
    }

    /**
     * Uses the first occurrence of currentKey. A key that is missing or sits first gives null.
     */
    @JvmStatic
     fun getPreviousKey(currentKey: String, keys: List<String>): String? {
        return if (keys.indexOf(currentKey) - 1 >= 0) keys[keys.indexOf(currentKey) - 1] else null
    }

    /**
     * If currentKey is missing, indexOf returns -1, so this returns the first key of a non-empty
     * list instead of null. It also returns null at the last key.
     */
    @JvmStatic
     fun getNextKey(currentKey: String, keys: List<String>): String? {
        return if (keys.indexOf(currentKey) + 1 < keys.size) keys[keys.indexOf(currentKey) + 1] else null
    }

    // Formatted as day:month:year
    @JvmStatic
     fun getCurrentDate(): String {
        // Day and month are not zero-padded, so the string length varies from month to month.
        return "${LocalDate.now().dayOfMonth}:${LocalDate.now().monthValue}:${LocalDate.now().year}"
    }

    /**
     * Each pair holds a list of ids and a file extension, and the file looked up is
     * "<id>.<extension>" inside the Arts directory. Ids with no file are skipped.
     */
    @JvmStatic
     fun loadImagesFromDisk(context: Context,types: List<Pair<List<String>, String>>): LinkedHashMap<String,Bitmap> {
        val bitmaps= linkedMapOf<String,Bitmap>()
            for(type in types){
                for(id in type.first){
                    if(File(getArtsDir(context), "$id.${type.second}").exists()){
                        // If the same id appears under two extensions, the later pair's bitmap
                        // replaces the earlier one but keeps the map position of the first
                        // insertion.
                        bitmaps[id]= BitmapFactory.decodeFile(File(getArtsDir(context), "$id.${type.second}").toString())
                    }
                }
            }
        return bitmaps
    }

    @JvmField
    val colors= listOf(AppColors.DEFAULT_PRIMARY,AppColors.DEFAULT_ONPRIMARY)

    /**
     * 100*n is computed in Int before the float division, then truncated. For example, n=1 with
     * outof=3 gives 33. An outof of 0 gives Int.MAX_VALUE for positive n and 0 when n is 0.
     */
    @JvmStatic
     fun toPercent(outof:Int,n:Int):Int{
        return (100*n/outof.toFloat()).toInt()
    }

    /**
     * outof*percent is multiplied in Int before dividing by 100.0f, then truncated. For example,
     * 250 at 33 percent gives 8250/100 = 82.5, which becomes 82.
     */
    @JvmStatic
     fun applyPercent(outof:Int,percent:Int):Int{
        val float=outof*percent/100.0f
        return float.toInt()
    }

    /**
     * Only lines containing ":" are kept, and they are split at the first colon, so values may
     * contain colons but keys may not.
     */
    @JvmStatic
     fun parseSettingsMap(l:ArrayList<String>): LinkedHashMap<String, String> {
        val mp= linkedMapOf<String,String>()
        for(line in l){
            if(line.contains(":")){
                // Drops one character from each end of the key part, so "\"theme\":\"dark\"" gives
                // the key theme.
                var key = line.substring(1,line.indexOf(":")-1)
                var value = line.substring(line.indexOf(":")+1)
                // A value that starts with a quote loses its first and last characters, giving
                // dark here, while an unquoted value such as 5 is kept as is.
                if(value[0]=='"')value = value.substring(1,value.length-1)
                mp[key]=value
            }
        }
        return mp
    }

    // Returns the first available dimension whose aspect ratio is within 5% of the current one
    @JvmStatic
     fun closestDimension(currentDimension:Pair<Int, Int>,availableDimensions:List<Pair<Int, Int>>): Pair<Int, Int> {
        // An exact match is returned unchanged before any ratio comparison.
        if(availableDimensions.contains(currentDimension))return currentDimension
        // The ratio is width over height times 100, and the accepted window is 95% to 105% of it.
        // For 1000x1500 the ratio is 66.7, so the window is 63.3 to 70.0.
        val aspectRatio=(currentDimension.first.toFloat()/currentDimension.second)*100f
        val lowerLimit=95f*aspectRatio/100f
        val higherLimit=105f*aspectRatio/100f
        for(dim in availableDimensions){
            val thisaspectRatio=(dim.first.toFloat()/dim.second)*100f
            // The first dimension in list order that falls inside the window wins, not the
            // nearest. In the example, 1024x1024 (100) is skipped and 832x1216 (68.4) is returned.
            if(lowerLimit<=thisaspectRatio && thisaspectRatio<=higherLimit)return dim
        }
        // With no match in the window, the first available dimension is returned, so an empty list
        // throws unless currentDimension matched earlier.
        return availableDimensions[0]
    }

    // The names the Java callers use for the same dirs, files and date.
    @JvmStatic fun artsDir(context: Context): File = getArtsDir(context)
    @JvmStatic fun artsDataFile(context: Context): File = getArtsDataFile(context)
    @JvmStatic fun recentlyUsedDir(context: Context): File = getRecentlyUsedDir(context)
    @JvmStatic fun recentImagesFile(context: Context): File = getRecentImagesFile(context)
    @JvmStatic fun getPicturesDir(): File = getArtGPTPicturesDir()
    @JvmStatic fun getCurrentDateString(): String = getCurrentDate()
    /**
     * Java callers reach splitJsonTopLevel and parseSettingsMap through these two shorter names.
     */
    @JvmStatic fun parseJson(json: String): ArrayList<String> = splitJsonTopLevel(json)
    @JvmStatic fun toMap(l: ArrayList<String>): LinkedHashMap<String, String> = parseSettingsMap(l)
}
