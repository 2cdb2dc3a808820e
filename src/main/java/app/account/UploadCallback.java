/*
 * OkHttp callback for a single image upload, where several such uploads share one result list. A
 * 2xx response is parsed as JSON. If its status is "success", the nested url is rewritten by
 * inserting "/dl" after the first "org" and appended to the shared list. Once the list size
 * matches the expected input count, onSuccess receives the whole list. A network failure, a
 * non-2xx code or a status other than "success" each call onError.
 */
package app.account;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.generation.AppUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.upload.ImageUploader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class UploadCallback implements Callback {
    /**
     * Called with no argument for each failed upload, so several failures can call it more than
     * once.
     */
    public final Function0 onError;
    public final ImageUploader json;
    /**
     * Shared list that collects rewritten URLs across uploads.
     */
    public final List uploadedUrls;
    /**
     * Only its size is read, as the number of URLs to wait for.
     */
    public final List expectedInputs;
    /**
     * Receives the shared URL list once it is complete.
     */
    public final Function1 onSuccess;

    public UploadCallback(Function0 failureAction, ImageUploader imageUploader, ArrayList arrayList, List list, Function1 clickAction) {
        this.onError = failureAction;
        this.json = imageUploader;
        this.uploadedUrls = arrayList;
        this.expectedInputs = list;
        this.onSuccess = clickAction;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        Intrinsics.checkNotNullParameter(call, "call");
        Log.d("", "GenerationProcess: failed to upload " + iOException.getMessage());
        // A transport error skips the shared list and reports through onError.
        this.onError.invoke();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // Codes 200 to 299 are treated as success; others fall through to the close-and-fail path.
        if (200 <= code && code < 300) {
            ResponseBody body = response.body();
            Intrinsics.checkNotNull(body);
            LinkedHashMap map = AppUtils.toMap(AppUtils.parseJson(body.string()));
            Object obj = map.get("status");
            this.json.getClass();
            // The top-level status must equal the string "success"; any other value or a missing
            // key is a failure.
            if (Intrinsics.areEqual(obj, "success")) {
                Object obj2 = map.get("data");
                Intrinsics.checkNotNull(obj2);
                // The data entry is itself a JSON string that is parsed again to read url; a
                // missing data or url entry throws.
                Object obj3 = AppUtils.toMap(AppUtils.parseJson((String) obj2)).get("url");
                Intrinsics.checkNotNull(obj3);
                String str2 = (String) obj3;
                // The first "org" splits the URL, and "/dl" goes after it: "a.org/b.png" becomes
                // "a.org/dl/b.png".
                String substring = str2.substring(0, StringsKt.indexOf(str2, "org", 0, false) + 3);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                String substring2 = str2.substring(StringsKt.indexOf(str2, "org", 0, false) + 3);
                Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                String str3 = substring + "/dl" + substring2;
                this.uploadedUrls.add(str3);
                Log.d("", "GenerationProcess: ".concat(str2));
                // Only the upload that brings the count to the expected size calls onSuccess;
                // earlier ones return silently.
                if (this.uploadedUrls.size() == this.expectedInputs.size()) {
                    this.onSuccess.invoke(this.uploadedUrls);
                    return;
                }
                return;
            }
            Log.d("", "GenerationProcess: failed to upload");
            this.onError.invoke();
            return;
        }
        // Non-2xx responses are closed here before onError.
        response.close();
        Log.d("", "GenerationProcess: failed to upload");
        this.onError.invoke();
    }
}
