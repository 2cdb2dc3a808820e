/*
 * Drives the custom model editor through the home screen's MODEL and LORA MODELS sheets, then
 * checks what lands in the custom base and LoRA model files and what the sheets and rows show.
 * Each test signs in, opens a sheet, and adds models with the same editor steps through addLora.
 * Later steps then pick, edit, delete or re-add those entries. Stored lines are read back with
 * blank lines dropped, and a missing or duplicate entry shows up as a wrong line count. The close
 * hook resets MainActivity's static maps after every test.
 */
package app.model.editor

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.assertTextEquals
import androidx.test.core.app.ApplicationProvider
import app.generation.AppUtils
import com.calbetix.artgpt.ui.AppStart
import com.calbetix.artgpt.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** "Add custom model": a base model and a LoRA added by their AIR ids are stored, picked and shown; the same id again is refused. */
class CustomModelTest : AppStart() {
    /**
     * Every click waits for idle, so the next lookup sees the recomposed screen, for example a
     * sheet that has just closed.
     */
    private fun click(text: String) {
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }
    /**
     * The editable node is accepted whether it carries the tag itself or sits inside a tagged
     * wrapper.
     */
    private fun type(tag: String, text: String) =
        compose.onNode(hasSetTextAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).performTextInput(text)

    // A new process starts with no custom models in MainActivity's static maps; the next test classes expect that.
    @After
    fun close() {
        MainActivity.fallbackMap = emptyMap<Any?, Any?>()
        MainActivity.preferences = emptyMap<Any?, Any?>()
    }

    /**
     * The steps are the same from either sheet, so later tests also use this to add a checkpoint
     * from the models sheet. Callers wait for their sheet's tag afterwards, because saving returns
     * to it.
     */
    private fun addLora(airId: String, name: String) {
        click("Add custom model")
        waitForTag("model_editor")
        type("model_id_input", airId)
        type("model_name_input", name)
        click("Save model")
    }

    @Test
    fun aCustomLoraIsPickedForACustomBaseModel() {
        signInToHome()
        click("MODEL")
        waitForTag("models_sheet")
        click("Add custom model")
        waitForTag("model_editor")
        type("model_id_input", "urn:air:sdxl:checkpoint:civitai:111@222")
        type("model_name_input", "Fox base")
        click("Save model")
        waitForTag("models_sheet")
        // Blank lines are filtered out, so a trailing newline does not count as a second entry.
        val base = AppUtils.getCustomBaseModelsFile(ApplicationProvider.getApplicationContext()).readLines().filter { it.isNotBlank() }
        // The stored id is the AIR id's last two parts joined by '+'. For example,
        // "...:civitai:111@222" named "Fox base" gives a line that starts "civitai+111@222-Fox
        // base:".
        assertTrue(base.toString(), base.size == 1 && base[0].startsWith("civitai+111@222-Fox base:"))
        // The new tile only appears once the sheet's list has reloaded, so the test polls for it
        // before clicking.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Fox base")).fetchSemanticsNodes().isNotEmpty() }
        click("Fox base")
        // The sheet closes and the MODEL row shows the picked model.
        compose.onAllNodes(hasTestTag("models_sheet")).assertCountEquals(0)
        compose.onNodeWithText("Fox base").assertExists()

        click("LORA MODELS")
        waitForTag("lora_sheet")
        addLora("urn:air:sdxl:lora:civitai:12345@67890", "Fox style")
        waitForTag("lora_sheet")
        // REMOVE replacing ADD on the tile is what shows the LoRA was picked.
        click("ADD")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("REMOVE")).fetchSemanticsNodes().isNotEmpty() }
        show("lora-picked")
        // Closed, the sheet leaves the picked LoRA named on the home screen's LORA MODELS row.
        compose.onNodeWithContentDescription("close edit").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        compose.onAllNodes(hasTestTag("lora_sheet")).assertCountEquals(0)
        compose.onNodeWithText("Fox style").assertExists()
    }

    @Test
    fun aLoraAddedByItsAirIdIsStoredOnceAndADuplicateIsRefused() {
        signInToHome()
        click("LORA MODELS")
        waitForTag("lora_sheet")
        addLora("urn:air:sdxl:lora:civitai:12345@67890", "Fox style")
        waitForTag("lora_sheet")

        val file = AppUtils.getCustomLoraModelsFile(ApplicationProvider.getApplicationContext())
        val lines = file.readLines().filter { it.isNotBlank() }
        assertEquals(1, lines.size)
        // modelID-modelName:imageId:sdType:triggerWords, the id with '+' for ':'.
        assertTrue(lines[0], Regex("civitai\\+12345@67890-Fox style:\\d+:sdxl:").matches(lines[0]))
        show("lora-sheet")

        // Same AIR id, different name: the refusal goes by the id, and the toast names the name
        // already stored.
        addLora("urn:air:sdxl:lora:civitai:12345@67890", "Fox style again")
        assertEquals("Model already exists as: Fox style", ShadowToast.getTextOfLatestToast())
        // The file must be line-for-line unchanged, so the refused save wrote nothing.
        assertEquals(lines, file.readLines().filter { it.isNotBlank() })
    }
    @Test
    fun aCustomLoraIsEditedAndDeletedByALongPress() {
        signInToHome()
        // LoRAs are listed for the picked model's base type, so an SDXL base model is picked first.
        click("MODEL")
        waitForTag("models_sheet")
        addLora("urn:air:sdxl:checkpoint:civitai:111@222", "Fox base")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Fox base")).fetchSemanticsNodes().isNotEmpty() }
        click("Fox base")
        click("LORA MODELS")
        waitForTag("lora_sheet")
        addLora("urn:air:sdxl:lora:civitai:12345@67890", "Fox style")
        waitForTag("lora_sheet")
        val file = AppUtils.getCustomLoraModelsFile(ApplicationProvider.getApplicationContext())
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Fox style")).fetchSemanticsNodes().isNotEmpty() }

        // Long press → EDIT opens the editor prefilled; a new name replaces the stored line.
        compose.onNodeWithText("Fox style").performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForIdle()
        click("EDIT")
        waitForTag("model_editor")
        val nameField = compose.onNode(hasSetTextAction() and (hasTestTag("model_name_input") or hasAnyAncestor(hasTestTag("model_name_input"))))
        // The editor's prefill may arrive after the editor opens, so the name is awaited before it
        // is read.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Fox style")).fetchSemanticsNodes().isNotEmpty() }
        nameField.assertTextEquals("Fox style", includeEditableText = true)
        show("lora-editing")
        // Text input appends to a field, so the old name is cleared first; otherwise the field
        // would read "Fox styleFox brush".
        nameField.performTextClearance()
        nameField.performTextInput("Fox brush")
        click("Save model")
        waitForTag("lora_sheet")
        // A single line with the new name shows the edit replaced the stored line rather than
        // adding a second one.
        waitOnMain(10_000) { file.readLines().filter { it.isNotBlank() }.let { it.size == 1 && it[0].startsWith("civitai+12345@67890-Fox brush:") } }

        // Long press → DELETE, DELETE? removes the line and the tile.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Fox brush")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Fox brush").performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForIdle()
        click("Delete")
        // Deleting takes two taps: Delete, then the DELETE? confirmation.
        click("DELETE?")
        // An empty file and a file of only blank lines both count as no LoRAs left.
        waitOnMain(10_000) { file.readLines().none { it.isNotBlank() } }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Fox brush")).fetchSemanticsNodes().isEmpty() }
        show("lora-deleted")
    }

    /** Removing a LoRA rewrites the file; a kept LoRA whose name holds a hyphen stays in it. */
    @Test
    fun deletingALoraKeepsTheOtherOneNamedWithAHyphen() {
        signInToHome()
        click("MODEL")
        waitForTag("models_sheet")
        addLora("urn:air:sdxl:checkpoint:civitai:111@222", "Fox base")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Fox base")).fetchSemanticsNodes().isNotEmpty() }
        click("Fox base")
        click("LORA MODELS")
        waitForTag("lora_sheet")
        addLora("urn:air:sdxl:lora:civitai:12345@67890", "Fox-style")
        waitForTag("lora_sheet")
        // A second LoRA with its own id, so the delete below has another entry that must survive
        // it.
        addLora("urn:air:sdxl:lora:civitai:555@666", "Owl style")
        waitForTag("lora_sheet")
        val file = AppUtils.getCustomLoraModelsFile(ApplicationProvider.getApplicationContext())
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Owl style")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Owl style").performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForIdle()
        click("Delete")
        click("DELETE?")
        // In the stored line the id and the name are joined by '-'. The kept entry must still
        // start with its full name "Fox-style" after the file is rewritten.
        waitOnMain(10_000) { file.readLines().filter { it.isNotBlank() }.let { it.size == 1 && it[0].startsWith("civitai+12345@67890-Fox-style:") } }
    }
}
