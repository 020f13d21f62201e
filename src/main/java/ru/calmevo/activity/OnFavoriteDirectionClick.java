package ru.calmevo.activity;

import ru.calmevo.model.Direction;

/**
 * Called when a row in the favorites list is clicked, with that row's direction.
 */
public interface OnFavoriteDirectionClick {
    /*
    * Callback for a click on a direction
    * */
    public void onClick(Direction direction);
}
