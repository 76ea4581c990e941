package symeNo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Vector;

public abstract class DBManager
{
	protected Connection conn;

	/**
	 * Reads the host and database part of the JDBC URL from the first line of
	 * databaseConnection.dat; on any failure the exception is only printed and conn stays null.
	 */
	public DBManager()
	{
		try (Scanner scan = new Scanner(new File("databaseConnection.dat")))
		{
			String line = scan.nextLine();
			if (line.equals(""))
				throw new Exception("File di configurazione errato");
			conn = DriverManager.getConnection("jdbc:postgresql://" + line, "ospedale", "DB_PASSWORD_PLACEHOLDER");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public abstract String salva(HashMap<String, String> map) throws SQLException;
	public abstract HashMap<String, String> carica(String id) throws SQLException;

	/**
	 * For example, O'Neil becomes O''Neil, ready to be written inside a '...' literal.
	 */
	public static String escapeString(String s)
	{
        // Raddoppio degli apici per l'uso all'interno di una stringa SQL standard
        String newstring = s.replace("'", "''");
        return newstring;
	}

	/**Aggiunge il valore ai parametri della query e restituisce il segnaposto da scrivere nella query*/
	protected static String parametro(Vector<String> valori, String valore)
	{
		valori.add(valore);
		return "?";
	}

	/**Prepara la query con i suoi parametri, di tipo non specificato: il database li converte
	 * nel tipo della colonna come farebbe con una stringa tra apici*/
	protected PreparedStatement prepara(String query, Vector<String> valori, int chiaviGenerate) throws SQLException
	{
		PreparedStatement st = conn.prepareStatement(query, chiaviGenerate);
		// Values are bound in the order they were added, at 1-based index i + 1, so the order of
		// parametro calls must match the order of the ? marks.
		for (int i = 0; i < valori.size(); i++)
			st.setObject(i + 1, valori.get(i), Types.OTHER);
		return st;
	}
}
