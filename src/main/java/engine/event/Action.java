package engine.event;

/**
 * The one callback of the program: menu items, buttons, soft keys and tasks run through it.
 */
public interface Action {
    void execute();
}
