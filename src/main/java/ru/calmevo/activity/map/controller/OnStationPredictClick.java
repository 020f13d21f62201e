/*
 * Callback that takes a clicked station and the station that follows it.
 */
package ru.calmevo.activity.map.controller;

import ru.calmevo.model.Station;

public interface OnStationPredictClick {
	public void onClick(Station station, Station nextStation);
}
