package app.ui3

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.calbetix.artgpt.ui.AppStart
import org.junit.Test

/** Home: the prompt field takes text, an aspect ratio is chosen, and the tabs switch and come back. */
class HomeScreenTest : AppStart() {
    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun thePromptPanelTakesAPromptAnAspectRatioAndSwitchesTabs() {
        signInToHome()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag("prompt_field"))).performTextInput("a red fox in snow")
        compose.waitForIdle()
        compose.onNodeWithText("17/1269").assertExists()

        click("Expand")
        click("1536x640")
        click("Collapse")
        compose.waitForIdle()
        compose.onAllNodesWithText("1536x640").assertCountEquals(2)
        compose.onAllNodesWithText("1024x1024").assertCountEquals(0)
        show("home")

        compose.onNodeWithTag("tab_Gallery").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        compose.onNodeWithTag("tab_Gallery").assertIsSelected()
        compose.onAllNodesWithTag("prompt_field").assertCountEquals(0)

        compose.onNodeWithTag("tab_Generate").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        compose.onNodeWithTag("tab_Generate").assertIsSelected()
        compose.onNodeWithText("a red fox in snow").assertExists()
        compose.onAllNodesWithText("1536x640").assertCountEquals(2)
    }
}
