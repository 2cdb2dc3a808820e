// Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served).
package database;

/**
 * The constructor and fields are public here, unlike Firebase's class, which hides both.
 */
public final class DatabaseError {
    public final int code;
    public final String message;

    public DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
