/*
 * Fetches a route group by the lower-cased name of its Route.Type, so TROLL becomes troll. It
 * makes one Route per li whose class is item_route. Each route takes its id from the li, its name
 * and description from the li's first two spans, and its type from the request parameter.
 */
package ru.calmevo.api.action;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.calmevo.model.Route;

/**
 * The routes of one group (ROUTE_GROUP, a Route.Type).
 */
public class GetRoutesAction extends BaseAction<Collection<Route>>
{
	@Override
	protected String getUrl(Parameters params)
	{
		Route.Type type = (Route.Type) params.get(ParamNames.ROUTE_GROUP);
		return getServer() + "/index.php/app/get_routes/" + type.name().toLowerCase();
	}

	@Override
	protected Collection<Route> parse(String response, Parameters params)
	{
		Collection<Route> routes = new LinkedList<Route>();
		try
		{
			NodeList items = parseXML(response).getDocumentElement().getElementsByTagName("li");
			for (int index = 0; index < items.getLength(); index++)
			{
				Element item = (Element) items.item(index);
				// getAttribute gives an empty string when the attribute is absent, so an li with
				// no class is skipped.
				if (item.getAttribute("class").equals("item_route"))
				{
					NodeList spans = item.getElementsByTagName("span");
					Route route = new Route();
					route.setId(item.getAttribute("id"));
					// An item_route li with fewer than two spans throws here, which ends the whole
					// loop.
					route.setName(spans.item(0).getTextContent().trim());
					route.setDescription(spans.item(1).getTextContent().trim());
					route.setType((Route.Type) params.get(ParamNames.ROUTE_GROUP));
					routes.add(route);
				}
			}
		}
		catch (Exception e)
		{}
		// A failure partway through is swallowed, and the routes read before it are still
		// returned; the station and vehicle actions clear their lists instead.
		return routes;
	}
}
