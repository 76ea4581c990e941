/*
 * Base for managers that turn a DBManager's string maps into IDato objects and back.
 */
package symeNo;

public abstract class GestoreDati
{
	protected DBManager database;

	protected GestoreDati(DBManager db)
	{
		database = db;
	}

	public abstract IDato nuovoDato(String id);
	public abstract void salvaDato(IDato dato) throws Exception;
}
