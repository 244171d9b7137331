/*
 * Empty interface implemented by ContactDaoImpl; callers cast it back to reach the queries.
 */
package app.contacts.db;

public interface ContactDao {
}
