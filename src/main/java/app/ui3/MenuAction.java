/*
 * Two fixed menu commands, OPEN and CLOSE; the constructor discards its string, so instances
 * differ only by identity.
 */
package app.ui3;

public final class MenuAction {
    public static final MenuAction OPEN;
    public static final MenuAction CLOSE;

    static {
        MenuAction menuAction = new MenuAction("open");
        OPEN = menuAction;
        MenuAction menuAction2 = new MenuAction("close");
        CLOSE = menuAction2;
    }

    public MenuAction(String str) {
    }
}
