/*
 * Static entry points that each create a new action object and start its request, so no state is
 * shared between calls. Each callback's result type comes from the action's parse method, and a
 * caller keeps the returned AQuery in order to cancel the request.
 */
package ru.calmevo.api;

import android.content.Context;
import android.util.Pair;

import com.androidquery.AQuery;

import java.util.Collection;

import ru.calmevo.api.action.GetDirectionsAction;
import ru.calmevo.api.action.GetGeoRouteAction;
import ru.calmevo.api.action.GetPredictAction;
import ru.calmevo.api.action.GetRouteStationsAction;
import ru.calmevo.api.action.GetRoutesAction;
import ru.calmevo.api.action.GetVehiclesAction;
import ru.calmevo.api.action.Parameters;
import ru.calmevo.model.Direction;
import ru.calmevo.model.GeoRoute;
import ru.calmevo.model.GeoVehicle;
import ru.calmevo.model.Predict;
import ru.calmevo.model.Route;
import ru.calmevo.model.Station;

/**
 * The transit server's requests. Each returns the AQuery that runs it; clearing that AQuery drops
 * the request, so its callback is not called.
 */
public class Bus55API
{
	public static AQuery getPredict(Parameters params, Callback<Collection<Predict>> callback, Context context)
	{
		return new GetPredictAction().request(params, callback, context);
	}

	public static AQuery getRouteList(Parameters params, Callback<Collection<Route>> callback, Context context)
	{
		// Callers pass the route group under ParamNames.ROUTE_GROUP.
		return new GetRoutesAction().request(params, callback, context);
	}

	public static AQuery getRouteStationList(Parameters params, Callback<Pair<Collection<Station>, Collection<Station>>> callback, Context context)
	{
		return new GetRouteStationsAction().request(params, callback, context);
	}

	public static AQuery getGeoRoute(Parameters params, Callback<GeoRoute> callback, Context context)
	{
		return new GetGeoRouteAction().request(params, callback, context);
	}

	public static AQuery getGeoRouteVehicleList(Parameters params, Callback<Collection<GeoVehicle>> callback, Context context)
	{
		return new GetVehiclesAction().request(params, callback, context);
	}

	public static AQuery getDirectionListAroundLocation(Parameters params, Callback<Collection<Direction>> callback, Context context)
	{
		// Needs ParamNames.LOCATION holding a LatLong, which GetDirectionsAction reads to build
		// its URL.
		return new GetDirectionsAction().request(params, callback, context);
	}
}
