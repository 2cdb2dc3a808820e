// Stand-in for firebase-database's Utilities.parseUrl: splits a database URL into its root and its path.
package dburl;

import android.net.Uri;

import database.DatabaseException;

public final class DatabaseUrls {
    private DatabaseUrls() {
    }

    public static ParsedUrl parse(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/+|/+$", "");
        return new ParsedUrl(uri.getScheme() + "://" + uri.getHost(), path);
    }
}
