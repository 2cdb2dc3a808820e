/*
 * Four named result-action constants. The constructor drops its name, so the constants can be told
 * apart only by reference.
 */
package app.ui5;

public final class ResultAction {
    public static final ResultAction cancel = new ResultAction("cancel");
    public static final ResultAction copyAll = new ResultAction("copy_all");
    public static final ResultAction copyPrompt = new ResultAction("copy_prompt");
    public static final ResultAction retry = new ResultAction("retry");

    public ResultAction(String name) {}
}
