/*
 * Contract for a screen that loads a record by id, then fills, saves and prints its fields.
 */
package symeNo;

public interface IMediatorDati
{
	void fillFields();
	boolean saveFields();
	void getDato(String id);
	void print();
}
