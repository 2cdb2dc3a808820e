// Stand-in for com.google.firebase.database.ValueEventListener (firebase-database is not served).
package database;

import ca.DataSnapshot;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
