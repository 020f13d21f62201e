/*
 * Fetches arrival predictions for one direction and turns the XML response into Predict objects.
 * getUrl builds the request path from the Direction stored under ParamNames.DIRECTION. parse walks
 * every li element whose class is item_predict and reads four spans by position into a Route and a
 * predicted time. Items that cannot be read are dropped rather than failing the whole list.
 */
package ru.calmevo.api.action;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.calmevo.model.Direction;
import ru.calmevo.model.Predict;
import ru.calmevo.model.Route;
import ru.calmevo.model.Util;
import ru.calmevo.util.UtilStringBuilder;

public class GetPredictAction extends BaseAction<Collection<Predict>>
{
	@Override
	protected String getUrl(Parameters params)
	{
		// The DIRECTION entry must be present and hold a Direction; otherwise the cast or getId()
		// throws before any URL is built.
		Direction direction = (Direction) params.get(ParamNames.DIRECTION);
		return getServer() + "/index.php/app/get_predict/" + direction.getId();
	}

	@Override
	protected Collection<Predict> parse(String response, Parameters params)
	{
		Collection<Predict> predict = new LinkedList<Predict>();

		try
		{
			Document dom = parseXML(response);

			// getElementsByTagName matches li elements at any depth below the root, in document
			// order, so items inside nested lists are included too.
			NodeList predictItems = dom.getDocumentElement().getElementsByTagName("li");

			for (Integer index = 0; index < predictItems.getLength(); index++)
			{
				Element predictElement = (Element) predictItems.item(index);

				// The class attribute must equal item_predict exactly; an element that lists
				// further classes in the same attribute is ignored.
				if (predictElement.getAttribute("class").equals("item_predict"))
				{
					// An item that cannot be read is skipped; the items after it are still read.
					try
					{
						// Spans are read by position: 0 is the route name, 1 the route type, 2 the
						// predicted time and 3 the description. A missing name, type or time span
						// makes its read throw, and the item is skipped.
						NodeList spans = predictElement.getElementsByTagName("span");

						Element routeNameElement = (Element) spans.item(0);
						Element routeTypeElement = (Element) spans.item(1);
						Element routeDescriptionElement = (Element) spans.item(3);

						Element predictTimeElement = (Element) spans.item(2);

						Route route = new Route();

						route.setName(routeNameElement.getChildNodes().item(0).getNodeValue());
						// The type text is trimmed before Util.getRouteType maps it.
						route.setType(Util.getRouteType(routeTypeElement.getChildNodes().item(0).getNodeValue().trim()));

						String description = UtilStringBuilder.GetContentText(routeDescriptionElement);
						// En dashes in the description become plain hyphens.
						description = description.replace("\u2013", "-");
						route.setDescription(description);

						// "1И" maps to 501. Any other name must be numeric, or the item is skipped.
						// Trolleybuses add 1000 and trams add 2000, so trolleybus "4" becomes "1004".
						Integer routeId = route.getName().equals("1И") ? 501 : Integer.parseInt(route.getName());

						if (route.getType() == Route.Type.TROLL)
						{
							routeId += 1000;
						}

						if (route.getType() == Route.Type.TRAM)
						{
							routeId += 2000;
						}

						route.setId(routeId.toString());

						Predict predictItem = new Predict();
						predictItem.setRoute(route);
						// The time is kept as the raw text of the span's first child node,
						// unparsed.
						predictItem.setDate(predictTimeElement.getChildNodes().item(0).getNodeValue());

						predict.add(predictItem);
					}
					catch (Exception e)
					{}
				}
			}

		}
		catch (Exception e)
		{}

		// If the response fails to parse, this is an empty list rather than an exception.
		return predict;
	}
}
