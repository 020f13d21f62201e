/*
 * A plain map from ParamNames keys to untyped values; each reader casts the value it fetches.
 */
package ru.calmevo.api.action;

import java.util.HashMap;

public class Parameters extends HashMap<ParamNames, Object>
{}
