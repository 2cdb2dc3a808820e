package app.ui4

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.generation.AppUtils
import app.generation.GenerationRepository
import app.model.editor.ModelRecorder
import app.ui3.GenerationScreen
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

/**
 * Kind 0 is a composable taking (Composer, flags), kind 1 a snapshot action taking (index, id),
 * and any other kind a model action taking (action, model id).
 */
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
     * Note the slot order: the handler lands in state, onLoad in extra, the repository in scope,
     * snapshots in model and the startup snapshot in ui10.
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

            0 -> {

                val composer =
                    p1 as Composer

                // Flags with low bits equal to 2 mean the input is unchanged; skipping still needs
                // the composer to allow it.
                if ((3 and (p2 as Number).toInt()) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return Unit
                    }
                }

                val transitionSpec =
                    extra as (Any?) -> Any?

                val rootScope =
                    scope as r.v_2

                // Computed from the spec once; later calls reuse it even if the spec would now
                // give something else.
                var transformValue = composer.rememberedValue()
                if (transformValue === Composer.Empty) {
                    transformValue = transitionSpec.invoke(rootScope) as r.f0_2
                    composer.updateRememberedValue(transformValue)
                }

                val contentTransform =
                    transformValue as r.f0_2

                val transition =
                    host as s.f2_2

                // The key is the Boolean result, so exit is recomputed only when that comparison
                // flips.
                val targetChanged =
                    composer.changed(transition.g().c() == state)

                var exitValue = composer.rememberedValue()
                if (targetChanged || exitValue === Composer.Empty) {
                    exitValue =
                        if (transition.g().c() == state) r.q0_2.b
                        else (transitionSpec.invoke(rootScope) as r.f0_2).b
                    composer.updateRememberedValue(exitValue)
                }

                val exit =
                    exitValue as r.q0_2

                var childValue = composer.rememberedValue()
                if (childValue === Composer.Empty) {
                    // The remembered flag is set only at creation, which is why it is written
                    // again further down on every composition.
                    childValue = r.r_2(state == transition.h())
                    composer.updateRememberedValue(childValue)
                }

                val childData =
                    childValue as r.r_2

                val enter =
                    contentTransform.a

                val transformChanged =
                    composer.changedInstance(contentTransform)

                var layoutValue = composer.rememberedValue()
                if (transformChanged || layoutValue === Composer.Empty) {
                    layoutValue = r.f_2(contentTransform, 0)
                    composer.updateRememberedValue(layoutValue)
                }

                val layoutModifier =
                    androidx.compose.ui.layout.a_2.g(layoutValue as (Any?, Any?, Any?) -> Any?)

                childData.b.value = state == transition.h()

                val modifier =
                    layoutModifier.j(childData)

                val stateChanged =
                    composer.changedInstance(state)

                var visibleValue = composer.rememberedValue()
                if (stateChanged || visibleValue === Composer.Empty) {
                    visibleValue = r.g_2(state, 0)
                    composer.updateRememberedValue(visibleValue)
                }

                val visible =
                    visibleValue as (Any?) -> Any?

                val exitChanged =
                    composer.changed(exit)

                var disposeValue = composer.rememberedValue()
                if (exitChanged || disposeValue === Composer.Empty) {
                    disposeValue = r.h_2(exit, 0)
                    composer.updateRememberedValue(disposeValue)
                }

                // AnimatedItemContent receives (model, state, rootScope, ui10) as (ui10, scope,
                // model, state), so this model becomes its ui10 and this state its scope.
                m8.a_2.b(
                    transition,
                    visible,
                    modifier,
                    enter,
                    exit,
                    disposeValue as (Any?, Any?) -> Any?,
                    w0.d_2.c(
                        -616195562,
                        AnimatedItemContent(model, state, rootScope, ui10, 0),
                        composer
                    ),
                    composer,
                    12582912,
                    64
                )
            }

            1 -> {

                val index =
                    (p1 as Number).toInt()

                val snapshotId =
                    p2 as String?

                // 0 loads a snapshot, 2 deletes it, 3 toggles the snapshot loaded on start
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {

                                val repository =
                                    scope as GenerationRepository

                                // Choosing the snapshot already set clears the file; any other id
                                // replaces its contents, since FileOutputStream truncates on open.
                                if (((ui10 as MutableState<*>).value as String?) == snapshotId) {

                                    val stream =
                                        FileOutputStream(AppUtils.startupSnapshotFile(repository.context))

                                    stream.write("".toByteArray())
                                    stream.close()
                                } else {

                                    // A non-null id is required here; null throws.
                                    val id = snapshotId!!

                                    try {
                                        val stream =
                                            FileOutputStream(AppUtils.startupSnapshotFile(repository.context))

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

                                // Reread from disk after either branch, so the held value matches
                                // the file.
                                repository.startupSnapshot.k(repository.readStartupSnapshot())
                            }
                        } else {

                            val repository =
                                scope as GenerationRepository

                            val id = snapshotId!!

                            val context =
                                repository.context

                            try {

                                // The whole file is read before it is reopened for writing,
                                // because opening the output truncates it.
                                val lines =
                                    ArrayList<String>()

                                val input =
                                    FileInputStream(AppUtils.snapshotsFile(context).toString())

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
                                    FileOutputStream(File(AppUtils.snapshotsFile(context).toString()))

                                for (line in lines) {

                                    // The id is the first comma field before the first "|:". Every
                                    // line carrying that id is dropped, and all others are written
                                    // back with a newline.
                                    if (line.split("|:")[0].split(",")[0] != id) {
                                        output.write((line + "\n").toByteArray())
                                        continue
                                    }

                                    // The removed snapshot's init image file goes with it
                                    for (entry in line.split("|:")[1].split("|")) {

                                        val key =
                                            entry.split(":")[0]

                                        val value =
                                            entry.split(":")[1]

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

                            // Refreshed from disk even when the rewrite failed.
                            repository.snapshots.k(repository.readSnapshots())

                            Toast.makeText(
                                host as Activity,
                                "Snapshot deleted",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {

                        (state as (Any?) -> Any?)
                            .invoke(y1.k0(host as Activity, 15))
                    }
                } else {

                    val snapshots =
                        model as MutableState<*>

                    val map =
                        GenerationScreen.snapshotsOf(snapshots)

                    // A missing id does nothing, with no toast shown.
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

                val action =
                    p1 as ModelAction

                val modelID =
                    p2 as String

                // Action kinds not listed here do nothing.
                if (action == ModelAction.editBaseModel) {

                    (extra as MutableState<Any?>)
                        .value =
                        GenerationScreen.modelsOf(state as MutableState<*>)[modelID] as ModelData?

                    (scope as MutableState<Boolean>)
                        .value = true
                } else if (action == ModelAction.editLoraModel) {

                    (scope as MutableState<Boolean>)
                        .value = true
                } else if (action == ModelAction.deleteBaseModel) {

                    val selected =
                        model as MutableState<Any?>

                    // A deleted selected model falls back to the default one
                    if (GenerationScreen.selectedModelOf(selected).modelID == modelID) {

                        // The models map must hold this key, or the !! throws before anything is
                        // deleted.
                        val fallback =
                            GenerationScreen.modelsOf(state as MutableState<*>)["runware+100@1"]!!

                        selected.value = fallback as ModelData
                    }

                    val activity =
                        host as Activity

                    // The model leaves the recorder first, then the in-memory map.
                    ModelRecorder(activity).deleteModel(modelID)

                    val models =
                        state as MutableState<Any?>

                    val remaining =
                        GenerationScreen.modelsOf(models).toMutableMap()

                    remaining.remove(modelID)

                    models.value = remaining

                    // The same map instance goes to both the state and fallbackMap.
                    MainActivity.fallbackMap =
                        remaining

                    (ui10 as MutableState<Any?>)
                        .value = m9.b_2.Z0(models.value as Map<*, *>)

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
