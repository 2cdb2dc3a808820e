/*
 * Handles snapshot-list and model-list actions, picked by kind. Kind 1, set only by the secondary
 * constructor, takes an index and a snapshot id. It can load a snapshot from the map in model
 * through the extra callback. It can also remove the snapshot's record from the snapshots file
 * together with its init image, or store or clear the id in the default-snapshot file, and after a
 * file change it re-reads the repository state. Any other kind takes a ModelAction and a model id
 * and updates the MutableState fields that hold the model map, the selection, the list and the
 * edit flag. host must be an Activity wherever a toast is shown.
 */
package app.ui4

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.generation.AppUtils
import app.generation.GenerationRepository
import app.model.editor.ModelRecorder
import app.ui3.SnapshotHandler
import app.ui5.ModelAction
import app.ui5.ModelData
import com.calbetix.artgpt.ui.MainActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

class SnapshotActions(
    val host: Any?,
    val state: Any?,
    val extra: Any?,
    val scope: Any?,
    val model: Any?,
    val ui10: Any?,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The arguments are reordered into the primary fields: activity becomes host, handler becomes
     * state, onLoad becomes extra, repository becomes scope, snapshots becomes model and
     * startupSnapshot becomes ui10, and kind is fixed at 1.
     */
    constructor(
        onLoad: (Any?) -> Any?,
        activity: Activity,
        handler: SnapshotHandler,
        repository: GenerationRepository,
        snapshots: MutableState<*>,
        startupSnapshot: MutableState<*>,
    ) : this(activity, handler, onLoad, repository, snapshots, startupSnapshot, 1)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {

        when (kind) {

            1 -> {

                // p1 must be a Number, while p2 may be null; the delete and toggle branches then
                // force it with !!, so a null id throws there.
                val index =
                    (p1 as Number).toInt()

                val snapshotId =
                    p2 as String?

                // 0 loads a snapshot, 2 deletes it, 3 toggles the snapshot loaded on start
                if (index != 0) {
                    // Index values outside 0 to 3 pass every test and do nothing.
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {

                                val repository =
                                    scope as GenerationRepository

                                // If the id in ui10 already matches, the default-snapshot file is
                                // truncated, which switches the startup load off; otherwise the id
                                // is written over it.
                                if (((ui10 as MutableState<*>).value as String?) == snapshotId) {

                                    val stream =
                                        FileOutputStream(AppUtils.getDefaultSnapshotFile(repository.appContext))

                                    // This write has no try block, so an IOException here leaves
                                    // invoke before lastPrompt is refreshed.
                                    stream.write("".toByteArray())
                                    stream.close()
                                } else {

                                    val id = snapshotId!!

                                    try {
                                        val stream =
                                            FileOutputStream(AppUtils.getDefaultSnapshotFile(repository.appContext))

                                        stream.write(id.toByteArray())
                                        stream.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }

                                    Toast.makeText(
                                        host as Activity,
                                        "Snapshot will be loaded on start",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }

                                // lastPrompt is re-read in both toggle cases, but the toast
                                // appears only when an id is stored.
                                repository.lastPrompt.setValue(repository.readLastPrompt())
                            }
                        } else {

                            val repository =
                                scope as GenerationRepository

                            val id = snapshotId!!

                            val context =
                                repository.appContext

                            try {

                                // The whole file is read into memory first, because reopening the
                                // same path for writing truncates it.
                                val lines =
                                    ArrayList<String>()

                                val input =
                                    FileInputStream(AppUtils.getGenerationSnapshotsFile(context).toString())

                                val reader =
                                    BufferedReader(InputStreamReader(input))

                                var read = reader.readLine()
                                while (read != null) {
                                    lines.add(read)
                                    read = reader.readLine()
                                }

                                input.close()
                                reader.close()

                                val output =
                                    FileOutputStream(File(AppUtils.getGenerationSnapshotsFile(context).toString()))

                                for (line in lines) {

                                    // The text before the first "|:" is comma-separated and its
                                    // first field is the id; "abc,x|:initImage:/p/a.png" has id
                                    // "abc". Every other line is written back with a newline, and
                                    // every matching line, duplicates included, is dropped.
                                    if (line.split("|:")[0].split(",")[0] != id) {
                                        output.write((line + "\n").toByteArray())
                                        continue
                                    }

                                    // The removed snapshot's init image file goes with it
                                    for (entry in line.split("|:")[1].split("|")) {

                                        // Entries after "|:" are "|"-separated key:value pairs; an
                                        // entry without ":" makes the next index throw
                                        // IndexOutOfBoundsException, which the IOException handler
                                        // does not catch.
                                        val key =
                                            entry.split(":")[0]

                                        // Only the text between the first and second ":" is kept,
                                        // so "initImage:/a:b" yields "/a".
                                        val value =
                                            entry.split(":")[1]

                                        // Only the first initImage entry is acted on; File.delete
                                        // returns false rather than throwing when the file is
                                        // missing.
                                        if (key == "initImage") {
                                            File(value).delete()
                                            break
                                        }
                                    }
                                }

                                output.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            // The list is re-read even after a caught IOException, so the state
                            // shows whatever the file now holds.
                            repository.snapshots.setValue(repository.readSnapshots())

                            Toast.makeText(
                                host as Activity,
                                "Snapshot deleted",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {

                        (state as (Any?) -> Any?)
                            .invoke(host as Activity)
                    }
                } else {

                    val snapshots =
                        model as MutableState<*>

                    val map =
                        snapshots.value as Map<*, *>

                    // An unknown id, or a null id with no null key in the map, does nothing and
                    // shows no toast.
                    if (map[snapshotId] != null) {

                        val onLoad =
                            extra as (Any?) -> Any?

                        val value =
                            snapshots.value as Map<*, *>

                        val snapshot =
                            value[snapshotId]!!

                        onLoad.invoke(snapshot)

                        Toast.makeText(
                            host as Activity,
                            "Snapshot loaded",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            else -> {

                // This branch needs a non-null String id, or the cast throws.
                val action =
                    p1 as ModelAction

                val modelID =
                    p2 as String

                // editBaseModel copies the matching ModelData from the map in state into extra
                // before setting the flag in scope, editLoraModel only sets that flag, and any
                // other action except deleteBaseModel is ignored.
                if (action == ModelAction.editBaseModel) {

                    (extra as MutableState<Any?>)
                        .value =
                        ((state as MutableState<*>).value as Map<*, *>)[modelID] as ModelData?

                    (scope as MutableState<Boolean>)
                        .value = true
                } else if (action == ModelAction.editLoraModel) {

                    (scope as MutableState<Boolean>)
                        .value = true
                } else if (action == ModelAction.deleteBaseModel) {

                    val selected =
                        model as MutableState<Any?>

                    // A deleted selected model falls back to the default one
                    if ((selected.value as ModelData).modelID == modelID) {

                        // The fixed key must exist in the map, or !! throws. Deleting the model
                        // stored under that key while it is selected leaves the selection on the
                        // removed model.
                        val fallback =
                            ((state as MutableState<*>).value as Map<*, *>)["runware+100@1"]!!

                        selected.value = fallback as ModelData
                    }

                    val activity =
                        host as Activity

                    // removeModel is called with the id before any in-memory state changes.
                    ModelRecorder(activity).removeModel(modelID)

                    val models =
                        state as MutableState<Any?>

                    // A copy is edited and then assigned, so the map held in state before the call
                    // is not mutated.
                    val remaining =
                        (models.value as Map<*, *>).toMutableMap()

                    remaining.remove(modelID)

                    models.value = remaining

                    // fallbackMap and the state hold the same map instance, so a later change made
                    // through one is seen through the other.
                    MainActivity.fallbackMap =
                        remaining

                    (ui10 as MutableState<Any?>)
                        .value = (models.value as Map<*, *>).values.toList()

                    Toast.makeText(
                        activity,
                        "Model deleted",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        return Unit
    }
}
