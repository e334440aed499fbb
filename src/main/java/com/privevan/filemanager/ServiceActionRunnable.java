package com.privevan.filemanager;

/**
 * A {@code Runnable} that runs the controller's action.
 */
public final class ServiceActionRunnable implements Runnable {

    private final ActionController controller;

    /**
     * Instantiates a new {@code ServiceActionRunnable}.
     * @param controller the controller whose action is run.
     */
    public ServiceActionRunnable(ActionController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.runAction();
        } catch (ServiceActionException ignored) {
            // Ignored
        }
    }
}
