/*
 * Declares an empty class with no fields or methods.
 */
package com.prirefen.mousse.DBmanager.dao;

public class UseTimeDao {
}
