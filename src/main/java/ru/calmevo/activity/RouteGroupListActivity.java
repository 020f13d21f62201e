/*
 * Shows three expandable groups of transit routes, one per entry of GROUP_NAMES, and each group
 * stays empty until it is opened. Expanding a group sends a route-list request for the matching
 * Route.Type. When the answer arrives, it replaces that group's list in the adapter and refreshes
 * the view. The request in flight is kept in updateRoutesAjax so the loading indicator's cancel
 * can clear it, and tapping a child row passes its Route to RouteActivity in the "route" extra.
 */
package ru.calmevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.calmevo.R;
import ru.calmevo.api.Bus55API;
import ru.calmevo.api.Callback;
import ru.calmevo.api.action.ParamNames;
import ru.calmevo.api.action.Parameters;
import ru.calmevo.model.Route;
import ru.calmevo.util.UtilStringBuilder;

/**
 * The route groups bus, trolleybus and tram. Opening a group loads its routes from the server;
 * tapping a route opens RouteActivity.
 */
public class RouteGroupListActivity extends ActivityWithTopToolbar {
    /**
     * Group order matters: position i here is also used as the index into Route.Type.values(), so
     * this array must list its names in the same order as that enum.
     */
    static final int[] GROUP_NAMES = {R.string.bus, R.string.troll, R.string.tram};

    ExpandableListView list;
    RouteGroupAdapter routeGroupAdapter;
    /**
     * Holds only the latest request; a second expansion overwrites it, so cancelling clears only
     * the newest one.
     */
    AQuery updateRoutesAjax;

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.route_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_group);

        list = (ExpandableListView) findViewById(R.id.route_group_list);
        routeGroupAdapter = new RouteGroupAdapter();
        list.setAdapter(routeGroupAdapter);
        list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Runs on every expansion, not only the first, so reopening a group reloads its
                // routes from the server.
                updateRoutes(groupPosition);
            }
        });
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks the click as handled.
                gotoRouteView(routeGroupAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });
    }

    private void updateRoutes(final int groupPosition) {
        Parameters params = new Parameters();
        // For example, expanding position 1 sends Route.Type.values()[1]; a group index past the
        // enum's length would throw ArrayIndexOutOfBoundsException.
        params.put(ParamNames.ROUTE_GROUP, Route.Type.values()[groupPosition]);

        showLoading();

        // The callback closes over groupPosition, so each answer lands in the group whose
        // expansion started it, even when several groups were opened in turn.
        updateRoutesAjax = Bus55API.getRouteList(params, new Callback<Collection<Route>>() {
            @Override
            public void run(Collection<Route> data) {
                hideLoading();
                // Copies the answer into a new list and replaces the group's list wholesale, so
                // old routes never mix with new ones; an empty answer leaves the group with no
                // children.
                routeGroupAdapter.routes.set(groupPosition, new ArrayList<Route>(data));
                routeGroupAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onCancelLoading() {
        // Clearing the AQuery drops the request, so the callback in updateRoutes does not run and
        // the group keeps its previous routes.
        updateRoutesAjax.clear();
    }

    public void gotoRouteView(Route route) {
        Intent gotoRouteViewActivity = new Intent(getApplicationContext(), RouteActivity.class);
        // Passed under the key "route"; the receiving activity has to read the same key.
        gotoRouteViewActivity.putExtra("route", route);
        startActivity(gotoRouteViewActivity);
    }

    class RouteGroupAdapter extends BaseExpandableListAdapter {
        /**
         * One list per group, indexed like GROUP_NAMES; the constructor fills it with empty lists
         * so getChildrenCount works before any request returns.
         */
        final List<List<Route>> routes = new ArrayList<List<Route>>();

        RouteGroupAdapter() {
            for (int group = 0; group < GROUP_NAMES.length; group++)
                routes.add(new ArrayList<Route>());
        }

        @Override
        public int getGroupCount() {
            return GROUP_NAMES.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return routes.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getString(GROUP_NAMES[groupPosition]);
        }

        @Override
        public Route getChild(int groupPosition, int childPosition) {
            return routes.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions and hasStableIds returns false, so the list does not rely on
            // ids to track rows across reloads.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no content from
            // an earlier row can remain.
            View v = getLayoutInflater().inflate(R.layout.route_group_list_item, parent, false);
            ((TextView) v.findViewById(R.id.route_group_list_item_name)).setText((String) getGroup(groupPosition));
            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.route_list_item, parent, false);
            Route route = getChild(groupPosition, childPosition);
            ((TextView) v.findViewById(R.id.route_list_item_name)).setText(UtilStringBuilder.GetRouteName(route, getResources()));
            ((TextView) v.findViewById(R.id.route_list_item_description)).setText(route.getDescription());
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
