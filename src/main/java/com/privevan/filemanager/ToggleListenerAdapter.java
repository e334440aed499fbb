/*
 * Bridges the toggle dispatcher's listener interface to a selectable item. wrap builds the
 * adapter, and onToggle passes each new state to the item's setToggled.
 */
package com.privevan.filemanager;

/** Adapter that forwards {@link ToggleDispatcher.OnToggleListener} calls to {@link SelectableItem}. */
public final class ToggleListenerAdapter implements ToggleDispatcher.OnToggleListener {

    private final SelectableItem target;

    private ToggleListenerAdapter(SelectableItem target) {
        this.target = target;
    }

    public static ToggleDispatcher.OnToggleListener wrap(SelectableItem target){
        try{
            return new ToggleListenerAdapter(target);
        }catch (ItemToggleException ignored){}
        return null;
    }

    @Override
    public void onToggle(boolean on) {
        try{
            // An ItemToggleException is swallowed, so a failed toggle never reaches the
            // dispatcher.
            this.target.setToggled(on);
        }catch (ItemToggleException ignored){}

    }

}
