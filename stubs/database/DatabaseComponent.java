// Stand-in for firebase-database's FirebaseDatabaseComponent (the component FirebaseDatabase.getInstance() looks up
// through FirebaseApp.get): hands out the database instance for a parsed database URL.
package database;

public final class DatabaseComponent {
    public RealtimeDatabase get(String repoInfo) {
        return RealtimeDatabase.getInstance(repoInfo);
    }
}
