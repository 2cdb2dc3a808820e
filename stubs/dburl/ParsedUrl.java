// Stand-in for firebase-database's ParsedUrl (repoInfo and path of a database URL).
package dburl;

public final class ParsedUrl {
    public final String repoInfo;
    public final String path;

    public ParsedUrl(String repoInfo, String path) {
        this.repoInfo = repoInfo;
        this.path = path;
    }
}
