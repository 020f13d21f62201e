/*
 * Single-method receiver that is handed one result value of type T.
 */
package ru.calmevo.api;

public interface Callback<T> {
	public void run(T data);
}
