// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served): a location in the
// in-memory tree of database.RealtimeDatabase. The app also names it ca.e_2 and store.UserDocument.
package ca;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import database.RealtimeDatabase;
import database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PersistentStore {
    private final RealtimeDatabase database;
    private final List<String> path;

    public PersistentStore(RealtimeDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public PersistentStore child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(RealtimeDatabase.split(pathString));
        return new PersistentStore(database, childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(getKey(), database.read(path)));
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> values) {
        database.update(path, values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The listener gets the current value now and again after every change at or under this location. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        database.deliver(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
