/*
 * Keeps an integer counter as the first line of the file from AppUtils.getGenKeyFile.
 * incrementCounter reads it, adds one and rewrites the file, and readCounter reads it back. Each
 * call opens the file anew, and the two methods share nothing but the context.
 */
package app.account;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import kotlin.jvm.internal.Intrinsics;
import app.generation.AppUtils;
import kotlin.text.Charsets;

public final class CounterStore {
    public final Context context;

    public CounterStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }


    public final void incrementCounter() {
        String line;
        Context context = this.context;

        try {
            FileInputStream inputStream = new FileInputStream(AppUtils.getGenKeyFile(context));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // Only the first line counts. An empty file makes line null, and the check below then
            // throws, because only IOException is caught.
            line = bufferedReader.readLine();
            inputStream.close();
            bufferedReader.close();

            Intrinsics.checkNotNullExpressionValue(line, "line");
            // The line is parsed as a decimal int and incremented, so "7" is rewritten as "8". A
            // non-numeric line throws NumberFormatException out of the method.
            byte[] bytes = String.valueOf(Integer.parseInt(line) + 1).getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // Reopening the file for output truncates it, leaving just the new number with no
            // trailing newline.
            FileOutputStream fos = new FileOutputStream(AppUtils.getGenKeyFile(context));
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }

        } catch (IOException e) {
                    e.printStackTrace();
        }

    }

    public final int readCounter(){
        String line;
        int var;
        Context context = this.context;

        try {

            FileInputStream inputStream = new FileInputStream(AppUtils.getGenKeyFile(context));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            line = bufferedReader.readLine();
            inputStream.close();
            bufferedReader.close();



            Intrinsics.checkNotNullExpressionValue(line, "line");
            var = Integer.parseInt(line);

            return var;



        } catch (IOException e) {
            e.printStackTrace();
            // Only a missing or unreadable file gives -1; empty or non-numeric content throws
            // instead.
            var = -1;
            return var;
        }

    }
}
