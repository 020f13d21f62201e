package ru.calmevo.activity;

import ru.calmevo.model.Direction;

/**
 * Called with the new checked state. True means the direction should be stored as a favorite.
 */
public interface OnFavoriteDirectionToggled {
    /*
    * Callback for toggling of a direction
    * */
    public void onToggle(Direction direction, Boolean isChecked);
}
