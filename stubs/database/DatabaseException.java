// Stand-in for com.google.firebase.database.DatabaseException (firebase-database is not served).
package database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
